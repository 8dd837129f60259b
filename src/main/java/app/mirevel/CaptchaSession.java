package app.mirevel;

import android.app.Activity;

import captcha.CaptchaWebService;
import com.lorsalin.coin.sdk.Captcha.CaptchaActivity.CaptchaHost;
import logging.Logger;

/**
 * One captcha run in its activity: shows the web dialog, renders the captcha, and sends the first
 * result (or the timeout) to the host.
 */
public class CaptchaSession extends CaptchaController {

    public static final long TIMEOUT_MS = 15_000;

    public CaptchaSession(Activity activity, CaptchaHost host) {
        this.activity = activity;
        this.callback = host;
        this.reporter = new LogBuilder();
        this.loader = new CaptchaConfig();
    }

    public void start() {
        startTime = System.currentTimeMillis();
        webHolder = new CaptchaDialog(activity);
        webHolder.show();
        Threads.handler.postDelayed(timeoutTask, TIMEOUT_MS);
        renderCaptcha();
        CaptchaWebService.render(loader.toJson(), (code, desc) -> {
            finished = true;
            onCaptchaStatus(code);
            sendResult(code, desc);
        });
    }

    @Override
    public void onCaptchaStatus(int msgId) {
        Logger.debug("captcha status " + msgId + " after " + (System.currentTimeMillis() - startTime) + " ms");
    }
}
