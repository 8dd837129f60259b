package ads.core;

/**
 * Callbacks for a shown ad. AdListenerAdapter gives empty defaults and routes video skip and
 * completion to AdEventHelper.
 */
public interface AdListener {
    /**
     * 广告展示时回调
     *
     * @param source 广告源标识
     * @param adId   广告实例ID
     * @param extra  附加信息
     */
    void onAdShow(String source, String adId, String extra);

    /**
     * 用户点击广告时触发
     *
     * @param source 广告源标识
     * @param adId   广告实例ID
     * @param extra  附加信息
     */
    void onAdClicked(String source, String adId, String extra);


    /**
     * 广告关闭时回调
     *
     * @param adId 广告标识
     */
    void onAdClose(String adId);

    /**
     * 广告加载或展示过程中发生错误
     *
     * @param error 错误信息
     */
    void onAdError(String error);
    /**
     * 视频广告播放完成回调
     *
     * @param source 广告源标识
     * @param adId   广告实例ID
     * @param extra  附加信息
     */
    void onVideoComplete(String source, String adId, String extra);

    /**
     * 视频广告跳过回调
     *
     * @param source 广告源标识
     * @param adId   广告实例ID
     * @param extra  附加信息
     */
    void onVideoSkip(String source, String adId, String extra);

    /**
     * 激励视频广告在发放奖励时触发
     *
     * @param source 广告源标识
     * @param adId   广告实例ID
     * @param extra  附加信息
     */
    void onRewardedVideo(String source, String adId, String extra);

}
