/*
 * Fetches the withdrawal broadcasts and the coin ranking from the reward server, each by one
 * request whose JSON answer becomes a typed list for the caller's callback.
 */
package remote;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.lorsalin.coin.sdk.redpacket.Broadcast;
import com.lorsalin.coin.sdk.redpacket.Ranking;

import java.util.List;

import org.json.JSONObject;

import app.mirevel.JsonRequest;
import app.mirevel.ModelResponseCallback;
import app.mirevel.UrlBuilder;
import callback.ResponseCallback;

/**
 * Withdrawal broadcasts and the coin ranking from the reward server.
 */
public class AdPolicy {
    /**
     * The anonymous TypeToken keeps the generic list type at run time so the answer can be parsed
     * into it; the body is an empty JSON object.
     */
    public static void queryBroadcasts(@NonNull ResponseCallback<List<Broadcast>> callback) {
        new JsonRequest(UrlBuilder.build("https://api.coin.example/api/v1/broadcasts"), new JSONObject(),
                new ModelResponseCallback<>(callback, new TypeToken<List<Broadcast>>() {}.getType())).getAsync();
    }

    /**
     * size goes into the query as written: 20 gives size=20.
     */
    public static void queryRanking(int size, @NonNull ResponseCallback<List<Ranking>> callback) {
        new JsonRequest(UrlBuilder.build("https://api.coin.example/api/v1/ranking?size=" + size), new JSONObject(),
                new ModelResponseCallback<>(callback, new TypeToken<List<Ranking>>() {}.getType())).getAsync();
    }
}
