/*
 * Bottom banner variant: uses the bottom native layout and compact logos. Children added without
 * params are full width, content height, centered at the bottom.
 */
package com.ralbevik.sdk;

import android.content.Context;
import android.view.Gravity;

// 底部BANNER
public class BottomNativeAdView extends BaseNativeAdView {

    public BottomNativeAdView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.nativeAdBottom;
    }

    @Override
    protected boolean isCompactStyle() {
        // Always compact, so render uses the compact source logos.
        return true;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Used for children added without their own layout params.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        return layoutParams;
    }
}
