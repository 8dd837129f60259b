package ads.core;

import android.view.View;

import java.util.List;

/**
 * The content of a native ad, for binding into the app's views.
 */
public interface NativeAdInfo {
    String getIconUrl();

    List<String> getImageUrls();

    String getTitle();

    String getDescription();

    /**
     * One of the InteractionType constants.
     */
    int getInteractionType();

    /**
     * A view the platform renders itself, or null.
     */
    View getAdView();

    AdSource getAdSource();

    /**
     * The platform ad behind this info; exactly one field is set.
     */
    class AdSource {
        public Object gdtAd;
        public Object csjAd;
        public Object ksAd;
        public Object baiduFeedAd;
        public Object baiduCpuAd;
    }
}
