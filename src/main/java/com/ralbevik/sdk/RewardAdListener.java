package com.ralbevik.sdk;

/**
 * 广告事件监听器，用于处理广告的生命周期回调。
 */
public interface RewardAdListener {

    /**
     * 广告内容已展示给用户时回调。
     */
    void onShow();


    /**
     * 广告被关闭时回调。
     */
    void onClose(String adType);

    /**
     * 发生错误时回调；可参考该内容进行特定的业务逻辑处理
     *
     * @param msg 错误描述信息
     */
    void onError(String msg);


    // ── 激励广告专属 ────────────────────────────────────────────────────

    /**
     * 奖励验证通过时回调，意味着可以下发奖励了。
     */
    void onRewarded();
}
