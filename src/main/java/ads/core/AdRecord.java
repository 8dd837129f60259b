/*
 * Immutable record of one available ad, holding its slot descriptor, ad id and price, as listed by
 * getAdInfos.
 */
package ads.core;

public final class AdRecord {
    public final double price;
    public final SlotDescriptor source;
    public final String adId;

    public AdRecord(SlotDescriptor source, String adId, int index, double price) {
        this.source = source;
        this.adId = adId;
        this.price = price;
    }

}
