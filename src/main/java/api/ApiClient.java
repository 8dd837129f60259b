/*
 * Builds and sends the reward server's task calls for sign-in, clock-in and red packets. Each
 * static method makes a full URL from BASE and a path through UrlBuilder, wraps the caller's
 * ResponseCallback in a decoder, and fires a JsonRequest asynchronously. The decoder is chosen per
 * call: ModelResponseCallback for a typed model or list, BooleanResponseCallback for a yes/no
 * answer. No state is kept between calls, so the methods can be used in any order.
 */
package api;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.lorsalin.coin.sdk.redpacket.RedPacketReward;
import com.lorsalin.coin.sdk.redpacket.SignTaskResult;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.mirevel.BooleanResponseCallback;
import app.mirevel.JsonRequest;
import app.mirevel.ModelResponseCallback;
import app.mirevel.UrlBuilder;
import callback.ResponseCallback;
import model.RewardItem;

/**
 * Sign-in, clock-in and red packet calls to the reward server, on the coin SDK's JsonRequest.
 */
public class ApiClient {
    /**
     * Root of every endpoint below; each URL is this prefix plus a /task/... path, passed through
     * UrlBuilder before use.
     */
    private static final String BASE = "https://api.coin.example/api/v1";

    public static void requestRedPacket(RedPacketRequest request, @NonNull ResponseCallback<RedPacketReward> callback) {
        JSONObject body = new JSONObject();
        // If the put throws, the stack trace is printed and the request is still posted, without
        // actionCode in the body.
        try {
            body.put("actionCode", request.actionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new JsonRequest(UrlBuilder.build(BASE + "/task/redPacket"), body, new ModelResponseCallback<>(callback, RedPacketReward.class)).postAsync();
    }

    public static void fetchSignTasks(@NonNull ResponseCallback<List<RewardItem>> callback) {
        // A TypeToken carries the List<RewardItem> element type, which a class literal cannot
        // express, so the decoder can build a typed list.
        new JsonRequest(UrlBuilder.build(BASE + "/task/sign/items"), new JSONObject(), new ModelResponseCallback<>(callback, new TypeToken<List<RewardItem>>() {}.getType())).getAsync();
    }

    public static void requestSign(@NonNull ResponseCallback<Boolean> callback) {
        // The answer goes through BooleanResponseCallback, so the caller receives only a Boolean
        // and no model.
        new JsonRequest(UrlBuilder.build(BASE + "/task/sign"), new JSONObject(), new BooleanResponseCallback(callback)).postAsync();
    }

    public static void claimRedPacket(int day, @NonNull ResponseCallback<RedPacketReward> callback) {
        JSONObject body = new JSONObject();
        // As in requestRedPacket, a failed put is only printed, and the request still goes out
        // without the day field.
        try {
            body.put("day", day);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new JsonRequest(UrlBuilder.build(BASE + "/task/sign/reward"), body, new ModelResponseCallback<>(callback, RedPacketReward.class)).postAsync();
    }

    public static void fetchClockInInfo(@NonNull ResponseCallback<ClockInInfo> callback) {
        // Uses the same path as requestClockIn; this call is a GET that reads state, while that
        // one is a POST that performs the clock-in.
        new JsonRequest(UrlBuilder.build(BASE + "/task/clockIn"), new JSONObject(), new ModelResponseCallback<>(callback, ClockInInfo.class)).getAsync();
    }

    public static void fetchSignTaskResult(@NonNull ResponseCallback<SignTaskResult> callback) {
        new JsonRequest(UrlBuilder.build(BASE + "/task/sign/result"), new JSONObject(), new ModelResponseCallback<>(callback, SignTaskResult.class)).getAsync();
    }

    public static void requestClockIn(@NonNull ResponseCallback<ClockInResponse> callback) {
        new JsonRequest(UrlBuilder.build(BASE + "/task/clockIn"), new JSONObject(), new ModelResponseCallback<>(callback, ClockInResponse.class)).postAsync();
    }
}
