package util;

import android.content.Context;
import android.widget.Toast;

import com.ralbevik.sdk.RewardSdkManager;

/**
 * Short toasts on the app context, posted to the main thread.
 */
public class ToastUtil {

    public static void show(int resId) {
        Context context = RewardSdkManager.getInstance().getContext();
        show(context.getString(resId));
    }

    public static void show(CharSequence text) {
        Context context = RewardSdkManager.getInstance().getContext();
        MainThread.runOnUiThread(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }
}
