package api;

import androidx.annotation.NonNull;

/** Result of one HTTP request: the decoded answer, or the error. */
public interface RequestCallback {

    void onSuccess(@NonNull Object result);

    void onError(ErrorInfo error);
}
