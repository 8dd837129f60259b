/*
 * Extends the default dispatcher so that listeners that are ReportingAdListener instances also get
 * a detailed report built from the eventDot map. Each dispatch method first calls super, then
 * reads string, number and boolean values by fixed keys through the four get*Param helpers. Those
 * helpers fall back to an empty string or the given default when the map is null, the key is
 * absent, or the value is empty or unparsable. For reporting listeners, the super call reaches
 * final no-op callbacks, so the report call alone carries the event to them.
 */
package ads;

import android.text.TextUtils;

import ads.core.AdListener;

import model.AdInfo;

import logging.Logger;

import java.util.Map;

public class ReportingAdDispatcher extends DefaultAdDispatcher {

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void dispatchRewardedVideo(
            AdListener listener, String type, boolean isVideoExp, String mSourceID, int scene,
            String sid, Map<String, String> eventDot) {
        // The plain callback runs first so that non-reporting listeners still get the event; the
        // instanceof check below adds the report only for ReportingAdListener.
        super.dispatchRewardedVideo(listener, type, isVideoExp, mSourceID, scene, sid ,eventDot);

        if(listener instanceof ReportingAdListener) {
            String p_req_id = getStringParam("p_req_id", eventDot);
            String tags = getStringParam("tid", eventDot);
            String subAid = getStringParam("subAid", eventDot);
            String p_trs_id = getStringParam("p_trs_id", eventDot);
            // A missing or unparsable "rvn" gives 0.0; for example, "1.25" gives 1.25, while "abc"
            // logs the parse error and gives 0.0.
            double bidPrice = getDoubleParam("rvn", eventDot, 0);
            boolean isBid = getBooleanParam("bid", eventDot, false);
            // Defaults to -1 when subBid is absent, empty or not an integer; a stored "-1" cannot
            // be told apart from that default.
            int subBid = getIntParam("subBid", eventDot, -1);
            // The eventDot key "type" is a separate value from the type argument and is passed on
            // as fault.
            String fault = getStringParam("type", eventDot);
            ReportingAdListener reportingAdListener = (ReportingAdListener)listener;
            Logger.debug("-RipperCallBack reward sid : %s, pid : %s, listener : %s \n thread : %s ", type, sid, reportingAdListener, Thread.currentThread());
            // Argument order must match the abstract signature exactly, because sid, tags,
            // p_req_id and p_trs_id are all Strings and a swap would still compile.
            reportingAdListener.reportRewardedVideo(type, isVideoExp, mSourceID, scene, sid, tags, p_req_id, p_trs_id, bidPrice, isBid, subAid, subBid, fault);
        }
    }

    @Override
    public void dispatchVideoComplete(
            AdListener listener, String type, String mSourceID, String sid, Map<String, String> eventDot) {
        super.dispatchVideoComplete(listener, type, mSourceID, sid ,eventDot);
        if(listener instanceof ReportingAdListener) {
            String fault = getStringParam("type", eventDot);
            String tags = getStringParam("tid", eventDot);
            ReportingAdListener reportingAdListener = (ReportingAdListener)listener;
            reportingAdListener.reportVideoComplete(type, mSourceID, sid, tags, fault);
        }
    }

    @Override
    public void dispatchAdClose(
            AdListener listener, String type, String mSourceID, String sid, Map<String, String> eventDot) {
        super.dispatchAdClose(listener, type, mSourceID, sid ,eventDot);
        String fault = getStringParam("type", eventDot);
        if(listener instanceof ReportingAdListener) {
            String tags = getStringParam("tid", eventDot);
            double bidPrice = getDoubleParam("rvn", eventDot, 0);
            boolean isBid = getBooleanParam("bid", eventDot, false);
            String subAid = getStringParam("subAid", eventDot);
            int subBid = getIntParam("subBid", eventDot, -1);
            ReportingAdListener reportingAdListener = (ReportingAdListener)listener;
            // The close report carries bid data but no p_req_id or p_trs_id.
            reportingAdListener.reportAdClose(type, mSourceID, sid, tags, bidPrice, isBid, subAid, subBid, fault);
        }
    }

    @Override
    public void dispatchAdClicked(
            AdListener listener, String type, String mSourceID, String sid, AdInfo adInfo, Map<String, String> eventDot) {
        super.dispatchAdClicked(listener, type, mSourceID, sid ,adInfo, eventDot);
        if(listener instanceof ReportingAdListener) {
            String tags = getStringParam("tid", eventDot);
            String p_req_id = getStringParam("p_req_id", eventDot);
            int subBid = getIntParam("subBid", eventDot, -1);
            String fault = getStringParam("type", eventDot);
            ReportingAdListener reportingAdListener = (ReportingAdListener)listener;
            // The click report passes adInfo and p_req_id but no bid price or isBid flag.
            reportingAdListener.reportAdClick(type, mSourceID, sid, tags, p_req_id, adInfo, subBid, fault);
        }
    }

    @Override
    public void dispatchVideoSkip(
            AdListener listener, String type, String mSourceID, String sid, Map<String, String> eventDot) {
        super.dispatchVideoSkip(listener, type, mSourceID, sid ,eventDot);
        if(listener instanceof ReportingAdListener) {
            String fault = getStringParam("type", eventDot);
            String tags = getStringParam("tid", eventDot);
            ReportingAdListener reportingAdListener = (ReportingAdListener)listener;
            reportingAdListener.reportVideoSkip(type, mSourceID, sid, tags, fault);
        }
    }

    @Override
    public void dispatchAdError(
            AdListener listener, String type, String mSourceID, String sid, Map<String, String> eventDot) {
        super.dispatchAdError(listener, type, mSourceID, sid ,eventDot);
        if(listener instanceof ReportingAdListener) {
            String fault = getStringParam("type", eventDot);
            String tags = getStringParam("tid", eventDot);
            ReportingAdListener reportingAdListener = (ReportingAdListener)listener;
            reportingAdListener.reportAdError(type, mSourceID, sid, tags, fault);
        }
    }

    @Override
    public void dispatchAdShow(
            AdListener listener, String type, String mSourceID, String sid, AdInfo adInfo, Map<String, String> eventDot) {
        super.dispatchAdShow(listener, type, mSourceID, sid ,adInfo ,eventDot);
        if(listener instanceof ReportingAdListener) {
            final String p_req_id = getStringParam("p_req_id", eventDot);
            String tags = getStringParam("tid", eventDot);
            String subAid = getStringParam("subAid", eventDot);
            String fault = getStringParam("type", eventDot);
            double bidPrice = getDoubleParam("rvn", eventDot, 0);
            boolean isBid = getBooleanParam("bid", eventDot, false);
            int subBid = getIntParam("subBid", eventDot, -1);
            ReportingAdListener reportingAdListener = (ReportingAdListener)listener;
            Logger.debug("-RipperCallBack show sid : %s, pid : %s, listener : %s \n thread : %s ", type, sid, reportingAdListener, Thread.currentThread());
            // A show produces two reports in this order: reportAdShow with the request and bid
            // values, then reportAdImpression with fault, source id, bid data and adInfo.
            reportingAdListener.reportAdShow(type, mSourceID, sid, tags, p_req_id, bidPrice, isBid, subAid, subBid, fault);
            reportingAdListener.reportAdImpression(type, fault, mSourceID, isBid, bidPrice, adInfo);
        }
    }

    /**
     * Returns defaultValue when eventDot is null or the key is missing or maps to an empty string;
     * a non-numeric value is logged and also gives the default. Double.parseDouble accepts forms
     * such as "1e3", which gives 1000.0.
     */
    public final double getDoubleParam(String key, Map<String, String> eventDot, double defaultValue) {
        if(eventDot != null && !TextUtils.isEmpty(eventDot.get(key))) {
            try{
                return Double.parseDouble(eventDot.get(key));
            }catch (Exception e) {
                Logger.error(e);
            }
        }
        return defaultValue;
    }

    /**
     * Uses the same fallback as getDoubleParam; Integer.parseInt rejects decimals and values
     * beyond int range, so "2.5" or "3000000000" logs a NumberFormatException and returns
     * defaultValue.
     */
    public final int getIntParam(String key, Map<String, String> eventDot, int defaultValue) {
        if(eventDot != null && !TextUtils.isEmpty(eventDot.get(key))) {
            try{
                return Integer.parseInt(eventDot.get(key));
            }catch (Exception e) {
                Logger.error(e);
            }
        }
        return defaultValue;
    }

    /**
     * Never returns null: a null map, a missing key or an empty value all give "", so report
     * arguments built from it are non-null.
     */
    public final String getStringParam(String key, Map<String, String> eventDot) {
        return eventDot != null && !TextUtils.isEmpty(eventDot.get(key)) ? eventDot.get(key) : "";
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case; any other non-empty
     * value, such as "1" or "yes", gives false, not defaultValue.
     */
    public final boolean getBooleanParam(String key, Map<String, String> eventDot, boolean defaultValue) {
        if(eventDot != null && !TextUtils.isEmpty(eventDot.get(key))) {
            try{
                return Boolean.parseBoolean(eventDot.get(key));
            }catch (Exception e) {
                Logger.error(e);
            }
        }
        return defaultValue;
    }
}
