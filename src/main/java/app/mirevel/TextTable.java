package app.mirevel;

/**
 * Texts for the captcha result codes.
 */
public class TextTable {

    public static String textForCode(int code) {
        switch (code) {
            case 0:
                return "verified";
            case 2600:
                return "captcha service unavailable";
            case 9003:
                return "captcha request failed";
            case 9004:
                return "captcha timed out";
            default:
                return "captcha error " + code;
        }
    }
}
