package ads.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Frame that wraps a native ad's view, so the platform can watch the ad's whole area.
 */
public class NativeContainerView extends FrameLayout {

    public NativeContainerView(Context context) {
        super(context);
    }

    public static NativeContainerView wrap(Context context, View view) {
        NativeContainerView container = new NativeContainerView(context);
        container.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return container;
    }
}
