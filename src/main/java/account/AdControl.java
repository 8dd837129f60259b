package account;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lorsalin.coin.sdk.CoinSdk;

import org.json.JSONArray;
import org.json.JSONObject;

import api.ErrorInfo;
import api.RequestCallback;
import app.mirevel.MireVelApi;
import app.mirevel.PrefsHolder;
import callback.ResponseCallback;
import model.UserInfo;
import signin.WeChatAuth;

/**
 * The login path's user load: without a token it first signs in with a WeChat code and stores
 * the token, uid and server time the coin SDK reads; then it loads the user.
 */
public class AdControl {
    public static void fetch(@NonNull ResponseCallback<UserInfo> callback) {
        final CoinSdk sdk = CoinSdk.getInstance();
        if (!TextUtils.isEmpty(sdk.getAccessToken())) {
            sdk.fetchUserInfo(callback);
            return;
        }
        MireVelApi.loginWithWeChat(WeChatAuth.requestCode(sdk.getContext()), false, new RequestCallback() {
            @Override
            public void onSuccess(@NonNull Object response) {
                if (response instanceof JSONObject) {
                    JSONObject login = (JSONObject) response;
                    PrefsHolder.getInstance().preferences.edit()
                            .putString("lck_acctk", login.optString("token"))
                            .putLong("lck_uid", login.optLong("uid"))
                            .putLong("lck_sevtim", login.optLong("serverTime"))
                            .apply();
                    // With a token and no stored list, the ad ids and the ad-control query go out
                    // as CoinSdk.init sends them, so the ads and their rules start on the launch
                    // of the first login too.
                    MireVelApi.notifyIdList(new JSONArray());
                    MireVelApi.queryMireVel(1);
                }
                sdk.fetchUserInfo(callback);
            }

            @Override
            public void onError(ErrorInfo error) {
                callback.onError(error);
            }
        });
    }
}
