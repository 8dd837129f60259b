package app.mirevel;

/**
 * Holder of the result interface of the captcha's page requests.
 */
public final class HttpRequester {

    public interface ResultCallback {
        /** A failed request: the HTTP code and its status text. */
        void handleError(int code, String status);
    }
}
