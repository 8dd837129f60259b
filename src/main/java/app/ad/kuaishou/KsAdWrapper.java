package app.ad.kuaishou;

/**
 * A loaded Kuaishou ad with the page id of its load, and its bidding feedback to the SDK. Prices
 * are in the SDK's unit (fen per thousand shows).
 */
public abstract class KsAdWrapper<T> {
    public final T ad;
    public String requestId;

    public KsAdWrapper(T ad) {
        this.ad = ad;
    }

    public abstract double getEcpm();

    public abstract void sendWinNotification(long channelEcpm, long bidEcpm);

    public abstract void sendLossNotification(int winEcpm, int channelEcpm, int level, String winInfo);
}
