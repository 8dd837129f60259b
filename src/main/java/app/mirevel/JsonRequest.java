/*
 * Sends one JSON HTTP request on the SDK's executor and reports its result on the main thread.
 * send first lets serverUrl swap the host, adds the token header when useHeaders is set, and
 * writes the body for POST. A non-200 status or any exception becomes callback.onError. A 200
 * answer is parsed and passed to deliver, which calls onMessage first, then either onSuccess with
 * data or, for a code other than "0", the global error hook followed by onError.
 */
package app.mirevel;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorsalin.coin.sdk.CoinSdk;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import api.ErrorInfo;
import api.RequestCallback;
import callback.ErrorHook;
import util.StreamUtil;

/**
 * The coin SDK's HTTP helper. The server wraps every answer as {"code", "message", "data"}: code
 * "0" hands data to the callback, any other code is an error. Callbacks run on the main thread.
 */
public class JsonRequest {

    /**
     * Tied to the main looper, so every callback runs on the UI thread whichever executor thread
     * sent the request.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String url;
    private final JSONObject body;
    private final RequestCallback callback;

    /** Sends the access token as header "token". */
    public boolean useHeaders = true;

    public JsonRequest(String url, JSONObject body, RequestCallback callback) {
        this.url = url;
        this.body = body;
        this.callback = callback;
    }

    /**
     * With the system property rewards.server set (e.g. http://127.0.0.1:18080), its scheme and
     * host replace the URL's; path and query stay.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("rewards.server");
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        int hostStart = url.indexOf("://") + 3;
        int pathStart = url.indexOf('/', hostStart);
        return server.replaceAll("/+$", "") + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    public void getAsync() {
        CoinSdk.executor.execute(() -> send("GET"));
    }

    public void postAsync() {
        CoinSdk.executor.execute(() -> send("POST"));
    }

    /** Sees the code and message of every answer the server wraps, before the callback. */
    public void onMessage(ErrorInfo message) {
    }

    private void send(String method) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
            connection.setRequestMethod(method);
            // Only POST needs an output stream for the body.
            connection.setDoOutput("POST".equals(method));
            connection.setUseCaches(false);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Charset", "UTF-8");
            if (useHeaders) {
                connection.setRequestProperty("token", CoinSdk.getInstance().getAccessToken());
            }
            if ("POST".equals(method)) {
                try (OutputStream out = connection.getOutputStream()) {
                    // A null body is sent as an empty JSON object.
                    out.write((body != null ? body.toString() : "{}").getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // For a non-200 status the body is not read, and the error carries the HTTP code and
            // its status text.
            if (code != HttpURLConnection.HTTP_OK) {
                String status = connection.getResponseMessage();
                mainHandler.post(() -> callback.onError(new ErrorInfo(code, status)));
                return;
            }
            JSONObject answer = new JSONObject(StreamUtil.readString(connection.getInputStream()));
            // optString gives an empty string for a missing code, which is not "0", so an answer
            // without code is delivered as an error.
            ErrorInfo message = new ErrorInfo(answer.optString("code"), answer.optString("message"));
            Object data = answer.opt("data");
            // A missing data key becomes an empty JSONObject, so onSuccess is never handed null.
            mainHandler.post(() -> deliver(message, data != null ? data : new JSONObject()));
        } catch (Exception e) {
            // Network, IO and JSON parse failures all end here with code 0 and the exception's
            // message, which may be null.
            mainHandler.post(() -> callback.onError(new ErrorInfo(0, e.getMessage())));
        }
    }

    private void deliver(ErrorInfo message, Object data) {
        onMessage(message);
        if ("0".equals(message.code)) {
            callback.onSuccess(data);
            return;
        }
        // The global hook sees only server-side error codes; HTTP failures and exceptions go
        // straight to callback.onError.
        ErrorHook hook = CoinSdk.getInstance().getSdkConfig().errorHook;
        if (hook != null) {
            hook.onGlobalErrorMessage(message);
        }
        callback.onError(message);
    }
}
