// Stand-in for the WeChat sign-in (the open SDK's auth request that hands the app a one-time login
// code for the WeChat account on this device). The account is an id kept per install; the code is
// "<account id>.<nonce>", which the reward server stand-in's users/login exchanges for a token.
package signin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class WeChatAuth {
    public static String requestCode(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("wechat_auth", Context.MODE_PRIVATE);
        String openId = prefs.getString("open_id", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("open_id", openId).apply();
        }
        return openId + "." + UUID.randomUUID().toString().replace("-", "");
    }
}
