package ads.core;

import android.view.View;

import java.util.List;

/**
 * Wraps a NativeAd and exposes its views in two groups, plus a container.
 */
public abstract class AbstractAdView implements ContainerProvider{
    public final NativeAd source;
    public AbstractAdView(NativeAd source) {
        this.source = source;
    }

    public abstract List<View> getPrimaryViews();
    public abstract List<View> getSecondaryViews();

}
