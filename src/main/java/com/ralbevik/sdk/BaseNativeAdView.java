/*
 * Base view for self-rendered feed ads. A subclass supplies a layout and a compact flag; initViews
 * inflates the layout and collects the clickable views. render hands express ads this view as
 * their container. For other ads it fills title, description, icon, media and source logo from
 * NativeAdInfo, wraps this view in a NativeContainerView and binds clicks through AbstractAdView.
 * The wrapper then takes this view's place in its parent. For CSJ and KS ads, download listeners
 * rewrite the action text with progress, and a tag on actionText marks which listener is current.
 */
package com.ralbevik.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsNativeAd;

import ads.core.NativeAd;
import ads.core.AdListener;
import ads.core.AdListenerAdapter;
import ads.core.ContainerExpressAdView;
import ads.core.InteractionType;
import ads.core.AbstractAdView;
import ads.core.NativeAdInfo;
import ads.core.NativeContainerView;
import ads.core.NativeType;
import imaging.RoundCornerTransformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// 自渲染广告基类
abstract class BaseNativeAdView extends FrameLayout {

    /**
     * Called from the base constructor, before subclass field initializers run, so implementations
     * must not read subclass fields.
     */
    protected abstract int getLayoutId();

    /**
     * True selects the smaller source logo drawables in render.
     */
    protected abstract boolean isCompactStyle();

    /**
     * Passed to the ad SDK as primary click views; ids missing from the layout are filtered out.
     */
    protected List<View> clickableViews = new ArrayList<>();
    /**
     * Passed as secondary views; holds only the action button when it exists.
     */
    private List<View> actionViews = new ArrayList<>();

    protected ViewGroup container;
    protected TextView titleText;
    protected TextView descText;
    protected ImageView iconView;
    protected ImageView logoView;
    protected FrameLayout mediaContainer;
    protected TextView actionText;

    public BaseNativeAdView(Context context) {
        super(context);
        initViews(context);
    }

    protected void initViews(Context context) {
        // Inflates the subclass layout and attaches it as children of this view.
        FrameLayout.inflate(context, getLayoutId(), this);

        // findViewById returns null for any id missing from the subclass layout, so later code
        // checks these fields before use.
        container = findViewById(ViewIds.nativeRoot);
        titleText = findViewById(ViewIds.nativeTitle);
        mediaContainer = findViewById(ViewIds.nativeMedia);
        descText = findViewById(ViewIds.nativeDesc);
        actionText = findViewById(ViewIds.nativeAction);
        iconView = findViewById(ViewIds.nativeIcon);
        logoView = findViewById(ViewIds.nativeLogo);

        // 可点击的View
        clickableViews.add(container);
        clickableViews.add(actionText);
        clickableViews.add(titleText);
        clickableViews.add(mediaContainer);
        clickableViews.add(descText);
        actionViews.add(actionText);
        // 过滤掉为null的View
        clickableViews.removeAll(Collections.singletonList(null));
        actionViews.removeAll(Collections.singletonList(null));
        // The logo stays hidden until render picks one for the ad source.
        if (logoView != null) logoView.setVisibility(View.GONE);
    }

    public boolean isActivityAlive() {
        Activity activity = findActivity(getContext());
        // Resolves the Activity through ContextWrapper layers; an application context has no
        // Activity, so this returns false.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    // 绑定数据
    protected void bindData(NativeAdInfo data) {
        // Null data leaves the inflated views as they are.
        if (data == null) return;
        if (iconView != null && isActivityAlive()) {
            String iconUrl = data.getIconUrl();
            // An empty icon URL falls back to the first image URL, when there is one.
            if (TextUtils.isEmpty(iconUrl) && data.getImageUrls() != null && data.getImageUrls().size() > 0) {
                iconUrl = data.getImageUrls().get(0);
            }

            // Rounds the icon's corners with a radius of 15.
            Glide.with(iconView).load(iconUrl).transform(new RoundCornerTransformation(15)).into(iconView);
        }

        String title = "";
        String desc = "";
        String longText;
        String shortText;

        if (data.getTitle() != null) title = data.getTitle();
        if (data.getDescription() != null) desc = data.getDescription();

        // The longer text goes into the title view. With title "Game" (4) and description "Play
        // now free" (13), the title view shows "Play now free". When both lengths are equal, the
        // description goes into the title view.
        if (title.length() > desc.length()) {
            longText = title;
            shortText = desc;
        } else {
            longText = desc;
            shortText = title;
        }

        if (titleText != null) titleText.setText(longText);
        if (descText != null) descText.setText(shortText);

        if (actionText != null) {
            // The action label follows the interaction type: download, dial, or view for any other
            // type.
            if (data.getInteractionType() == InteractionType.TYPE_DOWNLOAD) {
                actionText.setText(StringIds.actionDownload);
            } else if (data.getInteractionType() == InteractionType.TYPE_DIAL) {
                actionText.setText(StringIds.actionDial);
            } else {
                actionText.setText(StringIds.actionView);
            }
        }


        if (mediaContainer != null) {
            // 对于内容流广告，可以把广告视图添加到容器里
            View nativeView = data.getAdView();
            // An SDK-provided view replaces the media container's contents directly.
            if (nativeView != null) {
                mediaContainer.removeAllViews();
                mediaContainer.addView(nativeView);
            } else {
                // The media image is the first image URL, or the icon URL when there are no
                // images.
                String mediaUrl = null;
                if (data.getImageUrls() != null && data.getImageUrls().size() > 0) {
                    mediaUrl = data.getImageUrls().get(0);
                } else {
                    mediaUrl = data.getIconUrl();
                }
                // When the activity is not alive, the media container keeps its previous children.
                if (isActivityAlive()) {
                    ImageView imageView = new ImageView(getContext());
                    mediaContainer.removeAllViews();
                    mediaContainer.addView(imageView);
                    Glide.with(imageView).load(mediaUrl).centerCrop().into(imageView);
                }
            }
        }
    }

    /**
     * Hook called at the end of render with the source name. The name is empty when the source is
     * unrecognized. Does nothing by default.
     */
    protected void onAdTypeBound(String adType) {
    }

    // 获取渲染关联的Activity
    private Activity findActivity(Context context) {
        // Recurses through base contexts until it finds an Activity; returns null when it reaches
        // a non-wrapper context.
        if (context == null) return null;
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public View render(@NonNull NativeAd ad, String codeId, AdListener listener) {
        if (listener == null) {
            // A no-op adapter keeps later listener calls from needing null checks.
            listener = new AdListenerAdapter();
        }
        // Params of another parent type (e.g. a LinearLayout's) keep their width and height.
        ViewGroup.LayoutParams current = getLayoutParams();
        FrameLayout.LayoutParams params = current == null || current instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) current : new FrameLayout.LayoutParams(current);
        // The ad is full width with content height.
        if (params == null) params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Whatever params were found, the view is centered horizontally at the bottom.
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        setLayoutParams(params);

        // Express ads render their own content. This view's children are cleared, the background
        // set to white, and this view returned as is, without wrapping or moving it.
        if (ad.getType() == NativeType.EXPRESS) {
            removeAllViews();
            setBackgroundColor(Color.WHITE);
            ContainerExpressAdView expressAdView = new ContainerExpressAdView(ad);
            expressAdView.setContainer(this);
            ad.bindAd(findActivity(getContext()), expressAdView, codeId, listener);
            return this;
        }


        String source = "";
        NativeAdInfo nativeAdInfo = ad.getNativeAdInfo();
        // Only non-GDT ads drop the last child; GDT ads keep the full inflated layout.
        if (nativeAdInfo.getAdSource().gdtAd == null) {
            // 非GDT 移除多余View
            removeExtraView();
        }
        bindData(nativeAdInfo);

        boolean compact = isCompactStyle();

        // A logo id of 0 hides the logo further down.
        int logoId = 0;
        // 广告来源与对应的样式
        if (nativeAdInfo.getAdSource().gdtAd != null) {
            // logoId 0 hides the logo below, so GDT ads show no source logo.
            logoId = 0;
            source = "gdtNativeUnified";
        } else if (nativeAdInfo.getAdSource().csjAd != null) {
            logoId = compact ? DrawableIds.logoCsjCompact : DrawableIds.logoCsj;
            // A download listener is bound only when there is an action text and the ad object is
            // a TTNativeAd.
            if (actionText != null && nativeAdInfo.getAdSource().csjAd instanceof TTNativeAd) {
                bindCsjDownload((TTNativeAd) nativeAdInfo.getAdSource().csjAd);
            }
            source = "csjNative";
        } else if (nativeAdInfo.getAdSource().ksAd != null) {
            logoId = compact ? DrawableIds.logoKsCompact : DrawableIds.logoKs;
            if (actionText != null && nativeAdInfo.getAdSource().ksAd instanceof KsNativeAd) {
                bindKsDownload((KsNativeAd) nativeAdInfo.getAdSource().ksAd);
            }
            source = "ksNative";
        } else if (nativeAdInfo.getAdSource().baiduFeedAd != null) {
            logoId = compact ? DrawableIds.logoBaiduCompact : DrawableIds.logoBaidu;
            source = "baiduFeed";
        } else if (nativeAdInfo.getAdSource().baiduCpuAd != null) {
            logoId = compact ? DrawableIds.logoBaiduCompact : DrawableIds.logoBaidu;
            source = "baiduNativeCpu";
        } else {
            // An unrecognized source gets the default logo, and source stays empty.
            logoId = compact ? DrawableIds.logoDefaultCompact : DrawableIds.logoDefault;
        }

        if (logoView != null) {
            logoView.setImageResource(logoId);
            logoView.setVisibility(logoId > 0 ? VISIBLE : GONE);
        }

        ViewGroup parent = null;
        ViewGroup.LayoutParams savedParams = null;
        int index = -1;
        // This view is detached from its parent so the wrapper can take the same index with the
        // same layout params.
        if (getParent() instanceof ViewGroup) {
            parent = (ViewGroup) getParent();
            savedParams = getLayoutParams();
            index = parent.indexOfChild(this);
            parent.removeView(this);
        }

        // The wrapper produced here is the view the ad is bound to and the view render returns.
        NativeContainerView nativeView = NativeContainerView.wrap(getContext(), this);
        AbstractAdView nativeAdBinder = new AbstractAdView(ad) {
            @Override
            public List<View> getPrimaryViews() {
                return clickableViews;
            }

            @Override
            public List<View> getSecondaryViews() {
                return actionViews;
            }
        };
        nativeAdBinder.bindContainer(nativeView);
        // findActivity may return null when the context has no Activity.
        ad.bindAd(findActivity(getContext()), nativeAdBinder, codeId, listener);

        if (parent != null) {
            // The saved index and params put the wrapper exactly where this view was.
            parent.addView(nativeView, index, savedParams);
        }

        onAdTypeBound(source);

        // Callers must use the returned wrapper; this view is now inside it, not in the original
        // parent.
        return nativeView;
    }


    private void removeExtraView() {// 去除多余View
        // Removes only the last child, and only when there are at least two. With two children,
        // the child at index 1 goes.
        if (getChildCount() > 1) {
            removeViewAt(getChildCount() - 1);
        }
    }

    private void bindCsjDownload(TTNativeAd ad) {
        TTAppDownloadListener listener = new TTAppDownloadListener() { //apk下载监听器
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The tag check ignores callbacks from a listener bound earlier, such as when the
                // view was reused for another ad.
                if (actionText.getTag(ViewIds.downloadListenerTag) == this) { // 当前View绑定了监听器
                    if (totalBytes > 0) { // 计算下载进度
                        // Progress is 100 * currBytes / totalBytes in long arithmetic, truncated.
                        // With 512 of 2048 bytes that is 25, shown as "25/100".
                        actionText.setText(getResources().getString(StringIds.downloadProgress, String.format("%s/100", 100 * currBytes / totalBytes)));
                    } else { // 进度未定
                        actionText.setText(StringIds.downloading);
                    }
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (actionText.getTag(ViewIds.downloadListenerTag) == this) { // 当前View绑定了监听器
                    actionText.setText(StringIds.actionDownload);
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (actionText.getTag(ViewIds.downloadListenerTag) == this) { // 当前View绑定了监听器
                    actionText.setText(StringIds.actionInstall);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (actionText.getTag(ViewIds.downloadListenerTag) == this) { // 当前View绑定了监听器
                    if (totalBytes > 0) { // 计算下载进度
                        // A paused download shows the same progress text as an active one.
                        actionText.setText(getResources().getString(StringIds.downloadProgress, String.format("%s/100", 100 * currBytes / totalBytes)));
                    } else { // 进度未定
                        actionText.setText(StringIds.downloading);
                    }
                }
            }

            @Override
            public void onIdle() {
                if (actionText.getTag(ViewIds.downloadListenerTag) == this) { // 当前View绑定了监听器
                    actionText.setText(StringIds.actionDownload);
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (actionText.getTag(ViewIds.downloadListenerTag) == this) { // 当前View绑定了监听器
                    actionText.setText(StringIds.actionOpen);
                }
            }
        };
        // The tag is set before the listener is registered, so any callback arriving during
        // registration passes the tag check.
        actionText.setTag(ViewIds.downloadListenerTag, listener);
        ad.setDownloadListener(listener);
    }

    private void bindKsDownload(KsNativeAd ad) {
        // Captured once; failed and idle states show this text, or the download label when it is
        // empty.
        final String actionDescription = ad.getActionDescription();
        KsAppDownloadListener listener = new KsAppDownloadListener() { //apk下载监听器
            @Override
            public void onDownloadFailed() {
                if (actionText.getTag(ViewIds.downloadListenerTag) == this) { // 当前View绑定了监听器
                    if (TextUtils.isEmpty(actionDescription))
                        actionText.setText(StringIds.actionDownload);
                    else
                        actionText.setText(actionDescription);
                }
            }

            @Override
            public void onDownloadFinished() {
                if (actionText.getTag(ViewIds.downloadListenerTag) == this) { // 当前View绑定了监听器
                    actionText.setText(StringIds.actionInstall);
                }
            }

            @Override
            public void onDownloadStarted() {
                if (actionText.getTag(ViewIds.downloadListenerTag) == this) { // 当前View绑定了监听器
                    // A started download always shows "0/100" until the first progress update.
                    actionText.setText(getResources().getString(StringIds.downloadProgress, "0/100"));
                }
            }

            @Override
            public void onIdle() {
                if (actionText.getTag(ViewIds.downloadListenerTag) == this) { // 当前View绑定了监听器
                    if (TextUtils.isEmpty(actionDescription))
                        actionText.setText(StringIds.actionDownload);
                    else
                        actionText.setText(actionDescription);
                }
            }

            @Override
            public void onInstalled() {
                if (actionText.getTag(ViewIds.downloadListenerTag) == this) { // 当前View绑定了监听器
                    actionText.setText(StringIds.actionOpen);
                }
            }

            @Override
            public void onProgressUpdate(int progress) {
                if (actionText.getTag(ViewIds.downloadListenerTag) == this) { // 当前View绑定了监听器
                    // KS reports a percentage directly, so 40 is shown as "40/100".
                    actionText.setText(getResources().getString(StringIds.downloadProgress, String.format("%s/100", progress)));
                }
            }
        };
        // Same ordering as the CSJ binding: the tag is set first so the listener counts as
        // current.
        actionText.setTag(ViewIds.downloadListenerTag, listener);
        ad.setDownloadListener(listener);
    }
}
