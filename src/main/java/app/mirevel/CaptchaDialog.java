package app.mirevel;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

/**
 * The dialog that holds the captcha's web page.
 */
public class CaptchaDialog extends Dialog {

    public WebView webView;

    public CaptchaDialog(Context context) {
        super(context);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
    }

    /** Hidden-string hook: the argument is passed through as is (nothing is decoded). */
    public static String decode(String value) {
        return value;
    }
}
