package ads.core;

/**
 * Reports the result of a loadAd call. LoadListenerAdapter provides empty defaults.
 */
public interface AdLoadListener {
    /**
     * 广告已经被加载时回调此方法
     * @param sid 已加载广告的广告位 ID
     */
    void onAdLoaded(String sid);

    /**
     * 加载广告过程中发生错误时调用
     *
     * @param errorMessage 错误信息
     */
    void onError(String errorMessage);
}
