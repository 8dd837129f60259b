package ads.core;

/**
 * Reports the result of a loadAd call. LoadListenerAdapter provides empty defaults.
 */
public interface AdLoadListener {
    /**
     * 广告已经被加载时回调此方法
     * @param adInfo 包含加载广告的信息
     */
    void onAdLoaded(String adInfo);

    /**
     * 加载广告过程中发生错误时调用
     *
     * @param errorMessage 错误信息
     */
    void onError(String errorMessage);
}
