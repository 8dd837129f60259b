package ads.core;

import ads.config.AdConfig;

/**
 * Descriptor of one platform slot as a loader serves it: the app's sid, the slot's type name
 * ("ksRewardVideo") and the kind of ad.
 */
public class SlotDescriptor {
    private final AdConfig.AdSlot slot;
    private final AdSlotType slotType;

    public SlotDescriptor(AdConfig.AdSlot slot, AdSlotType slotType) {
        this.slot = slot;
        this.slotType = slotType;
    }

    public static SlotDescriptor create(AdConfig.AdSlot slot, AdSlotType slotType) {
        return new SlotDescriptor(slot, slotType);
    }

    public String getSid() {
        return slot.sid;
    }

    public String getName() {
        return slot.type;
    }

    public AdSlotType getSlotType() {
        return slotType;
    }

    public enum AdSlotType {
        SPLASH,
        REWARD,
        FULL_SCREEN,
        INTERSTITIAL,
        NATIVE,
        EXPRESS,
        DRAW
    }
}
