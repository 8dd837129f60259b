package render;

import android.view.View;

/**
 * An express ad that makes its own view. A is the ad it wraps.
 */
public interface ViewBinder<A, V extends View> {
    V createView();
}
