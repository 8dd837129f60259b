package uiutil;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtil {

    /** Height in px of the system navigation bar, 0 when the system reports none. */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
