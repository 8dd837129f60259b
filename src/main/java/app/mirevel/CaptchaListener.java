package app.mirevel;

/**
 * Receiver of a captcha result; the controller reaches it as Captcha.CaptchaActivity.CaptchaHost.
 */
public interface CaptchaListener {
}
