package model;

/** What is known of one ad: its app, network, slot, type and links. */
public class AdInfo {
    public String packageName;
    public String networkName;
    public String placement;
    public String adCode;
    public String adType;
    public String adUrl;
    public String downloadUrl;
    public String extra;

    /** One ad event: the slot type it came from, the app's ad id, its price and the ad. */
    public static class AdEvent {
        public String source;
        public String adId;
        public double price;
        public AdInfo info;
    }
}
