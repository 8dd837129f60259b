/*
 * Puts an express ad's view into a ViewGroup the caller supplies. setContainer must run before
 * getContainer, which detaches the view from any parent, empties the container and adds the view.
 */
package ads.core;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ContainerExpressAdView extends ExpressAdView{
    public ViewGroup container;

    @Override
    public ViewGroup getContainer() {
        if (container == null) {
            throw new IllegalStateException("Call setContainer(ViewGroup) with a valid arg first");
        }
        View view = getView();
        ViewParent parent = view.getParent();
        // Android rejects adding a view that still has a parent, so the view is detached first;
        // the cast assumes that parent is a ViewGroup.
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }
        container.removeAllViews();
        container.addView(view);
        return container;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public ContainerExpressAdView(NativeAd nativeAd) {
        super(nativeAd);
    }
}
