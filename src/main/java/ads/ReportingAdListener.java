/*
 * Base for listeners that want reporting data. It implements every AdListener callback as a final
 * empty method and moves the work to abstract report methods. ReportingAdDispatcher calls these
 * report methods with values taken from eventDot. Because the plain callbacks are final no-ops, a
 * subclass receives events through the report methods, and ReportingAdDispatcher is the dispatcher
 * here that calls them.
 */
package ads;

import ads.core.AdListener;

import model.AdInfo;

public abstract class ReportingAdListener implements AdListener {
    /**
     * Final and empty: the dispatcher calls this through super before reportRewardedVideo, and no
     * subclass can override it, so the event is handled once.
     */
    @Override
    public final void onRewardedVideo(String type,
                                String sourceID,
                                String sid) { }

    @Override
    public final void onVideoComplete(String type,
                                String sourceID,
                                String sid) { }

    @Override
    public final void onAdClose(String type) { }

    /**
     * The third parameter is named adIDs here but receives the sid from the dispatcher, as in
     * onAdShow.
     */
    @Override
    public final void onAdClicked(String type,
                                  String sourceID,
                                  String adIDs) { }

    @Override
    public final void onVideoSkip(String type,
                                  String sourceID,
                                  String sid) { }

    @Override
    public final void onAdError(String type) { }

    @Override
    public final void onAdShow(String type,
                         String sourceID,
                         String adIDs) { }

    /**
     * Argument order matches the dispatcher call. isVideoExp arrives as adExisted, and the
     * eventDot "type" value arrives as fault.
     */
    public abstract void reportRewardedVideo(String type,
                                             boolean adExisted,
                                             String sourceID,
                                             int scene,
                                             String sid,
                                             String tags,
                                             String p_req_id,
                                             String p_trs_id,
                                             double bidPrice,
                                             boolean isBid,
                                             String subAid,
                                             int subBid,
                                             String fault);

    /**
     * tags comes from eventDot key "tid" and fault from key "type"; both are empty strings, never
     * null, when the key is absent.
     */
    public abstract void reportVideoComplete(String type,
                                             String sourceID,
                                             String sid,
                                             String tags,
                                             String fault);

    /**
     * bidPrice defaults to 0, isBid to false and subBid to -1 when eventDot lacks "rvn", "bid" or
     * "subBid".
     */
    public abstract void reportAdClose(String type,
                                       String sourceID,
                                       String sid,
                                       String tags,
                                       double bidPrice,
                                       boolean isBid,
                                       String subAid,
                                       int subBid,
                                       String fault);

    /**
     * adInfo comes straight from the dispatch call, and p_req_id from eventDot key "p_req_id".
     */
    public abstract void reportAdClick(String type,
                                       String sourceID,
                                       String sid,
                                       String tags,
                                       String p_req_id,
                                       AdInfo adInfo,
                                       int subBid,
                                       String fault);

    /**
     * Receives the same argument set as reportVideoComplete and reportAdError.
     */
    public abstract void reportVideoSkip(String type,
                                         String sourceID,
                                         String sid,
                                         String tags,
                                         String fault);

    public abstract void reportAdError(String type,
                                       String sourceID,
                                       String sid,
                                       String tags,
                                       String fault);

    /**
     * Called immediately before reportAdImpression for the same show event.
     */
    public abstract void reportAdShow(String type,
                                      String sourceID,
                                      String sid,
                                      String tags,
                                      String p_req_id,
                                      double bidPrice,
                                      boolean isBid,
                                      String subAid,
                                      int subBid,
                                      String fault);

    /**
     * Argument order differs from the other report methods: fault comes second, right after type,
     * and sid, tags and subBid are not passed.
     */
    public abstract void reportAdImpression(String type,String fault, String sourceID, boolean isBid, double bidPrice, AdInfo adInfo);
}
