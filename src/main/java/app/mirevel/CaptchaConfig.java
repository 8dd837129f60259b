package app.mirevel;

import org.json.JSONObject;

/**
 * The settings handed to the captcha page's render call.
 */
public class CaptchaConfig {

    public final JSONObject values = new JSONObject();

    public String toJson() {
        return values.toString();
    }
}
