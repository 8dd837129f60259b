package ads.core;

/**
 * Immutable record of one ad from a source with its price. All fields are final.
 */
public final class AdRecord {
    public final double price;
    public final AdRequest3 source;
    public final String adId;

    public AdRecord(AdRequest3 source, String adId, int index, double price) {
        this.source = source;
        this.adId = adId;
        this.price = price;
    }

}
