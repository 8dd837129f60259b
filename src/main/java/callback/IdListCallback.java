package callback;

import androidx.annotation.NonNull;

import java.util.List;

/** Receives the ad id list the reward SDK holds. */
public interface IdListCallback {
    void onIdsReady(@NonNull List<String> ids);
}
