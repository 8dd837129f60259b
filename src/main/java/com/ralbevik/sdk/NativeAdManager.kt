/*
 * Shows one native ad in a caller's container. It takes the ad from an in-memory cache first,
 * otherwise from the ad SDK, either ready at once or after an asynchronous load. A shared renderer
 * lambda checks that the container and its activity are still usable, swaps in a
 * BottomNativeAdView, then calls preloadAd so the cache is refilled for the next show. preloadAd
 * loads only while the cache is empty and stores the result. Nothing happens unless the native sid
 * string is non-empty and the ad SDK is initialized.
 */
package com.ralbevik.sdk

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import ads.core.AdListenerAdapter
import ads.core.AdLoadRequest
import ads.core.AdSdk
import ads.core.AdContext
import ads.core.LoadListenerAdapter
import ads.core.NativeAd
import util.DensityUtil
import unnamed.findViewActivity

/**
 * 原生广告管理。
 */
object NativeAdManager {
    /**
     * Ads loaded ahead of need. showAd takes from the front, so the oldest cached ad is shown
     * first.
     */
    private var adCache: MutableList<NativeAd> = mutableListOf<NativeAd>()

    private val hasCachedAd: Boolean
        get() = adCache.size >= 1

    val adProvider: AdSdk?
        get() = if (AdContext.isInitialized()) AdContext.getInstance() else null


    /**
     * 显示广告。
     * @param container 容器。
     */
    fun showAd(container: ViewGroup) {
        val sid = RewardSdkManager.getInstance().getContext()
            .getString(StringIds.game_native_sid)
        if (sid.isEmpty()) {
            return
        }
        // When the container is detached or its activity is gone, this ad is dropped rather than
        // cached, and only a fresh preload is started.
        val renderer: (NativeAd) -> Unit = renderer@{ ad: NativeAd ->
            if (!container.isAttachedToWindow) {
                preloadAd()
                return@renderer
            }
            val activity =
                container.findViewActivity()
            if (activity == null || activity.isDestroyed || activity.isFinishing) {
                preloadAd()
                return@renderer
            }
            container.removeAllViews()
            val adView = BottomNativeAdView(container.context)
            // The close view, if the layout has one, empties the whole container, not only the ad
            // view.
            val closeView = adView.findViewById<View?>(ViewIds.close)
            closeView?.setOnClickListener {
                container.removeAllViews()
            }
            container.addView(adView.render(ad, sid, AdListenerAdapter()), FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
            preloadAd()
        }

        // Taking the only cached ad empties the cache, so the renderer's preloadAd call then loads
        // a replacement.
        if (adCache.isNotEmpty()) {
            renderer(adCache.removeFirst())
            return
        }
        val adSdk = this.adProvider ?: return
        // The ad context is the container's activity if found, else the holder activity, else the
        // app context. It is used both to create and to load the ad.
        val context: Context = container.findViewActivity()
            ?: RewardSdkManager.getInstance().getHolderActivity()
            ?: RewardSdkManager.getInstance().getContext()
        if (adSdk.isAdReady(sid)) {
            val ad = adSdk.createNativeAd(context, sid)
            if (ad != null) {
                renderer(ad)
            }
        } else {
            // The requested width is the screen width in dp, read from whichever context was
            // chosen above.
            adSdk.loadAd(
                context,
                AdLoadRequest.AdRequestBuilder().setSid(sid).setWidth(
                    DensityUtil.pxToDp(
                        context.resources.displayMetrics.widthPixels
                    )
                ).build(),
                object : LoadListenerAdapter() {
                    override fun onAdLoaded(codeId: String) {
                        super.onAdLoaded(codeId)
                        // The load finishes later. If the container is no longer attached or the
                        // activity has ended by then, the ad is cached for the next showAd, made
                        // with the app context so the cache does not hold that activity.
                        val activity = if (container.isAttachedToWindow)
                            container.findViewActivity()
                        else
                            null
                        if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                            val nativeAd = adSdk.createNativeAd(context, codeId)
                            if (nativeAd != null) {
                                renderer(nativeAd)
                            }
                        } else {
                            val nativeAd = adSdk.createNativeAd(RewardSdkManager.getInstance().getContext(), codeId)
                            if (nativeAd != null) {
                                adCache.add(nativeAd)
                            }
                        }
                    }
                })
        }
    }

    /**
     * 预加载一条广告到缓存。
     */
    public fun preloadAd() {
        // Returns at once while at least one ad is cached, so a load starts only after the cache
        // has been emptied.
        if (this.hasCachedAd) {
            return
        }
        val appContext = RewardSdkManager.getInstance().getContext()
        val sid = appContext.getString(
            StringIds.game_native_sid
        )
        if (sid.isEmpty()) {
            return
        }
        val adSdk = this.adProvider ?: return
        val activity: Context = RewardSdkManager.getInstance().getHolderActivity()
            ?: RewardSdkManager.getInstance().getContext()
        adSdk.loadAd(
            activity,
            AdLoadRequest.AdRequestBuilder().setSid(
                sid
            ).setWidth(
                DensityUtil.pxToDp(
                    activity.resources.displayMetrics.widthPixels
                )
            ).build(),
            object : LoadListenerAdapter() {
                override fun onAdLoaded(codeId: String) {
                    super.onAdLoaded(codeId)
                    // The cached ad is created with the same context used for the load: the holder
                    // activity when one exists, else the app context.
                    val nativeAd = adSdk.createNativeAd(activity, codeId)
                    if (nativeAd != null) {
                        adCache.add(nativeAd)
                    }
                }
            })
    }
}
