// Stand-in for the outside captcha web service that the coin SDK's CaptchaDialog would load
// (app.mirevel.CaptchaSession): it takes the render config and answers the host once, on the
// main thread: code 0 for a config it can read, 9003 (request failed) otherwise.
package captcha;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public final class CaptchaWebService {

    public interface Listener {
        void onResult(int code, String desc);
    }

    public static void render(String configJson, Listener listener) {
        int code;
        try {
            new JSONObject(configJson);
            code = 0;
        } catch (Exception e) {
            code = 9003;
        }
        final int result = code;
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(result, result == 0 ? "verified" : "bad config"));
    }
}
