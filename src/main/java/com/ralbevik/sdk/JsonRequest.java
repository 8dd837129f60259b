/*
 * Runs one HTTP request off the main thread and hands the outcome back on the main looper. execute
 * submits doGet to a shared cached thread pool. sendRequest configures an HttpURLConnection,
 * writes the JSON body only for POST, and reads the whole response on 200. It then posts exactly
 * one of onSuccessMain, onHttpError or onException to mainHandler, so the listener always runs on
 * the main thread. execute only ever issues GET, so the body stored by the constructor is not sent
 * on that path.
 */
package com.ralbevik.sdk;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import util.LogUtil;
import util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import api.ErrorInfo;

public class JsonRequest {

    /**
     * A cached pool creates threads as concurrent requests need them and reuses idle ones.
     */
    public static ExecutorService threadPool = Executors.newCachedThreadPool();
    /**
     * Every listener call is routed through this handler so callers can update UI directly.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String url;
    private final JSONObject jsonBody;
    /**
     * Always null from the shown constructor; POST would use it only when jsonBody is null.
     */
    private final JSONArray jsonArrayBody;
    private final JsonResponseListener callback;

    public interface JsonResponseListener {
        void onSuccess(@NonNull Object result);

        void onError(ErrorInfo errorContext);
    }

    public JsonRequest(String url, JSONObject body, JsonResponseListener cb) {
        this.url = url;
        this.jsonBody = body;
        this.jsonArrayBody = null;
        this.callback = cb;
    }

    private void sendRequest(String method) {
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("========>\n").append(method).append(" ").append(url);

        try {
            // The address opened is whatever app.mirevel.JsonRequest.serverUrl returns for url,
            // not url itself.
            HttpURLConnection connection = (HttpURLConnection) new URL(app.mirevel.JsonRequest.serverUrl(url)).openConnection();
            connection.setRequestMethod(method);
            // Output is enabled only for POST, because HttpURLConnection turns a GET with doOutput
            // set into a POST.
            connection.setDoOutput("POST".equals(method));
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            // A connect or read beyond 30 seconds throws a timeout, which the outer catch reports
            // through onException.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("connection", "keep-alive");
            connection.setRequestProperty("Content-Encoding", "identity");
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Content-Type", "application/json");
            // A chunk length of 0 selects the default chunk size, so the body length need not be
            // known up front.
            if ("POST".equals(method)) connection.setChunkedStreamingMode(0);
            connection.connect();

            if ("POST".equals(method)) {
                String json = "";
                if (jsonBody != null) {
                    json = jsonBody.toString();
                } else if (jsonArrayBody != null) {
                    json = jsonArrayBody.toString();
                }
                OutputStream outputStream = connection.getOutputStream();
                OutputStreamWriter writer = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
                writer.write(json);
                writer.flush();
                writer.close();
                outputStream.close();
                logBuilder.append("\nbody = ").append(json);
            }

            int code = connection.getResponseCode();
            // Only 200 counts as success; for example, 201 or 204 goes to onHttpError with that
            // code.
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                String res = StreamUtil.readString(inputStream);
                logBuilder.append("\nresponse = ").append(res);
                LogUtil.log("JsonRequest", logBuilder.toString());
                mainHandler.post(() -> onSuccessMain(res));
            } else {
                logBuilder.append("\nconnection responseCode = ").append(code);
                String message = "";
                try {
                    // getResponseMessage can throw, so the message falls back to an empty string.
                    message = connection.getResponseMessage();
                } catch (IOException hideException) {
                    // no-op：响应消息不可读时降级为空字符串
                }
                logBuilder.append(" , responseMessage = ").append(message);
                LogUtil.log("JsonRequest", logBuilder.toString());
                // Copied into an effectively final local so the lambda can capture it.
                String finalMessage = message;
                mainHandler.post(() -> onHttpError(code, finalMessage));
            }
        } catch (Exception e) {
            e.printStackTrace();
            logBuilder.append("\nexception = ").append(e.getMessage());
            LogUtil.log("JsonRequest", logBuilder.toString());
            mainHandler.post(() -> onException(e));
        }
    }

    private void onSuccessMain(String result) {
        callback.onSuccess(result);
    }

    private void onHttpError(int code, String msg) {
        callback.onError(new ErrorInfo(code, msg));
    }

    private void onException(Exception e) {
        // Code 0 marks failures that never produced an HTTP status.
        callback.onError(new ErrorInfo(0, e.getMessage()));
    }

    private void doGet() {
        sendRequest("GET");
    }

    public void execute() {
        // Returns immediately; the request and its callback happen later.
        threadPool.execute(() -> doGet());
    }
}
