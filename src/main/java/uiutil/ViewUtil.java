/*
 * Guards against double taps with one shared pair of static click fields, and copies plain text to
 * the system clipboard.
 */
package uiutil;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;

public class ViewUtil {

    private static final long FAST_CLICK_INTERVAL_MS = 500L;
    private static long lastClickTime;
    private static int lastClickViewId = View.NO_ID;

    /** True when the same view was clicked less than 500 ms ago (a double tap to ignore). */
    public static boolean isFastClick(View view) {
        long now = SystemClock.elapsedRealtime();
        // One pair of statics serves all views: A at 1000 ms then A at 1400 ms is fast, but A, B,
        // A never is, and each call restarts the window.
        boolean fast = view.getId() == lastClickViewId && now - lastClickTime < FAST_CLICK_INTERVAL_MS;
        lastClickTime = now;
        lastClickViewId = view.getId();
        return fast;
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
