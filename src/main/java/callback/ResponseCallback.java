package callback;

import androidx.annotation.NonNull;

import api.ErrorInfo;

/**
 * Result of a reward-API call: onResponse with the parsed answer, then onResponseBody with the
 * raw body; or onError.
 */
public interface ResponseCallback<T> {

    void onResponse(@NonNull T response);

    void onResponseBody(String body);

    void onError(ErrorInfo error);
}
