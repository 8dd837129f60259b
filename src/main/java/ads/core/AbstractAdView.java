package ads.core;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Wraps a NativeAd and exposes its views in two groups, plus a container. The primary views are
 * the clickable ones, the secondary ones the action (call-to-action) views; the container is the
 * NativeContainerView given to bindContainer.
 */
public abstract class AbstractAdView implements ContainerProvider{
    public final NativeAd source;
    public NativeContainerView container;
    public AbstractAdView(NativeAd source) {
        this.source = source;
    }

    public abstract List<View> getPrimaryViews();
    public abstract List<View> getSecondaryViews();

    public void bindContainer(NativeContainerView container) {
        this.container = container;
    }

    @Override
    public ViewGroup getContainer() {
        return container;
    }
}
