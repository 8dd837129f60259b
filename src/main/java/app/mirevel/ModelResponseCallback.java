package app.mirevel;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

import api.ErrorInfo;
import api.RequestCallback;
import callback.ResponseCallback;

/**
 * Turns a JSON answer into the model type T (keys = the model's field names), then hands it and
 * the raw body to the caller's ResponseCallback, like JsonResponseCallback.
 */
public class ModelResponseCallback<T> implements RequestCallback {

    public final ResponseCallback<T> listener;
    private final Type type;

    public ModelResponseCallback(ResponseCallback<T> listener, Type type) {
        this.listener = listener;
        this.type = type;
    }

    @Override
    public void onSuccess(@NonNull Object o) {
        if (o instanceof JSONObject || o instanceof JSONArray) {
            T model = new Gson().fromJson(o.toString(), type);
            listener.onResponse(model);
        }
        listener.onResponseBody(o.toString());
    }

    @Override
    public void onError(ErrorInfo err) {
        listener.onError(err);
    }
}
