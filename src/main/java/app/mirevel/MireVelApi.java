/*
 * Static helpers that call the reward backend. They refresh ad-control rules, report ad rewards
 * and clicks, log in, fetch a customer-service contact and poll the app and buy type. Most methods
 * sign a URL with UrlBuilder and send a JsonRequest asynchronously. Results go to PrefsHolder
 * preferences, CoinSdk state, AdContext rules or caller callbacks. queryMireVel and queryAppType
 * both need an initialized SDK and an access token, and both throttle with a stored timestamp.
 * reportAdReward always ends by calling queryMireVel(2), and queryAppType reschedules itself
 * through the shared appTypeRetryCount and retryAppTypeTask.
 */
package app.mirevel;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.core.AdContext;
import ads.core.FilterRules;
import com.lorsalin.coin.sdk.CoinSdk;
import com.lorsalin.coin.sdk.DeviceIdHelper;
import com.lorsalin.coin.sdk.LifecycleProvider;
import com.lorsalin.coin.sdk.RewardManager;
import com.lorsalin.coin.sdk.entity.AppType;
import com.lorsalin.coin.sdk.entity.BuyType;
import com.lorsalin.coin.sdk.entity.CustomerServiceType;
import com.reward.sdk.ParamsUtils;
import api.ErrorInfo;
import api.RequestCallback;
import util.StreamUtil;
import model.VerifyResult;
import reward.RewardRecord;
import callback.AppTypeListener;
import callback.StringCallback;
import callback.IdListCallback;
import callback.ResponseCallback;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MireVelApi {
    /**
     * Refreshes ad-control settings in a fixed order: check the guards, reapply the cached
     * response, throttle, roll over the daily error counts, then post. requestSource is sent as
     * the rqcs query value, and reportAdReward passes 2. Because the cached rules are reapplied
     * before the throttle check, even a throttled call rebuilds AdContext from the last response,
     * judged against the current wall-clock time.
     */
    public static void queryMireVel(final int requestSource) {
        if (!CoinSdk.getInstance().isInitialized()) {
            return;
        }
        if (TextUtils.isEmpty(CoinSdk.getInstance().getAccessToken())) {
            return;
        }
        {
            // The previous raw response is re-parsed with System.currentTimeMillis(), so any entry
            // whose ut has now passed drops out even when no new request is sent. If the cached
            // text is not a JSON object, the JSONException is caught and nothing is applied.
            String prevCtl = PrefsHolder.getInstance().preferences.getString("lck_lasctlcofrlt", "");
            if (!TextUtils.isEmpty(prevCtl)) {
                if (CoinSdk.getInstance().isDebugMode()) {
                    Log.e("=====", "parse local ad control");
                }
                try {
                    applyAdForbiddenRules(new JSONObject(prevCtl), System.currentTimeMillis());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        {
            long lastQuery = PrefsHolder.getInstance().preferences.getLong("lck_lasctl", 0);
            // Math.abs makes a stored time in the future count as recent too. Example: the last
            // success was at 100000 and the call comes at 120000, so the gap is 20000, which is
            // under 30000, and the method returns. lck_lasctl is written only in onSuccess, so
            // failed requests do not start this window.
            if (Math.abs(System.currentTimeMillis() - (lastQuery)) < 30_000) {
                if (CoinSdk.getInstance().isDebugMode()) {
                    Log.e("=====", "queryMireVel too frequently");
                }
                return;
            }
        }
        {
            // The error counts are cleared when DateUtils.isSameDay says the stored time and the
            // server time differ. The server time is then stored on every call that gets past the
            // throttle, so counts build up only within one day as the server sees it.
            long lastErrorReset = PrefsHolder.getInstance().preferences.getLong("lck_csjerrsnretim", 0);
            long serverTime = CoinSdk.getInstance().getServerTime();
            if (!DateUtils.isSameDay(lastErrorReset, serverTime)) {
                CoinSdk.getInstance().clearCsjErrors();
            }
            PrefsHolder.getInstance().preferences.edit().putLong("lck_csjerrsnretim", serverTime).apply();
        }
        JSONObject body = new JSONObject();
        try {
            JSONObject errRsnData = new JSONObject();
            // For each reason the server listed last time under rptErrRsn, the count from
            // getCsjErrorCount is reported. On a first run the set is empty and errRsnData is sent
            // as an empty object. If a put fails, the catch drops errRsnData from the body but the
            // request is still sent.
            Set<String> errMessages = PrefsHolder.getInstance().preferences.getStringSet("lck_csjerrsnset", Collections.emptySet());
            for (String message : errMessages) {
                errRsnData.put(message, CoinSdk.getInstance().getCsjErrorCount(message));
            }
            body.put("errRsnData", errRsnData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String controlUrl = UrlBuilder.signUrl(CoinSdk.getInstance().getContext(),
                "https://api.rewards.example/api/v1/sf/st?rqcs=" + requestSource);
        JsonRequest task = new JsonRequest(controlUrl,
                body,
                new RequestCallback() {
                    @Override
                    public void onSuccess(@NonNull Object response) {
                        PrefsHolder.getInstance().preferences.edit().putLong("lck_lasctl", System.currentTimeMillis()).apply();
                        PrefsHolder.getInstance().preferences.edit().putString("lck_lasctlcofrlt", response.toString()).apply();
                        if (response instanceof JSONObject) {
                            JSONObject data = (JSONObject) response;
                            // optString returns an empty string when fk is missing, and then the
                            // stored flag is left as it was. Any non-empty value other than "t"
                            // stores false.
                            String enableFk = data.optString("fk");
                            if (!enableFk.isEmpty()) {
                                PrefsHolder.getInstance().preferences.edit().putBoolean("lck_fkrwenble", "t".equals(enableFk)).apply();
                            }

                            // Fresh rules are checked against the long stored under lck_sevtim,
                            // not the wall clock. When that key is absent it reads as 0, so every
                            // entry with a positive ut is kept.
                            MireVelApi.applyAdForbiddenRules(data, PrefsHolder.getInstance().preferences.getLong("lck_sevtim", 0));

                            try {
                                // getJSONArray throws when rptErrRsn is missing. The local catch
                                // then keeps the previously stored reason set, and the bid weights
                                // below are still processed.
                                JSONArray errRsn = data.getJSONArray("rptErrRsn");
                                Set<String> errReasonSet = new HashSet<>();
                                for (int i = 0, l = errRsn.length(); i < l; i++) {
                                    errReasonSet.add(errRsn.get(i).toString());
                                }
                                PrefsHolder.getInstance().preferences.edit().putStringSet("lck_csjerrsnset", errReasonSet).apply();

                                if (CoinSdk.getInstance().isDebugMode()) {
                                    Log.e("=====", "csj err reason set : " + errReasonSet);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // If bidWeight is absent, no weight is touched. If it is present, each
                            // of the three keys falls back to "1" when it is missing.
                            JSONObject bidWeights = data.optJSONObject("bidWeight");
                            if (bidWeights != null) {
                                RewardManager.getInstance().setBidWeight("RV", bidWeights.optString("RV", "1"));
                                RewardManager.getInstance().setBidWeight("FSV", bidWeights.optString("FSV", "1"));
                                RewardManager.getInstance().setBidWeight("IT", bidWeights.optString("IT", "1"));
                            }
                        }
                    }

                    // Errors change nothing, so lck_lasctl stays old and the next call is not
                    // throttled by this attempt.
                    @Override
                    public void onError(ErrorInfo message) {
                    }
                }) {
            @Override
            public void onMessage(ErrorInfo message) {
                // Either of these two codes stores the message text under lck_adfbidall. Any other
                // message resets it to an empty string.
                if ("H2000001".equals(message.code) || "H2000002".equals(message.code)) {
                    PrefsHolder.getInstance().preferences.edit().putString("lck_adfbidall", message.getMessage()).apply();
                } else {
                    PrefsHolder.getInstance().preferences.edit().putString("lck_adfbidall", "").apply();
                }
            }
        };
        task.postAsync();
    }

    /**
     * 获取客服QQ号码
     */
    public static void fetchCustomerServiceContact(@NonNull final CustomerServiceType type, @NonNull final StringCallback callback) {
        // The work runs on CoinSdk.executor, and the callback is always posted to the CoinSdk
        // handler. A non-200 status or any exception, including a missing JSON key, delivers an
        // empty string.
        CoinSdk.executor.execute(() -> {
            try {
                URL url = new URL(JsonRequest.serverUrl("https://res.rewards.example/config/customer_service.json"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
                connection.setDoInput(true);
                connection.setUseCaches(false);
                connection.setInstanceFollowRedirects(true);
                // The identity encodings ask for an uncompressed body, so StreamUtil.readString
                // gets plain text.
                connection.setRequestProperty("connection", "keep-alive");
                connection.setRequestProperty("Content-Encoding", "identity");
                connection.setRequestProperty("Accept-Encoding", "identity");
                connection.setRequestProperty("Charset", "UTF-8");
                connection.connect();
                int code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    String result = StreamUtil.readString(connection.getInputStream());
                    JSONObject json = new JSONObject(result);
                    // CustomerServiceType.OUT reads "service_qq_w" and every other type reads
                    // "service_qq". The value is a comma list with one entry chosen at random. An
                    // empty entry is passed to the callback but not cached.
                    String welfareQQ = json.getString(type == CustomerServiceType.OUT ? "service_qq_w" : "service_qq");
                    String[] qqArr = welfareQQ.split(",");
                    // Example: "a,b,c" splits into 3 parts and nextInt(3) picks index 0 to 2. A
                    // value with no comma gives one part, so nextInt(1) always picks it.
                    final String qq = qqArr[new Random().nextInt(qqArr.length)];
                    if (!TextUtils.isEmpty(qq)) {
                        // The cache key includes type.name(), so each CustomerServiceType keeps
                        // its own cached contact.
                        PrefsHolder.getInstance().putString("lck_custsev_" + type.name(), qq);
                    }
                    CoinSdk.getInstance().getHandler().post(() -> {
                        if (CoinSdk.getInstance().isDebugMode()) {
                            Log.e("=====", "getServiceContact " + qq);
                        }
                        callback.onResult(qq);
                    });
                } else {
                    CoinSdk.getInstance().getHandler().post(() -> callback.onResult(""));
                }
            } catch (Exception e) {
                e.printStackTrace();

                CoinSdk.getInstance().getHandler().post(() -> {
                    callback.onResult("");
                });
            }
        });
    }

    /**
     * 微信登陆
     */
    public static void loginWithWeChat(String code, boolean isInvite, @NonNull final RequestCallback callback) {
        // code and the invite flag are joined into the query before signing, so they must be in
        // place before signUrl runs.
        String url = "https://api.rewards.example/api/v1/users/login?code=" + code + "&type=WeChat";
        // 0代表不是被邀请，1代表被邀请
        url += "&invt=" + (isInvite ? "1" : "0");
        url = UrlBuilder.signUrl(CoinSdk.getInstance().getContext(), url);
        JSONObject params = new JSONObject();
        try {
            // If getDeviceJson throws, params stays empty but the login request is still sent.
            params.put("tpId", DeviceIdHelper.getDeviceJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonRequest task = new JsonRequest(url, params, callback);

        // useHeaders is cleared before postAsync, so it takes effect for this request only.
        task.useHeaders = false;
        task.postAsync();
    }

    /**
     * The TreeMap sorts the keys so that the signed string has a fixed order. Example: params
     * {b=2, a=1} with cvn C and ts T gives "[cvn=C&ts=T&a=1&b=2]", which goes into ParamsUtils.oo.
     * cvn and ts are read from the map that signedUrlAndParams returned, so they match the values
     * in signed.first. callback may be null.
     */
    public static void reportClick(Map<String, String> params, @Nullable final ResponseCallback<Boolean> callback) {
        TreeMap<String, String> sortedParams = new TreeMap<>(params);

        final Pair<String, Map<String, String>> signed = UrlBuilder.signedUrlAndParams(CoinSdk.getInstance().getContext(), "https://report.rewards.example/api/v1/report/click");
        String cvn = signed.second.get("cvn");
        String ts = signed.second.get("ts");

        StringBuilder buffer = new StringBuilder();
        buffer.append("[");
        {
            buffer.append("cvn=").append(cvn);
            buffer.append("&ts=").append(ts);
            for (Map.Entry<String, String> entry : sortedParams.entrySet()) {
                buffer.append("&").append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        buffer.append("]");

        String ss = ParamsUtils.oo(buffer.toString());
        if (CoinSdk.getInstance().isDebugMode()) {
            Log.e("JsonRequest", "original: " + buffer + " , ss: " + ss);
        }
        // ss is put after the params are copied, so an incoming key named ss is overwritten by the
        // signature.
        final JSONObject object = new JSONObject(sortedParams);
        try {
            object.put("ss", ss);
        } catch (JSONException exp) {
            // do nothing
        }

        final JsonRequest task = new JsonRequest(signed.first, object, new RequestCallback() {
            @Override
            public void onSuccess(@NonNull Object response) {
                // On success the callback first gets true, then the raw body text.
                if (callback != null) {
                    callback.onResponse(true);
                    callback.onResponseBody(response.toString());
                }
            }

            @Override
            public void onError(ErrorInfo error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
        task.postAsync();
    }

    /**
     * 将 id 列表回调给监听器
     */
    public static void notifyIdList(@NonNull final JSONArray data) {
        // Does nothing when no IdListCallback is configured. If getString throws partway through,
        // the list keeps the entries read so far and is still delivered.
        final IdListCallback callback = CoinSdk.getInstance().getSdkConfig().idListCallback;
        if (callback != null) {
            ArrayList<String> list = new ArrayList<>();
            try {
                for (int i = 0, l = data.length(); i < l; i++) {
                    list.add(data.getString(i));
                }
            } catch (Exception exp) {
                // do nothing
            }
            callback.onIdsReady(list);
        }
    }

    /**
     * Builds two rule groups from data: ct for forbidden platforms and ids, and oct for content
     * filters. An entry is active only while nowTime < ut, and a missing ut reads as 0. Example:
     * with nowTime 1000, {platform:"x", ut:2000} forbids platform x, while {platform:"x", aid:"7",
     * ut:500} is skipped. A non-object entry throws JSONException. In ct that means nothing is
     * applied. In oct the forbidden sets are already applied but setFilterRules is never reached.
     */
    public static void applyAdForbiddenRules(@NonNull final JSONObject data, final long nowTime) {
        try {
            Set<String> forbiddenPlatform = new HashSet<>();
            Set<Pair<String, String>> forbiddenId = new HashSet<>();
            JSONArray ct = data.optJSONArray("ct");
            if (ct == null) {
                ct = new JSONArray();
            }
            for (int i = 0, l = ct.length(); i < l; i++) {
                JSONObject obj = ct.getJSONObject(i);
                String platform = obj.optString("platform");
                String aid = obj.optString("aid");
                long ut = obj.optLong("ut");
                if (nowTime < ut) {
                    // An empty aid forbids the whole platform. Otherwise only the (platform, aid)
                    // pair is forbidden.
                    if (TextUtils.isEmpty(aid)) {
                        forbiddenPlatform.add(platform);
                    } else {
                        forbiddenId.add(new Pair<>(platform, aid));
                    }
                }
            }
            // resetRules runs before the two setters, which then receive the freshly built sets,
            // possibly empty.
            AdContext.resetRules(AdContext.currentRules());
            AdContext.setForbiddenIds(forbiddenId);
            AdContext.setForbiddenPlatforms(forbiddenPlatform);
            if (CoinSdk.getInstance().isDebugMode()) {
                Log.e("=====", "forbidden ids " + forbiddenId);
                Log.e("=====", "forbidden platforms " + forbiddenPlatform);
            }

            Set<String> allowedDomains = new HashSet<>();
            Set<String> allowedBundles = new HashSet<>();
            Set<String> blockedDomains = new HashSet<>();
            Set<String> blockedBundles = new HashSet<>();
            JSONArray oct = data.optJSONArray("oct");
            if (oct == null) {
                oct = new JSONArray();
            }
            for (int i = 0, l = oct.length(); i < l; i++) {
                JSONObject obj = oct.getJSONObject(i);
                String type = obj.optString("match_type");
                String content = obj.optString("match_ct");
                long ut = obj.optLong("ut");
                if (nowTime < ut) {
                    // Each match_type sends its content to one of the four sets as listed. Any
                    // other type, including an empty one, is ignored.
                    switch (type) {
                        case "ad_url": {
                            blockedDomains.add(content);
                            break;
                        }
                        case "title": {
                            allowedBundles.add(content);
                            break;
                        }
                        case "pkg": {
                            allowedDomains.add(content);
                            break;
                        }
                        case "company": {
                            blockedBundles.add(content);
                            break;
                        }
                    }
                }
            }
            // All four sets are rebuilt on every call, so an empty or missing oct still installs a
            // FilterRules with four empty sets.
            AdContext.setFilterRules(new FilterRules.Builder()
                    .setAllowedBundles(allowedBundles)
                    .setAllowedDomains(allowedDomains)
                    .setBlockedDomains(blockedDomains)
                    .setBlockedBundles(blockedBundles)
                    .build());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报激励视频观看状态
     */
    public static void reportAdReward(RewardRecord data, @Nullable String vcToken, @Nullable String vcErrorCode, @NonNull final ResponseCallback<VerifyResult> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("reqId", data.reqId);
            params.put("taskCode", data.taskCode);
            params.put("adPid", data.adPid);
            params.put("adt", data.adType);
            params.put("tid", data.tid);
            params.put("vsTs", data.vsTs);
            params.put("vfTs", data.vfTs);
            params.put("vdur", data.vdur);
            params.put("adAppId", data.adAppId);
            params.put("ylhTraceId", data.ylhTraceId);
            params.put("ylhTransId", data.ylhTransId);
            params.put("cvValid", data.cvValid);
            params.put("cvCode", data.cvCode);

            // The four caseType counters are sent only when caseType is non-null.
            if (data.caseType != null) {
                params.put("caseType", data.caseType);
                params.put("continueViewContinueShowNum", data.continueViewShowNum);
                params.put("continueViewInterruptShowNum", data.continueInterruptShowNum);
                params.put("directViewShowNum", data.directViewShowNum);
            }

            {
                params.put("bid", data.bid);
                params.put("subBid", data.subBid);
            }

            if (data.extras != null) {
                for (Map.Entry<String, Object> entrySet : data.extras.entrySet()) {
                    params.put(entrySet.getKey(), entrySet.getValue());
                }
            }

            Map<String, String> map = LifecycleProvider.buildReportData();
            for (Map.Entry<String, String> entrySet : map.entrySet()) {
                params.put(entrySet.getKey(), entrySet.getValue());
            }

            // The vc fields are sent only when either value is given. vcSuccess is true exactly
            // when vcToken is non-null. Putting a null vcToken removes the key in org.json, so an
            // error-only report carries vcSuccess false and vcErrCode.
            if (vcToken != null || vcErrorCode != null) {
                params.put("vcSuccess", vcToken != null);
                params.put("vcToken", vcToken);
                if (!TextUtils.isEmpty(vcErrorCode)) {
                    params.put("vcErrCode", vcErrorCode);
                }
            }

            if (data.opInfo != null) {
                params.put("op", data.getOp());
                params.put("bpm", data.getBpm());
                params.put("bcs", data.getBcs());
            }

            params.put("subAdPid", data.subAdPid);
            params.put("rewardHappenType", data.rewardHappenType);

            // ptype is 2 for CashRecord and 1 for ActionRecord. For any other RewardRecord it is
            // left out, along with the subtype fields.
            if (data instanceof RewardRecord.CashRecord) {
                RewardRecord.CashRecord cash = (RewardRecord.CashRecord) data;
                params.put("ptype", 2);
                params.put("rewardType", cash.rewardType);
                params.put("redenv", cash.redenv);
                params.put("baseAmount", cash.baseAmount);
                params.put("round", cash.round);
            } else if (data instanceof RewardRecord.ActionRecord) {
                RewardRecord.ActionRecord action = (RewardRecord.ActionRecord) data;
                params.put("ptype", 1);
                params.put("actionType", action.actionType);
                params.put("hasClick", action.hasClick);
                params.put("ctoken", action.ctoken);
                params.put("arpuChannel", action.arpuChannel);
                params.put("beginTime", action.beginTime);
            }

            params.put("tpId", DeviceIdHelper.getDeviceJson());
            // Example: channel c1, tid t9 and op o give "cvn=c1&tid=t9&op=o" as the input to
            // ParamsUtils.oo.
            String sign = ParamsUtils.oo(String.format("cvn=%s&tid=%s&op=%s", CoinSdk.getInstance().getChannelId(), data.tid, data.getOp()));
            params.put("ss", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonRequest task = new JsonRequest(UrlBuilder.build("https://api.rewards.example/api/v1/task/adar"), params, new RequestCallback() {
            @Override
            public void onSuccess(@NonNull Object response) {
                if (response instanceof JSONObject) {
                    JSONObject object = (JSONObject) response;
                    // vcCd is read as seconds and stored as milliseconds next to an
                    // elapsedRealtime base. Example: 30 stores 30000. A value of 0, or a missing
                    // key, clears both entries.
                    long cooldown = object.optLong("vcCd", 0);
                    if (cooldown > 0) {
                        PrefsHolder.getInstance().preferences.edit().putLong("lck_rvcdbottim", SystemClock.elapsedRealtime()).apply();
                        PrefsHolder.getInstance().preferences.edit().putLong("lck_rvcdlftim", cooldown * 1000L).apply();
                    } else {
                        PrefsHolder.getInstance().preferences.edit().putLong("lck_rvcdbottim", 0).apply();
                        PrefsHolder.getInstance().preferences.edit().putLong("lck_rvcdlftim", 0).apply();
                    }

                    // vcVerify is stored under lck_rvndcapa and defaults to false when absent.
                    boolean vcVerify = object.optBoolean("vcVerify", false);
                    PrefsHolder.getInstance().preferences.edit().putBoolean("lck_rvndcapa", vcVerify).apply();

                    // onResponse fires only for a JSONObject body, but onResponseBody fires for
                    // every successful response.
                    VerifyResult result = VerifyResult.parse(object);
                    callback.onResponse(result);
                }
                callback.onResponseBody(response.toString());
            }

            @Override
            public void onError(ErrorInfo error) {
                callback.onError(error);
            }
        });
        task.postAsync();

        // always query ad control info
        MireVelApi.queryMireVel(2);
    }

    /**
     * Returns early once both AppType and BuyType are known. lck_apkgtpcot counts successful
     * queries, and at 100 querying stops for good. noFrequencyLimit skips the 30-second check, and
     * retryAppTypeTask passes true. The current count is sent as retryCount.
     */
    public static void queryAppType(final boolean noFrequencyLimit) {
        if (!CoinSdk.getInstance().isInitialized()) {
            return;
        }
        if (TextUtils.isEmpty(CoinSdk.getInstance().getAccessToken())) {
            return;
        }
        if (CoinSdk.getInstance().getAppType() != AppType.UNKNOWN && CoinSdk.getInstance().getBuyType() != BuyType.UNKNOWN) {
            return;
        }
        final int count = PrefsHolder.getInstance().preferences.getInt("lck_apkgtpcot", 0);
        if (count >= 100) {
            if (CoinSdk.getInstance().isDebugMode()) {
                Log.e("=====", "queryAppType max query");
            }
            return;
        }
        {
            if (!noFrequencyLimit) {
                long lastQuery = PrefsHolder.getInstance().preferences.getLong("lck_apkgtptim", 0);
                if (Math.abs(System.currentTimeMillis() - (lastQuery)) < 30_000) {
                    if (CoinSdk.getInstance().isDebugMode()) {
                        Log.e("=====", "queryAppType too frequently");
                    }
                    return;
                }
            }
        }
        String url = UrlBuilder.signUrl(CoinSdk.getInstance().getContext(), "https://api.rewards.example/api/v1/users/dt?retryCount=" + count);
        final JsonRequest task = new JsonRequest(url, new JSONObject(), new RequestCallback() {
            @Override
            public void onSuccess(@NonNull Object response) {
                AppTypeListener callback = CoinSdk.getInstance().getSdkConfig().appTypeListener;
                boolean[] incomplete = new boolean[]{false, false};
                if (response instanceof JSONObject) {
                    JSONObject object = (JSONObject) response;
                    String value = object.optString("uf");
                    AppType newAppType = null;
                    // Only "n" and "y" map to an AppType. Any other value, or a missing uf, marks
                    // the app type incomplete.
                    switch (value) {
                        case "n": {
                            newAppType = AppType.N;
                            break;
                        }
                        case "y": {
                            newAppType = AppType.Y;
                            break;
                        }
                    }

                    if (newAppType != null) {
                        final AppType oldAppType = CoinSdk.getInstance().getAppType();
                        // The enum ordinal is what gets stored, so reordering AppType would change
                        // the meaning of saved values.
                        PrefsHolder.getInstance().preferences.edit().putInt("lck_apkgtp", newAppType.ordinal()).apply();
                        // callback AppType
                        if (oldAppType != newAppType && callback != null) {
                            // The listener is told only when the new value differs from
                            // getAppType(), and only if one is configured.
                            callback.onAppType(newAppType);
                        }
                    } else {
                        incomplete[0] = true;
                    }

                    value = object.optString("fa");
                    // Only "r" stores BuyType.Y. Any other fa value leaves the stored buy type
                    // alone and marks it incomplete.
                    if ("r".equals(value)) {
                        final BuyType oldBuyType = CoinSdk.getInstance().getBuyType();
                        PrefsHolder.getInstance().preferences.edit().putInt("lck_apkgbuytp", BuyType.Y.ordinal()).apply();
                        // callback BuyType
                        if (oldBuyType != BuyType.Y && callback != null) {
                            callback.onBuyType(BuyType.Y);
                        }
                    } else {
                        incomplete[1] = true;
                    }
                }
                // The timestamp and count advance on every success, even when the body is not a
                // JSONObject.
                PrefsHolder.getInstance().preferences.edit().putLong("lck_apkgtptim", System.currentTimeMillis()).apply();
                PrefsHolder.getInstance().preferences.edit().putInt("lck_apkgtpcot", count + 1).apply();

                // 数据不完整时延迟重试，最多3次
                if (incomplete[0] || incomplete[1]) {
                    // appTypeRetryCount is static and is not reset in this method. So the success
                    // and error paths together schedule at most 3 retries per process.
                    // removeCallbacks before postDelayed keeps at most one retry pending, 10
                    // seconds out.
                    if (appTypeRetryCount < 3) {
                        appTypeRetryCount += 1;

                        CoinSdk.getInstance().getHandler().removeCallbacks(retryAppTypeTask);
                        CoinSdk.getInstance().getHandler().postDelayed(retryAppTypeTask, 10_000);
                    }
                }
            }

            @Override
            public void onError(ErrorInfo error) {
                if (appTypeRetryCount < 3) {
                    appTypeRetryCount += 1;

                    CoinSdk.getInstance().getHandler().removeCallbacks(retryAppTypeTask);
                    CoinSdk.getInstance().getHandler().postDelayed(retryAppTypeTask, 10_000);
                }
            }
        });
        task.getAsync();
    }

    /**
     * Shared retry counter for queryAppType's delayed retries. It is read and incremented in the
     * request callbacks.
     */
    public static int appTypeRetryCount;
    /**
     * A single Runnable instance, so removeCallbacks can cancel a retry that is still pending. It
     * calls queryAppType(true), which skips the 30-second throttle.
     */
    public static final Runnable retryAppTypeTask = () -> queryAppType(true);
}
