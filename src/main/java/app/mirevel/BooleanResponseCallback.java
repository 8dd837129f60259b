/*
 * Adapts a RequestCallback to a ResponseCallback. A JSONObject payload yields its "success" flag,
 * every payload is also passed on as text, and errors are forwarded unchanged.
 */
package app.mirevel;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import api.ErrorInfo;
import api.RequestCallback;
import callback.ResponseCallback;

/**
 * 布尔响应回调包装器
 */
public class BooleanResponseCallback implements RequestCallback {

    /** 原始的响应回调 */
    public final ResponseCallback listener;

    /**
     * 构造一个布尔响应回调包装器
     *
     * @param listener 原始的响应回调监听器
     */
    public BooleanResponseCallback(ResponseCallback listener)
    {
        this.listener = listener;
    }

    @Override
    public void onSuccess(@NonNull Object o)
    {
        // Non-JSON payloads skip onResponse and reach only onResponseBody. A JSON payload without
        // a "success" key gives false through optBoolean.
        if (o instanceof JSONObject) {
            JSONObject json = (JSONObject) o;
            listener.onResponse(json.optBoolean("success"));
        }
        listener.onResponseBody(o.toString());
    }

    @Override
    public void onError(ErrorInfo err)
    {
        listener.onError(err);
    }
}
