/*
 * Process-wide singleton that starts the coin, report, open ID and ad SDKs and holds the signed-in
 * user's balance (coins, balloons, lastCoins, totalReward), pushing it to LiveData and listeners
 * through notifyBalanceChanged. init stores the context and starts reporting and the coin SDK; the
 * coin SDK's id list then drives initAdSdk, whose completion preloads the ad slots. Reward
 * requests pick a RewardAdapter by reward type, hand it to RewardManager.getReward, and send
 * outcomes out as JSON strings through sendRewardResult. redRewardJson, coinsRewardJson and
 * adTypeInfo are shared with RewardViewHandler and RedPacketRewardCallback to join two async
 * results. Many methods read context, so init or setContext must run first.
 */
package com.ralbevik.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import com.fun.openid.sdk.FunOpenIDSdk;
import com.google.gson.Gson;
import com.lorsalin.coin.sdk.RewardManager;
import com.lorsalin.coin.sdk.redpacket.RedPacketReward;
import com.lorsalin.coin.sdk.redpacket.SignTaskResult;
import com.med.plugin.rc.RC;
import com.med.plugin.rc.RCCallback;

import ads.core.AdContext;
import ads.core.AdEventRelay;
import ads.core.AdListenerAdapter;
import ads.core.AdLoadListener;
import ads.core.AdManagerConfig;
import ads.core.AdLoadRequest;
import ads.core.NativeAd;
import ads.core.LoadListenerAdapter;

import account.AdControl;
import app.info.AppInfo;
import app.window.ActivityTracker;

import api.ApiClient;
import api.ClockInInfo;
import api.ClockInResponse;
import api.RedPacketRequest;

import report.ReportCallback;
import report.ReportConfig;

import util.CalendarHelper;
import util.DensityUtil;
import util.LogUtil;
import util.MainThread;
import util.SharedPrefs;
import util.StreamUtil;

import model.WithdrawResult;
import model.VerifyResult;
import model.RewardItem;
import model.WithdrawalInfo;
import model.BehaviorResult;
import model.UserInfo;
import model.WithdrawalRecord;

import identity.OpenIdManager;

import callback.ErrorHook;
import callback.IdListCallback;
import callback.ResponseCallback;
import callback.AppTypeListener;

import api.ErrorInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardSdkManager {
    /**
     * Height passed with banner load requests in showBannerAd and preloadBanner, next to a width
     * that has already been converted to dp.
     */
    private static final int AD_HEIGHT = 50;

    /**
     * Package-private so RewardViewHandler can forward continue-view and direct-view availability
     * to the same listener the coin adapters here use.
     */
    ViewEnableListener viewEnableListener;
    private BalanceListener balanceListener;
    private BalloonBalanceListener balloonListener;
    private StringResultCallback loginCallback;
    /**
     * Created lazily by showLoadingDialog and set back to null when it is dismissed, so the next
     * show builds a new dialog on the activity given at that time.
     */
    private RotatingLoadingDialog loadingDialog = null;
    private UserInfo userInfo;
    private ClockInInfo signInfo;
    /**
     * Package-private so RewardViewHandler can report reward count changes through it; the coin
     * adapters in this class call it too.
     */
    ActionCallback<Integer> rewardCountCallback;
    private ActionCallback<Integer> signCountCallback;
    private ActionCallback<SignTaskResult> signTaskCallback;
    private ActionCallback<ClockInInfo> signInfoCallback;
    private ActionCallback<RedPacketReward> redPacketCallback;
    private LocalBalloonBalanceListener localBalloonListener;
    private ActionCallback<String> authCallback;
    private SignTaskResult signTaskResult;
    /**
     * Divisor for toCoins and for the local balloon display. 0.01 matches the lowest level band,
     * and init and setPassLevel replace it through rewardRatioForLevel.
     */
    private double rewardRatio = 0.01;
    /**
     * Shows at most two decimals. The constructor sets rounding to DOWN, so 1.239 formats as
     * "1.23" and never as "1.24"; displayed balances are truncated, not rounded.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("#.##");
    private long initTime;
    /**
     * True while loadUserInfo's request is in flight. The global error hook ignores errors during
     * that time, which leaves a failed login to loadUserInfo's own onError and its dialog.
     */
    private boolean userInfoLoading = false;
    /**
     * Makes RC.d run at most once even if initAdSdk is entered again; the rest of initAdSdk,
     * including AdContext.init, has no such guard.
     */
    private boolean sdkInitialized = false;
    private AdContext.AdInitListener adInitListener;
    private RewardAdListener rewardListener;
    private Activity holderActivity;
    private Context context;
    private String channel;

    /**
     * Balance state is package-private so RewardViewHandler and RedPacketRewardCallback can write
     * it directly. totalReward comes from red packet and sign info responses; coins, balloons and
     * lastCoins come from user info, ad rewards and the prize wheel.
     */
    long totalReward = 0;
    long coins = 0;
    long lastCoins = 0;
    long balloons = 0;
    int redPacketCount = 0;
    /**
     * Seeded with the starting zero. notifyBalanceChanged updates both with postValue, so it may
     * be called off the main thread and observers receive the value on the main thread.
     */
    public MutableLiveData<Long> coinsLiveData = new MutableLiveData<>(coins);
    public MutableLiveData<Long> balloonsLiveData = new MutableLiveData<>(balloons);
    private ActionCallback<String> rewardJsonCallback;
    private int clockInCount = 0;
    private int viewedAdCount = 0;
    /**
     * Join slots for a NORMAL reward: a null slot means that half has not arrived yet.
     * sendRewardResult, or the handler when no result is wanted, resets all three to null.
     */
    JSONObject redRewardJson = null;
    JSONObject coinsRewardJson = null;
    RewardManager.RewardTarget adTypeInfo = null;
    /**
     * rewardVideoLoading, interstitialLoading and fullscreenVideoLoading stop the matching preload
     * method from issuing a second request while one is pending. bannerLoading and nativeLoading
     * instead decide whether a load that finishes is still shown.
     */
    private boolean rewardVideoLoading  = false;
    /**
     * Package-private because AdCloseListener clears it when an interstitial is shown.
     */
    boolean interstitialLoading = false;
    private boolean fullscreenVideoLoading = false;
    private boolean bannerLoading = false;
    private boolean nativeLoading = false;

    /**
     * Holder idiom: the JVM initializes this nested class once, on the first getInstance call, so
     * every caller gets the same instance and it is not built before it is needed.
     */
    private static class InstanceHolder {
        private static final RewardSdkManager INSTANCE = new RewardSdkManager();
    }

    private RewardSdkManager() {
        decimalFormat.setRoundingMode(java.math.RoundingMode.DOWN);
    }

    public static RewardSdkManager getInstance() {
        return RewardSdkManager.InstanceHolder.INSTANCE;
    }

    public void setSignTaskCallback(ActionCallback<SignTaskResult> signTaskCallback) {
        this.signTaskCallback = signTaskCallback;
    }

    public void setSignCountCallback(ActionCallback<Integer> signCountCallback) {
        this.signCountCallback = signCountCallback;
    }

    public void setRewardCountCallback(ActionCallback<Integer> callback) {
        this.rewardCountCallback = callback;
    }

    /**
     * Does nothing unless the report SDK says it is ready. It is called from init and again from
     * the report SDK's onReady callback, so open ID starts at whichever of the two points sees
     * readiness.
     */
    private void initOpenId(Application application) {
        if (com.fun.report.sdk.ReportManager.getInstance().isReady()) {
            OpenIdManager.getInstance().init(application, FunOpenIDSdk.getAndroidId(application));
        }
    }

    /**
     * Order matters: context is set first because getChannel, called while the coin SDK is
     * configured, reads it; the report SDK is initialized before initOpenId checks its readiness.
     */
    public void init(Application application) {
        this.context = application;
        initAdReport(application);
        initOpenId(application);
        initRewardSdk(application);

        // Restores the ratio from the saved pass level, so a stored level of 25 gives 0.03 from
        // the first reward on.
        rewardRatio = rewardRatioForLevel(PrefsHelper.INSTANCE.getPassLevel());
    }

    /**
     * Reads the flags recorded by setPermissionGranted in the app's own preferences, not the
     * system's current grant state; both flags must have been recorded for a true result.
     */
    public boolean hasPermissions() {
        return isPermissionGranted(Manifest.permission.READ_PHONE_STATE)
                && isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Configures the coin SDK with the manifest channel as app id and the package label as code
     * id. Its id list callback is what later starts the ad SDK, so ads cannot load before that
     * list arrives.
     */
    private void initRewardSdk(final Application application) {
        com.lorsalin.coin.sdk.CoinSdk.getInstance().init(application, new com.lorsalin.coin.sdk.AdConfig.Builder()
                .setAppId(getChannel())
                .setCodeId(AppInfo.getPackageLabel(application))
                .setCaseType(application.getString(StringIds.caseType))
                .setDebug(LogUtil.DEBUG)
                .setErrorHook(new ErrorHook() {
                    @Override
                    public void onGlobalErrorMessage(ErrorInfo error) {
                        LogUtil.log("JsonRequest GameRewardSdk onGlobalErrorMessage " + error.describe());
                        // Operator precedence groups the last two tests. The dialog path runs only
                        // for a logged-in user, outside a user info fetch, on an auth failure or
                        // forbidden error; every other error just returns.
                        if (userInfoLoading || !isLoggedIn() || !error.isAuthFail() && !error.isForbidden()) {
                            LogUtil.log("JsonRequest GameRewardSdk onGlobalErrorMessage other case");
                            return;
                        }

                        String errorTips = error.message;
                        // An empty server message falls back to the forbidden or auth-fail string
                        // resource, chosen by the error kind.
                        if (TextUtils.isEmpty(errorTips)) {
                            int resId = error.isForbidden() ? StringIds.forbiddenMessage : StringIds.authFailMessage;
                            errorTips = context.getString(resId);
                        }
                        // Without a holder activity no dialog is shown, but the session is still
                        // cleared below. The dialog's single button dismisses it and finishes the
                        // holder activity.
                        if (holderActivity != null) {
                            LogUtil.log("JsonRequest GameRewardSdk onGlobalErrorMessage holderActivity not null , show forbidden dialog");
                            new ConfirmDialog(holderActivity)
                                    .setTitleText(errorTips)
                                    .setSingleButton(holderActivity.getString(StringIds.confirmText), (ActionCallback<ConfirmDialog>) dialog -> {
                                        dialog.dismiss();
                                        holderActivity.finish();
                                    }).show();
                        } else {
                            LogUtil.log("JsonRequest GameRewardSdk onGlobalErrorMessage holderActivity is null , not show forbidden dialog");
                        }
                        LogUtil.log("JsonRequest GameRewardSdk onGlobalErrorMessage (isAuthFail or isForbidden), clear auth");
                        clearAuth();
                    }
                })
                .setAppTypeListener(new AppTypeListener() {
                    @Override
                    public void onAppType(com.lorsalin.coin.sdk.entity.AppType appType) {

                    }

                    @Override
                    public void onBuyType(com.lorsalin.coin.sdk.entity.BuyType sdkEntity) {

                    }
                })
                .setIdListCallback(new IdListCallback() {
                    @Override
                    public void onIdsReady(@NonNull List<String> ids) {
                        // Ad SDK start waits for this id list, and initAdSdk adds each id in it as
                        // a keyword to the ad config.
                        initAdSdk(application, ids);
                    }
                })
                .build());
        com.lorsalin.coin.sdk.CoinSdk.getInstance().getServerTime();
        // The report user id is the coin SDK's access token here; loadUserInfo sets it again after
        // login and clearAuth blanks it.
        com.fun.report.sdk.ReportManager.getInstance().setUserId(com.lorsalin.coin.sdk.CoinSdk.getInstance().getAccessToken());
    }

    /**
     * Divides by the current ratio and casts, truncating toward zero: amount 6 at ratio 1.0 gives
     * 6, and the same amount at ratio 0.01 gives about 600, with any fractional part dropped.
     */
    final long toCoins(long amount) {
        return (long) (amount / rewardRatio);
    }

    private void initAdReport(Application application) {
        // The app type is queried only when an app name is found, and the same fact is passed on
        // to the report config.
        final boolean hasAppName = AppInfo.getAppName(application) != null;
        if (hasAppName) {
            com.lorsalin.coin.sdk.CoinSdk.getInstance().queryAppType();
        }

        ReportConfig config = (new ReportConfig.Builder(application)).setAppName(AppInfo.getPackageLabel(application)).setDeviceId(DensityUtil.getDeviceId(application)).setEnabled(true).setHasAppName(hasAppName).setCallback(new ReportCallback() {
            @Override
            public void onReady() {
                // Report readiness is a second trigger for open ID start, covering the case where
                // init ran before the report SDK was ready.
                initOpenId(application);
            }

            @Override
            public void onEvent(String name) {
            }
        }).setDebug(LogUtil.DEBUG).build();
        // The report SDK is started with the built config; initOpenId in init then checks its
        // readiness.
        com.fun.report.sdk.ReportManager.getInstance().init(application, config);
    }

    /**
     * Pushes one balance snapshot to both LiveData objects and each registered listener in three
     * scales, all formatted through decimalFormat with truncation. With coins 12345 and
     * totalReward 250, the ratio-100 call gets "2.5" and "123.45", the balloon call's coin string
     * is "1.23", and the local balloon call at ratio 0.01 gets "123.45" and "1.23".
     */
    final void notifyBalanceChanged() {
        coinsLiveData.postValue(coins);
        balloonsLiveData.postValue(balloons);
        if (balanceListener != null) {
            balanceListener.onBalanceChanged(totalReward, coins);
            balanceListener.onBalanceChangedRatio100(decimalFormat.format(totalReward / 100d), decimalFormat.format(coins / 100d));
        }

        if (balloonListener != null) {
            balloonListener.onBalloonBalanceChanged(decimalFormat.format(balloons / 10000d), decimalFormat.format(coins / 10000d));
        }

        if (localBalloonListener != null) {
            localBalloonListener.onLocalBalloonBalanceChanged(decimalFormat.format(coins / rewardRatio / 10000d), decimalFormat.format(coins / 10000d));
        }
    }

    /**
     * True until the coin SDK is initialized, and afterwards for any app type other than N.
     */
    public boolean needRealNameAuth() {
        return !com.lorsalin.coin.sdk.CoinSdk.getInstance().isInitialized() || com.lorsalin.coin.sdk.CoinSdk.getInstance().getAppType() != com.lorsalin.coin.sdk.entity.AppType.N;
    }

    /**
     * Bands are checked from the top down, so the first threshold reached wins: level 35 gives
     * 0.05, level 50 or more gives 1.0, and anything under 10, negatives included, gives 0.01.
     */
    private double rewardRatioForLevel(int passLevel) {
        if (passLevel >= 50) {
            return 1.0;
        }
        if (passLevel >= 40) {
            return 0.2;
        }
        if (passLevel >= 30) {
            return 0.05;
        }
        if (passLevel >= 20) {
            return 0.03;
        }
        if (passLevel >= 10) {
            return 0.015;
        }
        return 0.01;
    }

    public void setRewardListener(@Nullable RewardAdListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    public boolean isFullscreenVideoReady() {
        // The slot id comes from string resources, so context must already be set; the result is
        // logged before it is returned.
        boolean result = AdContext.getInstance().isAdReady(context.getString(StringIds.fullscreenCode));
        LogUtil.log("isFullscreenVideoReady " + result);
        return result;
    }

    public boolean isInterstitialReady() {
        boolean result = AdContext.getInstance().isAdReady(context.getString(StringIds.game_interstitial_sid));
        LogUtil.log("isInterstitialReady " + result);
        return result;
    }

    /**
     * Reward types choose the adapter, modes map to option strings in openRewardView and
     * openRewardViewWithIds, and REWARD_NUM values choose which amount is reported.
     * REWARD_TYPE_ALL is handled only by requestReward; showRewardVideo returns without showing
     * anything for it.
     */
    public static final int REWARD_TYPE_ALL = 0;
    public static final int REWARD_TYPE_NORMAL = 3;
    public static final int REWARD_TYPE_RED_PACKET = 1;
    public static final int REWARD_TYPE_COIN = 2;
    public static final int REWARD_MODE_COMMON = 0;
    public static final int REWARD_MODE_CONTINUE = 1;
    public static final int REWARD_MODE_DIRECT = 2;
    public static final int REWARD_NUM_ORIGIN = 0;
    public static final int REWARD_NUM_CONTINUE = 1;
    public static final int REWARD_NUM_DIRECT = 2;

    public void showRewardVideo(Activity activity, int rewardType, int rewardMode, int rewardNum, @Nullable String rewardVideoId, @Nullable String interstitialId, @Nullable String fullscreenId, final boolean needResult) {
        // When no result is needed the adapter gets a null listener, the red and coin paths skip
        // sendRewardResult, and the NORMAL handler gets sendResult false.
        RewardAdListener rewardAdListener = needResult ? rewardListener : null;
        RewardAdapter adapter;
        switch (rewardType) {
            case REWARD_TYPE_RED_PACKET:
                adapter = new RewardAdapter(rewardAdListener) {
                    @Override
                    public void onRewardFinished() {
                        super.onRewardFinished();
                        RedPacketRequest redPacketRequest = new RedPacketRequest();
                        // The red packet requests built in this class and in RewardViewHandler all
                        // use this same action code.
                        redPacketRequest.actionCode = "NF0001";
                        ApiClient.requestRedPacket(redPacketRequest, new ResponseCallback<RedPacketReward>() {
                            @Override
                            public void onResponse(@NonNull RedPacketReward response) {
                                // A red-only result is sent: the coin part is null and no target
                                // is given, so the JSON carries no adType.
                                if (needResult) {
                                    try {
                                        JSONObject redPacket = new JSONObject();
                                        redPacket.put("number", response.number);
                                        sendRewardResult(redPacket, null, null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The total is updated and pushed whether or not a result was
                                // sent.
                                totalReward = response.totalNumber;
                                notifyBalanceChanged();
                            }

                            @Override
                            public void onError(ErrorInfo error) {
                                LogUtil.log("RedPacket getReward onError " + error.describe());
                            }

                            @Override
                            public void onResponseBody(String json) {

                            }
                        });
                    }
                };
                break;
            case REWARD_TYPE_COIN:
                adapter = new RewardAdapter(rewardAdListener) {
                    @Override
                    public void onRewardSuccess(@NonNull VerifyResult data, @NonNull String result, @NonNull RewardManager.RewardTarget rewardTarget) {
                        super.onRewardSuccess(data, result, rewardTarget);
                        if (needResult) {
                            try {
                                JSONObject coinsReward = new JSONObject();
                                long number;
                                // Picks the reported number: REWARD_NUM_CONTINUE uses
                                // continueAmount, REWARD_NUM_DIRECT converts amount with toCoins,
                                // and any other value reports amount unchanged.
                                switch (rewardNum) {
                                    case REWARD_NUM_CONTINUE:
                                        number = data.continueAmount;
                                        break;
                                    case REWARD_NUM_DIRECT:
                                        number = toCoins(data.amount);
                                        break;
                                    default:
                                        number = data.amount;
                                        break;
                                }
                                coinsReward.put("number", number);
                                sendRewardResult(null, coinsReward, rewardTarget);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Balance fields change only when the server returns positive coins, so a
                        // zero response keeps the local values; listeners are notified either way.
                        if (data.coins > 0) {
                            coins = data.coins;
                            balloons = data.balloons;
                            lastCoins = data.lastCoins;
                        }
                        notifyBalanceChanged();
                        // The reporter receives the balance after the update, so a zero coins
                        // response reports the old local value.
                        RewardReporter.reportCoinAdRewards(coins);
                        // Both storing the new count and calling back require a registered
                        // rewardCountCallback; without one a changed count is not kept.
                        if (data.countChanged && rewardCountCallback != null) {
                            redPacketCount = data.rewardCount;
                            rewardCountCallback.call(data.rewardCount);
                        }
                    }

                    @Override
                    public void onRewardCheck(boolean continueReward, boolean directReward) {
                        super.onRewardCheck(continueReward, directReward);
                        // The view listener hears both flags on every check; without a listener
                        // the check result is dropped.
                        if (viewEnableListener != null) {
                            viewEnableListener.onContinueViewEnable(continueReward);
                            viewEnableListener.onDirectViewEnable(directReward);
                        }
                    }

                    @Override
                    public void onRewardError(@NonNull ErrorInfo error, @NonNull RewardManager.RewardTarget rewardTarget) {
                        super.onRewardError(error, rewardTarget);
                        if (needResult) {
                            // With no amounts, the result JSON holds only adType, so the caller
                            // still receives a string naming the ad type when the coin reward
                            // fails.
                            sendRewardResult(null, null, rewardTarget);
                        }
                    }
                };
                break;
            case REWARD_TYPE_NORMAL:
                // NORMAL pairs a coin result with a red packet result, so it uses
                // RewardViewHandler, which joins them through the shared slots.
                adapter = new RewardViewHandler(this, rewardAdListener, rewardNum, needResult);
                break;
            default:
                // Unknown reward types, REWARD_TYPE_ALL included, return without opening any ad.
                return;
        }
        openRewardView(activity, rewardMode, rewardVideoId, interstitialId, fullscreenId, adapter);
    }

    /**
     * Turns each nullable single id into a one-element or empty list and the mode into its option
     * string; a mode outside the three constants maps to null.
     */
    public void openRewardView(Activity activity, int rewardMode, @Nullable String rewardVideoId, @Nullable String interstitialId, @Nullable String fullscreenId, RewardAdapter adapter) {
        Map<Integer, String> rewardModeMap = new HashMap<>();
        rewardModeMap.put(REWARD_MODE_COMMON, "COMMON");
        rewardModeMap.put(REWARD_MODE_CONTINUE, "CONTINUE_VIEW");
        rewardModeMap.put(REWARD_MODE_DIRECT, "DIRECT_VIEW");

        List<String> rewardVideoIds = new ArrayList<>();
        if (rewardVideoId != null) {
            rewardVideoIds.add(rewardVideoId);
        }
        List<String> interstitialIds = new ArrayList<>();
        if (interstitialId != null) {
            interstitialIds.add(interstitialId);
        }
        List<String> fullscreenIds = new ArrayList<>();
        if (fullscreenId != null) {
            fullscreenIds.add(fullscreenId);
        }
        // All ad opening goes through RewardManager.getReward; the adapter built by the caller
        // receives every callback for this ad.
        RewardManager.getInstance().getReward(activity,
                new RewardManager.RewardOption("CLOSE", 0,
                        rewardModeMap.get(rewardMode),
                        rewardVideoIds,
                        interstitialIds,
                        fullscreenIds),
                adapter);
    }

    public void loadUserInfo() {
        // Raised before the request so the global error hook stays quiet during login; both
        // onResponse and onError lower it.
        userInfoLoading = true;
        AdControl.fetch(new ResponseCallback<UserInfo>() {
            @Override
            public void onResponse(@NonNull UserInfo userInfo) {
                userInfoLoading =false;
                RewardSdkManager.this.userInfo = userInfo;
                // The fetched balance replaces the local values unconditionally, even when coins
                // is zero, and is pushed right away.
                coins = userInfo.coins;
                balloons = userInfo.balloons;
                lastCoins = userInfo.lastCoins;
                notifyBalanceChanged();
                // The uuid and the "name,id" avatar string are cached in preferences for getUuid
                // and getAvatarName.
                SharedPrefs.getInstance(context).putString("user_uuid", userInfo.uuid);
                com.fun.report.sdk.ReportManager.getInstance().setUserId(com.lorsalin.coin.sdk.CoinSdk.getInstance().getAccessToken());
                String avatarInfo = userInfo.avatarName + "," + userInfo.avatarId;
                SharedPrefs.getInstance(context).putString("user_avatar_name", avatarInfo);
                // authCallback receives the avatar string on success and an empty string on
                // failure.
                if (authCallback != null) {
                    authCallback.call(avatarInfo);
                }

                // After login the sign info, sign task result and reward list are refreshed, and
                // initTime records the coin SDK's server time.
                fetchSignInfo();
                fetchSignTaskResult();
                RewardRepository.INSTANCE.refreshRewards();
                initTime = com.lorsalin.coin.sdk.CoinSdk.getInstance().getServerTime();
            }

            @Override
            public void onError(ErrorInfo error) {
                userInfoLoading = false;
                // A failed fetch clears the session before reporting the failure to loginCallback,
                // so the callback sees a logged-out state.
                clearAuth();
                if (loginCallback != null) {
                    loginCallback.onFailure(error);
                }

                String errorTips = error.message;
                if (TextUtils.isEmpty(errorTips)) {
                    // Empty server messages fall back to the forbidden string or the generic login
                    // failure string.
                    errorTips = error.isForbidden() ? context.getString(StringIds.forbiddenMessage)
                            : context.getString(StringIds.loginFailMessage);
                }
                // The error dialog appears only when an authCallback is registered and a holder
                // activity is set; its button just dismisses it, unlike the global hook's dialog.
                if (authCallback != null) {
                    authCallback.call("");
                    if (holderActivity != null) {
                        new ConfirmDialog(holderActivity)
                                .setTitleText(errorTips)
                                .setSingleButton(holderActivity.getString(StringIds.confirmText), Dialog::dismiss).show();

                    }
                }
            }

            @Override
            public void onResponseBody(String json) {
                // loginCallback's success receives the raw response body, separate from the parsed
                // UserInfo handled in onResponse.
                if (loginCallback != null) {
                    loginCallback.onSuccess(json);
                }
            }
        });
    }

    /**
     * Registering the callback is what starts the user info fetch, so setting it again fetches
     * again.
     */
    public void setAuthCallback(@NonNull ActionCallback<String> authCallback) {
        this.authCallback = authCallback;
        loadUserInfo();
    }

    /**
     * Drops cached user and sign data, blanks the report user id and ends the coin SDK session;
     * the coin and balloon numbers are left as they were.
     */
    public void clearAuth() {
        userInfo = null;
        signInfo = null;
        com.fun.report.sdk.ReportManager.getInstance().setUserId("");
        com.lorsalin.coin.sdk.CoinSdk.getInstance().clearUserSession();
    }

    public boolean isTodaySigned() {
        // False until fetchSignInfo has stored a response and after clearAuth.
        return signInfo != null && signInfo.signedToday;
    }

    public void refreshSignTask() {
        requestSignTask();
    }

    public void addCalendarEventWithPermission(String title, int hourOfDay, int minutesBefore) {
        // Both calendar permissions must be granted to add the event directly; after the
        // permission screen, only WRITE_CALENDAR is checked again.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            addCalendarEvent(title, hourOfDay, minutesBefore);
        } else {
            String[] permissions = new String[2];
            permissions[0] = Manifest.permission.READ_CALENDAR;
            permissions[1] = Manifest.permission.WRITE_CALENDAR;
            PermissionActivity.SimplePermissionActivity.start(context, permissions, (needed, grantResults) -> {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                    addCalendarEvent(title, hourOfDay, minutesBefore);
                } else {
                    // A denial shows a long toast and adds nothing.
                    Toast.makeText(context, StringIds.calendarDenied, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Clearing the flag stops a pending showBannerAd load from being shown; holderActivity must be
     * set because it is read here without a null check.
     */
    public void hideBanner() {
        bannerLoading = false;
        FrameLayout frameLayout = (FrameLayout) holderActivity.getWindow().getDecorView();
        // The banner container is found by its fixed id, the same id showBanner assigns, and is
        // removed only if present.
        View view = frameLayout.findViewById(ViewIds.bannerLayoutId);
        if (view != null) {
            frameLayout.removeView(view);
        }
    }

    /**
     * Same as hideBanner, for the native container id and nativeLoading.
     */
    public void hideNative() {
        nativeLoading = false;
        FrameLayout frameLayout = (FrameLayout) holderActivity.getWindow().getDecorView();
        View view = frameLayout.findViewById(ViewIds.nativeLayoutId);
        if (view != null) {
            frameLayout.removeView(view);
        }
    }

    public void reportLevelPassed() {
        com.fun.report.sdk.ReportManager.getInstance().onLevelPassed();
    }

    public void reportPermissionsHandled() {
        com.fun.report.sdk.ReportManager.getInstance().onPermissionsHandled();
        // Device ids are initialized in the coin SDK right after the report SDK is told
        // permissions were handled.
        com.lorsalin.coin.sdk.CoinSdk.getInstance().initDeviceIds();
    }

    /**
     * Uses the stored rewardListener and holderActivity, so setHolderActivity must have been
     * called first.
     */
    public void requestReward(int rewardType, int rewardMode, int rewardNum, boolean useConfiguredIds) {
        doRequestReward(rewardType, rewardMode, rewardNum, useConfiguredIds);
    }

    // Always reports the reward result to the reward listener.
    private void doRequestReward(int rewardType, int rewardMode, int rewardNum, boolean useConfiguredIds) {
        RewardAdapter adapter;
        switch (rewardType) {
            case REWARD_TYPE_ALL:
                // A plain RewardAdapter: none of this class's red packet, coin or result handling
                // is added.
                adapter = new RewardAdapter(rewardListener);
                break;
            case REWARD_TYPE_RED_PACKET:
                adapter = new RewardAdapter(rewardListener) {
                    @Override
                    public void onRewardFinished() {
                        super.onRewardFinished();
                        RedPacketRequest redPacketRequest = new RedPacketRequest();
                        redPacketRequest.actionCode = "NF0001";
                        ApiClient.requestRedPacket(redPacketRequest, new ResponseCallback<RedPacketReward>() {
                            @Override
                            public void onResponse(@NonNull RedPacketReward response) {
                                try {
                                    JSONObject redPacket = new JSONObject();
                                    redPacket.put("number", response.number);
                                    // Unlike showRewardVideo, the red result is always sent here.
                                    sendRewardResult(redPacket, null, null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                totalReward = response.totalNumber;
                                notifyBalanceChanged();
                            }

                            @Override
                            public void onError(ErrorInfo error) {
                                LogUtil.log("RedPacket getReward onError " + error.describe());
                            }

                            @Override
                            public void onResponseBody(String json) {

                            }
                        });
                    }
                };
                break;
            case REWARD_TYPE_COIN:
                adapter = new RewardAdapter(rewardListener) {
                    @Override
                    public void onRewardSuccess(@NonNull VerifyResult data, @NonNull String result, @NonNull RewardManager.RewardTarget rewardTarget) {
                        super.onRewardSuccess(data, result, rewardTarget);
                        try {
                            JSONObject coinsReward = new JSONObject();
                            long number;
                            switch (rewardNum) {
                                case REWARD_NUM_CONTINUE:
                                    number = data.continueAmount;
                                    break;
                                case REWARD_NUM_DIRECT:
                                    number = toCoins(data.amount);
                                    break;
                                default:
                                    number = data.amount;
                                    break;
                            }
                            coinsReward.put("number", number);
                            sendRewardResult(null, coinsReward, rewardTarget);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The same positive-coins rule as in showRewardVideo applies here.
                        if (data.coins > 0) {
                            coins = data.coins;
                            balloons = data.balloons;
                            lastCoins = data.lastCoins;
                        }
                        notifyBalanceChanged();
                        RewardReporter.reportCoinAdRewards(coins);
                        if (data.countChanged && rewardCountCallback != null) {
                            redPacketCount = data.rewardCount;
                            rewardCountCallback.call(data.rewardCount);
                        }
                    }

                    @Override
                    public void onRewardCheck(boolean continueReward, boolean directReward) {
                        super.onRewardCheck(continueReward, directReward);
                        if (viewEnableListener != null) {
                            viewEnableListener.onContinueViewEnable(continueReward);
                            viewEnableListener.onDirectViewEnable(directReward);
                        }
                    }

                    @Override
                    public void onRewardError(@NonNull ErrorInfo error, @NonNull RewardManager.RewardTarget rewardTarget) {
                        super.onRewardError(error, rewardTarget);
                        // Every coin error sends an adType-only result here.
                        sendRewardResult(null, null, rewardTarget);
                    }
                };
                break;
            case REWARD_TYPE_NORMAL:
                // sendResult is fixed to true, so the joined result is always sent.
                adapter = new RewardViewHandler(this, rewardListener, rewardNum, true);
                break;
            default:
                return;
        }
        // Ad ids come from resources as useConfiguredIds selects, and the ad opens on
        // holderActivity.
        openRewardViewWithIds(holderActivity, rewardMode, useConfiguredIds, adapter);
    }

    public long getSignCoins() {
        // Zero until fetchSignInfo has stored a response, and again after clearAuth.
        return signInfo != null ? signInfo.signCoins : 0;
    }

    public boolean isPrivacyAccepted(Context context) {
        // Reads the flag that setPrivacyAccepted writes; the given context chooses the
        // preferences, not the stored one.
        return SharedPrefs.getInstance(context).getBoolean("isPrivacyAccept");
    }

    public void setLoginCallback(StringResultCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void setBalanceListener(BalanceListener balanceListener) {
        this.balanceListener = balanceListener;
        // Pushes the current balance at once only when both sign info and user info are loaded;
        // otherwise the listener waits for the next notifyBalanceChanged.
        if (signInfo != null && userInfo != null) {
            notifyBalanceChanged();
        }
    }

    public long getTotalReward() {
        return totalReward;
    }

    public void setBalloonListener(BalloonBalanceListener balloonListener) {
        this.balloonListener = balloonListener;
        // Here user info alone is enough for an immediate push.
        if (userInfo != null) {
            notifyBalanceChanged();
        }
    }

    public void setRedPacketCallback(ActionCallback<RedPacketReward> redPacketCallback) {
        this.redPacketCallback = redPacketCallback;
    }

    public void setSignInfoCallback(ActionCallback<ClockInInfo> signInfoCallback) {
        this.signInfoCallback = signInfoCallback;
        // Replays the cached sign info at once, so the callback must be non-null whenever sign
        // info is already loaded.
        if (signInfo != null) {
            signInfoCallback.call(signInfo);
        }
    }

    public void setHolderActivity(Activity holderActivity) {
        this.holderActivity = holderActivity;
        // Each call also retries the APK download fetch and loads the default cash tasks, not just
        // the first.
        ApkDownloadManager.retryFetch();
        NewCash.loadDefaultTasks();
        LogUtil.log("JsonRequest GameRewardSdk setHolderActivity, game start");
    }

    @Nullable
    public Activity getHolderActivity() {
        return holderActivity;
    }

    public String getAvatarName() {
        // Returns the "name,id" string loadUserInfo saved, or an empty string before any login.
        return SharedPrefs.getInstance(context).getString("user_avatar_name", "");
    }

    public void setLocalBalloonListener(LocalBalloonBalanceListener localBalloonListener) {
        this.localBalloonListener = localBalloonListener;
        if (userInfo != null) {
            notifyBalanceChanged();
        }
    }

    public int getClockInCount() {
        // Set by fetchSignInfo and by successful clock-ins in requestSignTask.
        return clockInCount;
    }

    public String getUuid() {
        return SharedPrefs.getInstance(context).getString("user_uuid");
    }

    public int getRewardCount() {
        // Set by fetchUserInfo and by the coin reward callbacks when the count changes.
        return redPacketCount;
    }

    public void setPrivacyAccepted(Context context) {
        SharedPrefs.getInstance(context).putBoolean("isPrivacyAccept", true);
    }

    public void setContext(Context context) {
        // Replaces the context that init stored; later resource and preference reads use it.
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String readRawConfig() {
        try {
            // Any failure, including a missing resource, returns "[]", an empty JSON array.
            return StreamUtil.readString(getContext().getResources().openRawResource(RawIds.configJson));
        } catch (Exception e) {
            return "[]";
        }
    }

    public void setPassLevel(int passLevel) {
        // Persists first so init restores the same ratio on the next start; level 20 gives 0.03.
        PrefsHelper.INSTANCE.setPassLevel(passLevel);
        rewardRatio = rewardRatioForLevel(passLevel);
    }

    public void refreshAll() {
        // fetchUserInfo does nothing when logged out, but the other three requests are issued
        // regardless.
        fetchUserInfo();
        fetchSignInfo();
        fetchSignTaskResult();
        RewardRepository.INSTANCE.refreshRewards();
    }

    public void setAdInitListener(AdContext.AdInitListener listener) {
        adInitListener = listener;
    }

    private void initAdSdk(final Application application, List<String> rewardIds) {
        // Exceptions from RC.d are swallowed, so a failure there does not stop the ad SDK start,
        // and the flag is set either way.
        if (!sdkInitialized) {
            try {
                RC.d(new RCCallback() {
                    @Override
                    public void onForbiddenCtr(String word, String interceptor) {

                    }

                    @Override
                    public void onEnable() {

                    }

                    @Override
                    public void onWarnCtr(String word, String interceptor) {

                    }
                });
            } catch (Exception e) {
            }
            sdkInitialized = true;
        }
        // The app id and key come from string resources and the package label is the placement id;
        // muting follows the debug flag.
        final AdManagerConfig.Builder builder = new AdManagerConfig.Builder(application)
                .setAppId(application.getResources().getString(StringIds.appId))
                .setAppKey(application.getString(StringIds.appKey))
                .setPlacementId(AppInfo.getPackageLabel(application))
                .setDebugEnabled(true)
                .setTestEnabled(false)
                .setMutedByDefault(LogUtil.DEBUG)
                .setAutoRefresh(true);
        for (String id : rewardIds) {
            builder.addKeyword(id);
        }
        // When needsSdkInit is true, the four listed platforms get equal weights of 3.
        if (SdkApplication.instance.needsSdkInit()) {
            Map<String, Integer> platformWeights = new HashMap<>();
            platformWeights.put("csj", 3);
            platformWeights.put("ks", 3);
            platformWeights.put("gdt", 3);
            platformWeights.put("baidu", 3);
            AdContext.setPlatformWeights(platformWeights);
        }
        AdContext.init(builder.build(), new AdEventRelay() {
            @Override
            public void showAd(String adType, String codeId, String platformName, double basePrice) {
                super.showAd(adType, codeId, platformName, basePrice);
                // A substring test, so any ad type name containing "RewardVideo" counts.
                if (adType.contains("RewardVideo")) {
                    // After a reward video shows, its slot is refilled after 15 seconds, and the
                    // interstitial and fullscreen slots after 5 seconds, on the main thread.
                    MainThread.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            preloadRewardVideo();
                        }
                    }, 15000L);

                    MainThread.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            preloadInterstitial();
                            preloadFullscreenVideo();
                        }
                    }, 5000L);

                    // Only reward video shows are reported with their base price and counted.
                    RewardReporter.reportCpmAdRewards(basePrice);
                    RewardReporter.reportAdCount();
                }
            }

            @Override
            public void failAd(String adType, String codeId, String platformName, double basePrice, int errorCode, String errorMessage) {
                super.failAd(adType, codeId, platformName, basePrice, errorCode, errorMessage);
                LogUtil.log(String.format("FunAdSdk FunAdCallbackWithBasePrice onAdLoadError adType:%s basePrice:%.2f errorCode:%d errorMessage:%s", adType, basePrice, errorCode, errorMessage));
                // Load failures are logged and forwarded to the coin SDK with the code id and
                // error details.
                com.lorsalin.coin.sdk.CoinSdk.getInstance().reportCsjLoadError(adType, codeId, errorCode, errorMessage);
            }
        }, new AdContext.AdInitListener() {
            @Override
            public void onComplete() {
                // Activity tracking starts only once the ad SDK finishes; every slot is then
                // preloaded before the external listener hears of completion.
                application.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
                preloadRewardVideo();
                preloadInterstitial();
                preloadFullscreenVideo();
                preloadNative();
                NativeAdManager.INSTANCE.preloadAd();
                preloadBanner();
                preloadAllAds();
                // The listener is read at completion time, so setAdInitListener must be called
                // before then; a listener set later is not called back.
                if (adInitListener != null) {
                    adInitListener.onComplete();
                }
            }

            @Override
            public void onModulesInitComplete() {
            }
        });
    }

    public void fetchWithdrawalRecords(ResponseCallback<List<WithdrawalRecord>> callback) {
        com.lorsalin.coin.sdk.CoinSdk.getInstance().fetchWithdrawalRecords(callback);
    }

    public void fetchSignTaskList(ResponseCallback<List<RewardItem>> callback) {
        ApiClient.fetchSignTasks(callback);
    }

    public void checkSign(GenericResultCallback<Boolean> resultCallback) {
        ApiClient.requestSign(new ResponseCallback<Boolean>() {
            @Override
            public void onError(ErrorInfo error) {
                // Failures report the error code string rather than a message.
                resultCallback.onFail(error.code);
            }

            @Override
            public void onResponse(@NonNull Boolean success) {
                resultCallback.onSuccess(success);
                // A successful sign refreshes the sign task result after the caller has been told.
                fetchSignTaskResult();
            }

            @Override
            public void onResponseBody(String json) {
            }
        });
    }

    public void fetchBalanceAccount(ResponseCallback<WithdrawalInfo> callback) {
        com.lorsalin.coin.sdk.CoinSdk.getInstance().fetchWithdrawal(callback);
    }

    public void claimRedPacket(int amount) {
        ApiClient.claimRedPacket(amount, new ResponseCallback<RedPacketReward>() {
            @Override
            public void onResponse(@NonNull RedPacketReward response) {
                // The total is taken from the response even when success is false; the packet
                // callback fires only on success, and request errors are ignored.
                totalReward = response.totalNumber;
                notifyBalanceChanged();
                if (response.success && redPacketCallback != null) {
                    redPacketCallback.call(response);
                }
                // The sign task result is refetched after every response, successful or not.
                fetchSignTaskResult();
            }

            @Override
            public void onError(ErrorInfo error) {

            }

            @Override
            public void onResponseBody(String json) {

            }
        });
    }

    public DecimalFormat getDecimalFormat() {
        return decimalFormat;
    }

    public void applyWithdraw(@Nullable Long amount, GenericResultCallback<String> callback) {
        com.lorsalin.coin.sdk.CoinSdk.getInstance().applyWithdraw(amount, 0, null, new ResponseCallback<WithdrawResult>() {
            @Override
            public void onResponse(@NonNull WithdrawResult item) {
                // Both outcomes refresh user info; success passes a fixed string rather than
                // server data.
                fetchUserInfo();
                callback.onSuccess("suss");
            }

            @Override
            public void onError(ErrorInfo error) {
                fetchUserInfo();
                String errorCode = error.code;
                int strRes = StringIds.grsdk_unknown_error;
                // Known codes map to two limit messages and anything else to the unknown error
                // string. error.code must be non-null, since a switch on a null String throws.
                switch (errorCode) {
                    case "H4026":
                    case "H4027":
                    case "H4032":
                        strRes = StringIds.grsdk_withdrawal_error_limit;
                        break;
                    case "H4028":
                        strRes = StringIds.grsdk_withdrawal_error_wx_limit;
                        break;
                }
                String errMsg = context.getString(strRes);
                callback.onFail(errMsg);
            }

            @Override
            public void onResponseBody(String json) {

            }
        });
    }

    /**
     * Error handling here matches applyWithdraw: refresh the user, then map the code to a message.
     */
    public void requestWithdraw(String code, GenericResultCallback<String> callback) {
        // The Boolean response is not inspected: onSuccess fires for true and false alike.
        com.lorsalin.coin.sdk.CoinSdk.getInstance().requestWithdraw(code, 0, new ResponseCallback<Boolean>() {
            @Override
            public void onResponse(@NonNull Boolean success) {
                fetchUserInfo();
                callback.onSuccess("suss");
            }

            @Override
            public void onError(ErrorInfo error) {
                fetchUserInfo();
                String errorCode = error.code;
                int strRes = StringIds.grsdk_unknown_error;
                switch (errorCode) {
                    case "H4026":
                    case "H4027":
                    case "H4032":
                        strRes = StringIds.grsdk_withdrawal_error_limit;
                        break;
                    case "H4028":
                        strRes = StringIds.grsdk_withdrawal_error_wx_limit;
                        break;
                }
                String errMsg = context.getString(strRes);
                callback.onFail(errMsg);
            }

            @Override
            public void onResponseBody(String json) {

            }
        });
    }

    public void setRewardJsonCallback(ActionCallback<String> rewardJsonCallback) {
        this.rewardJsonCallback = rewardJsonCallback;
    }

    void setPermissionGranted(String permission) {
        // Stored in a separate "permission" preference file as "permission_" plus the permission
        // name; an unset key reads as false.
        SharedPrefs.named(context, "permission").putBoolean("permission_" + permission, true);
    }

    boolean isPermissionGranted(String permission) {
        return SharedPrefs.named(context, "permission").getBoolean("permission_" + permission, false);
    }

    /**
     * Builds one result object from whatever parts are given. Null or empty objects are left out,
     * so red {"number":5} with an empty coin object yields {"redReward":{"number":5}} plus adType
     * when a target exists; with nothing given the callback gets "{}".
     */
    final void sendRewardResult(@Nullable JSONObject redPacket, @Nullable JSONObject coin, @Nullable RewardManager.RewardTarget target) {
        JSONObject rewardResult = new JSONObject();
        if (redPacket != null && redPacket.length() > 0) {
            try {
                rewardResult.put("redReward", redPacket);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (coin != null && coin.length() > 0) {
            try {
                rewardResult.put("coinsReward", coin);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (target != null) {
            try {
                // The target's placement is turned into an ad type name by DensityUtil; a JSON
                // failure here silently drops adType.
                rewardResult.put("adType", DensityUtil.getAdTypeName(target.placement));
            } catch (JSONException e) {
            }
        }
        if (rewardJsonCallback != null) {
            rewardJsonCallback.call(rewardResult.toString());
        }
        // The join slots are cleared even when no callback is registered, so the next ad starts
        // with both halves empty.
        redRewardJson = null;
        coinsRewardJson = null;
        adTypeInfo = null;
    }

    public void fetchSignInfo() {
        ApiClient.fetchClockInInfo(new ResponseCallback<ClockInInfo>() {
            @Override
            public void onResponse(@NonNull ClockInInfo response) {
                // Sign info also carries the total reward, so the balance is pushed here before
                // the clock-in count is stored.
                signInfo = response;
                totalReward = response.totalReward;
                notifyBalanceChanged();
                clockInCount = response.clockInCount;
                if (signInfoCallback != null) {
                    signInfoCallback.call(response);
                }
            }

            @Override
            public void onError(ErrorInfo error) {

            }

            @Override
            public void onResponseBody(String json) {

            }
        });
    }

    public void fetchSignTaskResult() {
        ApiClient.fetchSignTaskResult(new ResponseCallback<SignTaskResult>() {
            @Override
            public void onResponse(@NonNull SignTaskResult response) {
                signTaskResult = response;
                // The viewed-ad count is cached so requestSignTask can raise it locally without
                // another fetch.
                viewedAdCount = response.alreadyViewAdCount;
                if (signTaskCallback != null) {
                    signTaskCallback.call(signTaskResult);
                }
            }

            @Override
            public void onError(ErrorInfo error) {

            }

            @Override
            public void onResponseBody(String json) {

            }
        });
    }

    public void loadFullscreenVideo() {
        // context is read before the holder check, so it must be set even when no activity is
        // held.
        final String codeId = context.getString(StringIds.fullscreenCode);
        if (holderActivity == null) {
            return;
        }
        // A ready ad is shown at once; otherwise a full-width load is made and shown on success.
        if (AdContext.getInstance().isAdReady(codeId)) {
            AdContext.getInstance().showAd(holderActivity, null, codeId, new AdListenerAdapter());
            return;
        }
        int fullWidth = DensityUtil.pxToDp(context.getResources().getDisplayMetrics().widthPixels);
        AdLoadRequest request = new AdLoadRequest.AdRequestBuilder()
                .setSid(codeId)
                .setWidth(fullWidth)
                .build();
        AdContext.getInstance().loadAd(holderActivity, request, new AdLoadListener() {
            @Override
            public void onAdLoaded(String event) {
                // Clearing the flag lets preloadFullscreenVideo start new loads again.
                fullscreenVideoLoading = false;
                AdContext.getInstance().showAd(holderActivity, null, codeId, new AdListenerAdapter());
            }

            @Override
            public void onError(String error) {
                fullscreenVideoLoading = false;
            }
        });
    }

    public void loadInterstitial() {
        final String codeId = context.getString(StringIds.game_interstitial_sid);
        if (holderActivity == null) {
            return;
        }
        // Both the ready path and the load path show through showInterstitial, whose
        // AdCloseListener preloads the next interstitial on close.
        Runnable showInterstitial = () -> showInterstitial(codeId);
        if (AdContext.getInstance().isAdReady(codeId)) {
            showInterstitial.run();
            return;
        }
        int fullWidth = DensityUtil.pxToDp(context.getResources().getDisplayMetrics().widthPixels);
        // Width is the screen width in dp minus 48, so a 360 dp screen gives 312.
        AdLoadRequest request = new AdLoadRequest.AdRequestBuilder()
                .setSid(codeId)
                .setWidth(fullWidth - 2 * 24)
                .build();
        AdContext.getInstance().loadAd(holderActivity, request, new AdLoadListener() {
            @Override
            public void onAdLoaded(String event) {
                interstitialLoading = false;
                showInterstitial.run();
            }

            @Override
            public void onError(String error) {
                interstitialLoading = false;
            }
        });
    }

    public void showLoadingDialog(Activity activity) {
        // An existing dialog is reused, so the activity argument matters only on the first show
        // after a dismiss.
        if (loadingDialog == null) {
            loadingDialog = new RotatingLoadingDialog(activity);
            loadingDialog.setOnDismissListener(dialog -> onLoadingDialogDismiss(dialog));
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void onLoadingDialogDismiss(DialogInterface dialog) {
        loadingDialog = null;
    }

    /**
     * useConfiguredIds true loads every configured id array; false sends only the single reward video
     * code, with empty interstitial and fullscreen lists.
     */
    public void openRewardViewWithIds(Activity activity, int rewardMode, boolean useConfiguredIds, RewardAdapter adapter) {
        Map<Integer, String> rewardModeMap = new HashMap<>();
        rewardModeMap.put(REWARD_MODE_COMMON, "COMMON");
        rewardModeMap.put(REWARD_MODE_CONTINUE, "CONTINUE_VIEW");
        rewardModeMap.put(REWARD_MODE_DIRECT, "DIRECT_VIEW");

        List<String> rewardVideoIds = new ArrayList<>();
        List<String> interstitialIds = new ArrayList<>();
        List<String> fullScreenVideoIds = new ArrayList<>();
        if (useConfiguredIds) {
            rewardVideoIds.addAll(Arrays.asList(context.getResources().getStringArray(ArrayIds.rewardVideoIds)));
            interstitialIds.addAll(Arrays.asList(context.getResources().getStringArray(ArrayIds.interstitialIds)));
            fullScreenVideoIds.addAll(Arrays.asList(context.getResources().getStringArray(ArrayIds.fullscreenVideoIds)));
        } else {
            rewardVideoIds.add(context.getResources().getString(StringIds.rewardVideoCode));
        }
        RewardManager.getInstance().getReward(activity,
                new RewardManager.RewardOption("CLOSE", 0, rewardModeMap.get(rewardMode),
                        rewardVideoIds,
                        interstitialIds,
                        fullScreenVideoIds),
                adapter);
    }

    public void fetchUserInfo() {
        // Logged-out calls return without a request and leave every cached value unchanged.
        if (!isLoggedIn()) {
            return;
        }
        com.lorsalin.coin.sdk.CoinSdk.getInstance().fetchUserInfo(new ResponseCallback<UserInfo>() {
            @Override
            public void onResponse(@NonNull UserInfo user) {
                userInfo = user;
                coins = user.coins;
                balloons = user.balloons;
                lastCoins = user.lastCoins;
                notifyBalanceChanged();
                // Unlike loadUserInfo, this path also copies the red packet count.
                redPacketCount = user.redPacketCount;
                SharedPrefs.getInstance(context).putString("user_uuid", user.uuid);
            }

            @Override
            public void onError(ErrorInfo error) {
                // Only userInfo is cleared on failure; the numbers stay, and the next
                // getCoinsBalance starts another fetch.
                userInfo = null;
            }

            @Override
            public void onResponseBody(String json) {

            }
        });
    }

    public boolean isLoggedIn() {
        String accessToken = com.lorsalin.coin.sdk.CoinSdk.getInstance().getAccessToken();
        // Any non-empty access token counts as logged in; each call is logged.
        boolean isLogin = !TextUtils.isEmpty(accessToken);
        LogUtil.log("JsonRequest GameRewardSdk isLogin " + isLogin);
        return isLogin;
    }

    public void showBannerAd() {
        // Returns early when the ad SDK is not up or no banner code is configured.
        if (!AdContext.isInitialized()) {
            return;
        }
        final String codeId = context.getString(StringIds.bannerCode);
        if (TextUtils.isEmpty(codeId)) {
            return;
        }
        if (AdContext.getInstance().isAdReady(codeId)) {
            showBanner(codeId);
            return;
        }
        // The flag is raised only on the load path; hideBanner lowers it so that a load finishing
        // afterwards is not shown.
        bannerLoading = true;
        // Falls back to the application context when no activity is held; showBanner still needs
        // an activity to display anything.
        Context loadContext = holderActivity != null ? holderActivity : context;
        int fullWidth = DensityUtil.pxToDp(context.getResources().getDisplayMetrics().widthPixels);
        AdLoadRequest request = new AdLoadRequest.AdRequestBuilder()
                .setSid(codeId)
                .setWidth(fullWidth)
                .setHeight(AD_HEIGHT).build();
        AdContext.getInstance().loadAd(loadContext, request, new AdLoadListener() {
            @Override
            public void onAdLoaded(String event) {
                if (bannerLoading) {
                    showBanner(codeId);
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    public void showNativeAd(final int height) {
        if (!AdContext.isInitialized()) {
            return;
        }
        final String codeId = context.getString(StringIds.game_native_sid);
        if (TextUtils.isEmpty(codeId)) {
            return;
        }
        Context activity = holderActivity != null ? holderActivity : context;
        if (AdContext.getInstance().isAdReady(codeId)) {
            // A ready native ad is built and shown immediately; a null ad shows nothing.
            NativeAd ad = AdContext.getInstance().createNativeAd(activity, codeId);
            if (ad != null) {
                showNative(ad, codeId, height);
            }
            return;
        }
        // Same gating as the banner: hideNative lowers this flag, and a load finishing afterwards
        // is then dropped.
        nativeLoading = true;
        int fullWidth = DensityUtil.pxToDp(context.getResources().getDisplayMetrics().widthPixels);
        AdLoadRequest request = new AdLoadRequest.AdRequestBuilder()
                .setSid(codeId)
                .setWidth(fullWidth)
                .build();
        AdContext.getInstance().loadAd(activity, request, new AdLoadListener() {
            @Override
            public void onAdLoaded(String event) {
                if (nativeLoading) {
                    NativeAd ad = AdContext.getInstance().createNativeAd(activity, codeId);
                    if (ad != null) {
                        showNative(ad, codeId, height);
                    }
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    public void preloadRewardVideo() {
        if (!AdContext.isInitialized()) {
            return;
        }
        final String rewardVideoId = context.getString(StringIds.rewardVideoCode);
        if (TextUtils.isEmpty(rewardVideoId)) {
            return;
        }
        // Four guards in order: SDK started, code configured, no ad already ready, and no request
        // pending.
        if (AdContext.getInstance().isAdReady(rewardVideoId)) {
            return;
        }
        if (rewardVideoLoading) {
            return;
        }
        Context activity = holderActivity != null ? holderActivity : context;
        AdLoadRequest request = new AdLoadRequest.AdRequestBuilder().setSid(rewardVideoId).build();
        AdContext.getInstance().loadAd(activity, request, new AdLoadListener() {
            @Override
            public void onAdLoaded(String event) {
                rewardVideoLoading = false;
            }

            @Override
            public void onError(String error) {
                rewardVideoLoading = false;
            }
        });
        // Raised after the request is issued and lowered by either callback.
        rewardVideoLoading = true;
    }

    public void preloadInterstitial() {
        if (!AdContext.isInitialized()) {
            return;
        }
        final String interstitialCode = context.getString(StringIds.game_interstitial_sid);
        if (TextUtils.isEmpty(interstitialCode)) {
            return;
        }
        if (AdContext.getInstance().isAdReady(interstitialCode)) {
            return;
        }
        if (interstitialLoading) {
            return;
        }
        Context activity = holderActivity != null ? holderActivity : context;
        int fullWidth = DensityUtil.pxToDp(context.getResources().getDisplayMetrics().widthPixels);
        // Interstitial loads reserve 48 dp of width, the same as loadInterstitial.
        AdLoadRequest request = new AdLoadRequest.AdRequestBuilder().setSid(interstitialCode)
                .setWidth(fullWidth - 2 * 24).build();
        AdContext.getInstance().loadAd(activity, request, new AdLoadListener() {
            @Override
            public void onAdLoaded(String event) {
                interstitialLoading = false;
            }

            @Override
            public void onError(String error) {
                interstitialLoading = false;
            }
        });
        interstitialLoading = true;
    }

    public void preloadFullscreenVideo() {
        if (!AdContext.isInitialized()) {
            return;
        }
        final String fullscreenCode = context.getString(StringIds.fullscreenCode);
        if (TextUtils.isEmpty(fullscreenCode)) {
            return;
        }
        if (AdContext.getInstance().isAdReady(fullscreenCode)) {
            return;
        }
        if (fullscreenVideoLoading) {
            return;
        }
        Context activity = holderActivity != null ? holderActivity : context;
        int fullWidth = DensityUtil.pxToDp(context.getResources().getDisplayMetrics().widthPixels);
        AdLoadRequest request = new AdLoadRequest.AdRequestBuilder().setSid(fullscreenCode)
                .setWidth(fullWidth).build();
        AdContext.getInstance().loadAd(activity, request, new AdLoadListener() {
            @Override
            public void onAdLoaded(String event) {
                fullscreenVideoLoading = false;
            }

            @Override
            public void onError(String error) {
                fullscreenVideoLoading = false;
            }
        });
        fullscreenVideoLoading = true;
    }

    /**
     * Has no ready or pending check, so each call issues a new request; showNative calls it after
     * every native show.
     */
    public void preloadNative() {
        if (!AdContext.isInitialized()) {
            return;
        }
        final String nativeCode = context.getString(StringIds.game_native_sid);
        if (TextUtils.isEmpty(nativeCode)) {
            return;
        }
        Context activity = holderActivity != null ? holderActivity : context;
        int fullWidth = DensityUtil.pxToDp(context.getResources().getDisplayMetrics().widthPixels);
        AdLoadRequest request = new AdLoadRequest.AdRequestBuilder().setSid(nativeCode)
                .setWidth(fullWidth).build();
        AdContext.getInstance().loadAd(activity, request, new LoadListenerAdapter());
    }

    /**
     * Same as preloadNative for the banner slot, with AD_HEIGHT as the height.
     */
    public void preloadBanner() {
        if (!AdContext.isInitialized()) {
            return;
        }
        final String codeId = context.getString(StringIds.bannerCode);
        if (TextUtils.isEmpty(codeId)) {
            return;
        }
        Context activity = holderActivity != null ? holderActivity : context;
        int fullWidth = DensityUtil.pxToDp(context.getResources().getDisplayMetrics().widthPixels);
        AdLoadRequest request = new AdLoadRequest.AdRequestBuilder()
                .setSid(codeId)
                .setWidth(fullWidth)
                .setHeight(AD_HEIGHT).build();
        AdContext.getInstance().loadAd(activity, request, new LoadListenerAdapter());
    }

    public void preloadAllAds() {
        // Groups named in the stop set are skipped whole: "RV" skips the reward video ids, "IT"
        // the interstitial ids and "FSV" the fullscreen ids.
        Set<String> set = RewardManager.getInstance().getStopAdTypes();
        if (!set.contains("RV")) {
            String[] rewardVideoIds = context.getResources().getStringArray(ArrayIds.rewardVideoIds);
            for (String rewardVideoId : rewardVideoIds) {
                preloadAdWithWidth(rewardVideoId, 0);
            }
        }
        if (!set.contains("IT")) {
            String[] interstitialIds = context.getResources().getStringArray(ArrayIds.interstitialIds);
            for (String id : interstitialIds) {
                // Interstitials here reserve 96 dp instead of 48: on a 360 dp screen that gives
                // 264 dp, while reward and fullscreen ids get the full 360.
                preloadAdWithWidth(id, 96);
            }
        }
        if (!set.contains("FSV")) {
            String[] fullscreenVideoIds = context.getResources().getStringArray(ArrayIds.fullscreenVideoIds);
            for (String id : fullscreenVideoIds) {
                preloadAdWithWidth(id, 0);
            }
        }
    }

    private void preloadAdWithWidth(String codeId, int padding) {
        if (!AdContext.isInitialized()) {
            return;
        }
        if (AdContext.getInstance().isAdReady(codeId)) {
            return;
        }
        Context activity = holderActivity != null ? holderActivity : context;
        // Width comes from the held activity's resources when there is one, while the other
        // preload methods read context.
        int fullWidth = DensityUtil.pxToDp(activity.getResources().getDisplayMetrics().widthPixels);
        AdLoadRequest request = new AdLoadRequest.AdRequestBuilder().setSid(codeId)
                .setWidth(fullWidth - padding).build();
        AdContext.getInstance().loadAd(activity, request, new LoadListenerAdapter());
    }

    public String getChannel() {
        // Cached once found; a NameNotFoundException leaves it empty and the next call tries
        // again.
        if (TextUtils.isEmpty(channel)) {
            try {
                PackageManager pm = context.getPackageManager();
                String packageName = context.getPackageName();
                ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                channel = appInfo.metaData.getString("app.build.channel");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return channel;
    }

    public long getCoinsBalance() {
        // Returns the cached value at once; when no user info is held it also starts a fetch whose
        // result arrives later through the listeners.
        if (userInfo == null) {
            fetchUserInfo();
        }
        return coins;
    }

    public long getCoinsOrigin() {
        return lastCoins;
    }

    public void setViewEnableListener(ViewEnableListener viewEnableListener) {
        this.viewEnableListener = viewEnableListener;
        // Pushes the current direct-view state at once, so the listener must be non-null.
        viewEnableListener.onDirectViewEnable(RewardManager.getInstance().isDirectViewEnabled());
    }

    /**
     * Local-only adjustment with no server call: coins 100 plus 20 gives 120 before listeners are
     * notified.
     */
    void addBalance(long coinsAdded, long balloonsAdded) {
        coins += coinsAdded;
        balloons += balloonsAdded;
        notifyBalanceChanged();
    }

    public void spinWheelReward(int rewardNum, long total, @NonNull ActionCallback<String> callback) {
        // Reports a "PRIZE_WHEEL" behavior with the given total, using the device id from
        // DensityUtil.
        com.lorsalin.coin.sdk.CoinSdk.getInstance().reportBehavior(DensityUtil.getDeviceId(), "PRIZE_WHEEL", total, null, null, new ResponseCallback<BehaviorResult>() {
            @Override
            public void onResponse(@NonNull BehaviorResult result) {
                Map<String, Object> spinResult = new HashMap<>();
                long number;
                switch (rewardNum) {
                    case REWARD_NUM_CONTINUE:
                        number = result.continueAmount;
                        break;
                    case REWARD_NUM_DIRECT:
                        number = toCoins(result.amount);
                        break;
                    default:
                        number = result.amount;
                        break;
                }
                spinResult.put("number", number);
                // Gson serializes the map, giving for example {"number":25}; the callback runs
                // before the balance is updated.
                callback.call(new Gson().toJson(spinResult));
                // Unlike the ad reward paths, the spin result overwrites the balance even when
                // coins is zero.
                coins = result.coins;
                balloons = result.balloons;
                lastCoins = result.lastCoins;
                notifyBalanceChanged();
            }

            @Override
            public void onError(ErrorInfo error) {
                // Errors give an empty string and leave the balance untouched.
                callback.call("");
            }

            @Override
            public void onResponseBody(String json) {

            }
        });
    }

    private void addCalendarEvent(String title, int hourOfDay, int minutesBefore) {
        // Today at hourOfDay:00:00.000 local time, so 20 gives today at 20:00; an hour that has
        // already passed is not moved to tomorrow.
        Calendar rightNow = Calendar.getInstance();
        rightNow.set(Calendar.HOUR_OF_DAY, hourOfDay);
        rightNow.set(Calendar.MINUTE, 0);
        rightNow.set(Calendar.SECOND, 0);
        rightNow.set(Calendar.MILLISECOND, 0);

        CalendarHelper.addEvent(context, title, rightNow.getTimeInMillis(), minutesBefore);
    }

    private void requestSignTask() {
        ApiClient.requestClockIn(new ResponseCallback<ClockInResponse>() {
            @Override
            public void onResponse(@NonNull ClockInResponse signResp) {
                if (!signResp.success) return;

                clockInCount = signResp.clockInCount;
                // The count callback fires only when the server sets notify.
                if (signResp.notify && signCountCallback != null) {
                    signCountCallback.call(signResp.clockInCount);
                }
                // When the cached task result is already marked clocked in today, the viewed-ad
                // count is raised locally and re-sent, so 3 becomes 4; otherwise the task result
                // is fetched fresh.
                if (signTaskResult != null && signTaskResult.todayAlreadyClockIn) {
                    viewedAdCount += 1;
                    signTaskResult.alreadyViewAdCount = viewedAdCount;
                    if (signTaskCallback != null) {
                        signTaskCallback.call(signTaskResult);
                    }
                } else {
                    fetchSignTaskResult();
                }
            }

            @Override
            public void onError(ErrorInfo error) {
            }

            @Override
            public void onResponseBody(String json) {

            }
        });
    }

    private void showBanner(String codeId) {
        if (holderActivity == null) {
            LogUtil.log("showBanner holderActivity is null");
            return;
        }
        FrameLayout frameLayout = (FrameLayout) holderActivity.getWindow().getDecorView();
        // The container id doubles as a duplicate guard, so a second call while a banner is
        // attached does nothing.
        if (frameLayout.findViewById(ViewIds.bannerLayoutId) != null) {
            LogUtil.log("already show banner");
            return;
        }
        // The container is added to the window's decor view at the bottom, full width, wrapping
        // its content.
        FrameLayout adContainer = new FrameLayout(holderActivity);
        adContainer.setId(ViewIds.bannerLayoutId);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        containerParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        frameLayout.addView(adContainer, containerParams);
        AdContext.getInstance().showAd(holderActivity, adContainer, codeId, new AdListenerAdapter());
    }

    private void showInterstitial(String codeId) {
        AdContext.getInstance().showAd(holderActivity, null, codeId, new AdCloseListener(this));
    }

    private void showNative(NativeAd ad, String codeId, int height) {
        if (holderActivity == null) {
            LogUtil.log("showNative holderActivity is null");
            return;
        }
        FrameLayout frameLayout = (FrameLayout) holderActivity.getWindow().getDecorView();
        if (frameLayout.findViewById(ViewIds.nativeLayoutId) != null) {
            LogUtil.log("already show native");
            return;
        }
        FrameLayout adContainer = new FrameLayout(holderActivity);
        adContainer.setId(ViewIds.nativeLayoutId);
        // A height of zero or less wraps content; any positive value is used as a fixed height in
        // pixels.
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height <= 0 ? FrameLayout.LayoutParams.WRAP_CONTENT : height);
        containerParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        frameLayout.addView(adContainer, containerParams);
        BottomNativeAdView nativeAdView = new BottomNativeAdView(holderActivity);
        // The close button removes the whole native container through hideNative.
        nativeAdView.findViewById(ViewIds.close).setOnClickListener(v -> onNativeCloseClick(v));
        adContainer.addView(nativeAdView.render(ad, codeId, new AdListenerAdapter() {
            @Override
            public void onAdShow(String adType, String platformName, String codeId) {
                super.onAdShow(adType, platformName, codeId);
                preloadNative();
            }
        }));
    }

    private void onNativeCloseClick(View v) {
        hideNative();
    }
}
