/*
 * Adapts a RequestCallback to a ResponseCallback. JSONObject payloads are parsed into an
 * ApiResponse for onResponse, every payload is also passed on as text, and errors are forwarded as
 * is.
 */
package app.mirevel;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import api.ErrorInfo;
import api.RequestCallback;
import callback.ResponseCallback;
import model.ApiResponse;

/**
 * JSON 响应回调包装器
 */
public class JsonResponseCallback implements RequestCallback {

    /** 原始的响应回调 */
    public final ResponseCallback listener;

    /**
     * 构造一个 JSON 响应回调包装器
     *
     * @param listener 原始的响应回调监听器
     */
    public JsonResponseCallback(ResponseCallback listener)
    {
        this.listener = listener;
    }

    @Override
    public void onSuccess(@NonNull Object o)
    {
        // Payloads of any other type never reach onResponse, only onResponseBody.
        if (o instanceof JSONObject) {
            JSONObject json = (JSONObject) o;
            ApiResponse resp = ApiResponse.fromJson(json);
            listener.onResponse(resp);
        }
        listener.onResponseBody(o.toString());
    }

    @Override
    public void onError(ErrorInfo err)
    {
        listener.onError(err);
    }
}
