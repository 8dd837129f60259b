/*
 * Bridges a Unity game and the Android host: Unity calls these static methods to read balances,
 * play ads, request withdrawals and read or write stored values, and answers or events go back
 * through UnityPlayer.UnitySendMessage to a named game object and method. init must run first,
 * because it stores the Activity that many methods use for intents, resources, preferences and
 * finish, and it starts pushing the withdrawable amount to "GameRoot". Most setters install one
 * callback on the RewardSdkManager singleton that forwards each event to an object name the caller
 * chooses. Touch data is shared state: dispatchTouchEvent builds a ClickParam that onTargetClick
 * completes, submits and clears.
 */
package com.ralbevik.balls.api;

import remote.AdPolicy;
import api.ClockInInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.fun.report.sdk.ReportManager;
import com.google.gson.Gson;
import com.lorsalin.coin.sdk.CoinSdk;
import com.lorsalin.coin.sdk.entity.ClickParam;
import com.lorsalin.coin.sdk.redpacket.Broadcast;
import com.lorsalin.coin.sdk.redpacket.Ranking;
import com.lorsalin.coin.sdk.redpacket.RedPacketReward;
import com.lorsalin.coin.sdk.redpacket.SignTaskResult;
import com.ralbevik.balls.AppApplication;
import com.ralbevik.balls.R;
import com.ralbevik.sdk.ActionCallback;
import com.ralbevik.sdk.ApkDownloadManager;
import com.ralbevik.sdk.BalanceListener;
import com.ralbevik.sdk.BalloonBalanceListener;
import com.ralbevik.sdk.GenericResultCallback;
import com.ralbevik.sdk.LocalBalloonBalanceListener;
import com.ralbevik.sdk.NewCash;
import com.ralbevik.sdk.PermissionActivity;
import com.ralbevik.sdk.RewardAdListener;
import com.ralbevik.sdk.RewardDialogs;
import com.ralbevik.sdk.RewardSdkManager;
import com.ralbevik.sdk.ViewEnableListener;
import com.ralbevik.sdk.tx.FakeRewardWithdrawalDialog;
import com.ralbevik.sdk.tx.WithdrawalActivity;
import com.ralbevik.sdk.RewardRepository;
import com.unity3d.player.UnityPlayer;

import util.LogUtil;
import util.SharedPrefs;
import util.MainThread;
import util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.RewardItem;
import model.WithdrawalInfo;
import model.WithdrawalRecord;

import callback.ResponseCallback;

import api.ErrorInfo;

import storage.DataCleaner;

/**
 * 功能描述：自定义jar供unity调用数据接口
 */

public class UnityRequest {
    /**
     * Log tag taken from the simple class name, so it reads "UnityRequest".
     */
    private static final String TAG = UnityRequest.class.getSimpleName();
    /**
     * Set only by init; every method that uses it for context, intents or resources throws
     * NullPointerException if called before init.
     */
    private static Activity mActivity;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always show the toast, since the gap from the epoch is far above 2000.
     */
    private static long exitTime = 0;
    //click
    private static ClickParam sCurrentClick;

    /**
     * Hands the activity to RewardSdkManager as its holder and observes the current reward with
     * observeForever, which has no lifecycle owner, so the observer stays active until removed and
     * a second init call adds a second one.
     */
    public static void init(Activity activity) {
        mActivity = activity;
        RewardSdkManager rewardSdk = RewardSdkManager.getInstance();
        rewardSdk.setHolderActivity(activity);
        RewardRepository.INSTANCE.getCurrentReward().observeForever(new Observer<RewardItem>() {
            @Override
            public void onChanged(RewardItem rewardItem) {
                // A null reward item is reported to Unity as the text "0" rather than skipped.
                String money = "0";
                if (rewardItem != null) {
                    // The amount is held in hundredths and divided by 100.00 before formatting;
                    // for example 1234 becomes 12.34, then the shared DecimalFormat decides the
                    // final text.
                    money = rewardSdk.getDecimalFormat().format(rewardItem.amount / 100.00);
                }
                LogUtil.log(TAG, "OnCanWithdrawalChange " + money);
                // Sent to the "GameRoot" object's OnCanWithdrawalChange method on every change,
                // including the first value the LiveData already holds.
                UnityPlayer.UnitySendMessage("GameRoot", "OnCanWithdrawalChange", money);
            }
        });
    }

    /**
     * Queries the SDK twice, once for the log line and once for the result, so the two can differ
     * if readiness changes in between.
     */
    public static boolean isInterstitialReady() {
        LogUtil.log(TAG, "isInterstitialReady: " + RewardSdkManager.getInstance().isInterstitialReady());
        return RewardSdkManager.getInstance().isInterstitialReady();
    }

    public static boolean isFullscreenVideoReady() {
        LogUtil.log(TAG, "isFullscreenVideoReady: " + RewardSdkManager.getInstance().isFullscreenVideoReady());
        return RewardSdkManager.getInstance().isFullscreenVideoReady();
    }


    /**
     * Posted to the main thread because Unity calls arrive on its own thread and the banner is a
     * view.
     */
    public static void loadBanner() {
        LogUtil.log(TAG, "loadBanner-------");
        MainThread.post(() -> {
            RewardSdkManager.getInstance().showBannerAd();
        });
    }

    public static void closeBanner() {
        LogUtil.log(TAG, "closeBanner-------");
        MainThread.post(() -> {
            RewardSdkManager.getInstance().hideBanner();
        });
    }

    /**
     * Runs on the calling thread; unlike the show methods it is not posted.
     */
    public static void loadInterstitial() {
        RewardSdkManager.getInstance().preloadInterstitial();
    }

    public static void initVideo(String type) {
        LogUtil.log(TAG, "Video initVideo");
    }

    /**
     * Preloads a reward video on the calling thread; playing it later goes through one of the
     * requestReward entry points.
     */
    public static void loadAds() {
        LogUtil.log(TAG, "loadAds");
        RewardSdkManager.getInstance().preloadRewardVideo();
    }

    /**
     * The requestReward entry points differ in the third argument, REWARD_NUM_ORIGIN here,
     * REWARD_NUM_CONTINUE for balloon and REWARD_NUM_DIRECT for local balloon, and in the bidding
     * flag.
     */
    public static void playRewardedVideo(int type) {
        LogUtil.log(TAG, "playRewardedVideo   type:"+ type);
        // The request is posted to the main thread and always uses the common reward mode with no
        // bidding.
        MainThread.post(()->{
            RewardSdkManager.getInstance().requestReward(type, RewardSdkManager.REWARD_MODE_COMMON, RewardSdkManager.REWARD_NUM_ORIGIN, false);
        });
    }

    /**
     * Delegates to the three-argument overload with bidding turned off.
     */
    public static void playRewardedVideoBalloon(int rewardType, int rewardMode) {
        playRewardedVideoBalloon(rewardType, rewardMode, false);
    }

    /**
     * Runs requestReward on the main thread with the mode Unity supplies; bidding is fixed to
     * false.
     */
    public static void playRewardedVideoLocalBalloon(int rewardType, int rewardMode) {
        LogUtil.log(TAG, "playRewardedVideoBalloon type:" + rewardType);
        MainThread.post(() ->RewardSdkManager.getInstance().requestReward(rewardType, rewardMode, RewardSdkManager.REWARD_NUM_DIRECT, false));
    }

    /**
     * The only entry point that lets Unity choose bidding; the flag goes to requestReward
     * unchanged.
     */
    public static void playRewardedVideoBalloon(int rewardType, int rewardMode, boolean bidding) {
        LogUtil.log(TAG, "playRewardedVideoBalloon type:" + rewardType + " , isBidding:" +bidding);
        MainThread.post(() ->RewardSdkManager.getInstance().requestReward(rewardType, rewardMode, RewardSdkManager.REWARD_NUM_CONTINUE, bidding));
    }

    /**
     * Shows a reward video through the interstitial slot id from string resources, with the
     * continue count type and no bidding; the three null arguments are passed as they stand.
     */
    public static void getInterRewardBalloon(int rewardType, int rewardMode) {
        MainThread.post(() -> RewardSdkManager.getInstance().showRewardVideo(mActivity, rewardType, rewardMode, RewardSdkManager.REWARD_NUM_CONTINUE, null, mActivity.getString(R.string.game_interstitial_sid), null, false));
    }

    /**
     * Starts a user info fetch and returns at once; this method sends nothing back to Unity
     * itself.
     */
    public static void queryGoldCoin() {
        LogUtil.log(TAG, "queryGoldCoin");
        RewardSdkManager.getInstance().fetchUserInfo();
    }

    /**
     * Opens PermissionActivity only while permissions are missing; otherwise it calls
     * reportPermissionsHandled.
     */
    public static void requestPermissions() {
        LogUtil.log(TAG, "requestPermissions");
        if (!RewardSdkManager.getInstance().hasPermissions()) {
            Intent intent = new Intent(mActivity, PermissionActivity.class);
            mActivity.startActivity(intent);
        } else {
            RewardSdkManager.getInstance().reportPermissionsHandled();
        }
    }

    /**
     * Sends a broadcast with action "openGame" from the main thread; only a receiver registered
     * for that action reacts to it.
     */
    public static void openGame() {
        LogUtil.log(TAG, "openGame");
        MainThread.post(() -> {
            Intent intent = new Intent();
            intent.setAction("openGame");
            mActivity.sendBroadcast(intent);
        });
    }

    public static void onIconClicked() {
        LogUtil.log(TAG, "onIconClicked");
    }

    /**
     * Clears the stored user session first, then broadcasts "wxLogin", so a receiver for that
     * action sees an already cleared session.
     */
    public static void logoutWX() {
        LogUtil.log(TAG, "logoutWX");
        CoinSdk.getInstance().clearUserSession();
        MainThread.post(() -> {
            Intent intent = new Intent();
            intent.setAction("wxLogin");
            mActivity.sendBroadcast(intent);
        });
    }

    /**
     * Replaces any earlier balloon listener; Unity receives money and balance joined by a comma,
     * for example "1.50,300".
     */
    public static void setBalloonBalanceListener() {
        RewardSdkManager.getInstance().setBalloonListener(new BalloonBalanceListener() {
            @Override
            public void onBalloonBalanceChanged(String moneyStr, String balanceStr) {
                LogUtil.log(TAG, "onBalloonBalanceChanged " + moneyStr + " , " + balanceStr);
                UnityPlayer.UnitySendMessage("GameRoot", "onBalloonBalanceChanged", moneyStr + "," + balanceStr);
            }
        });
    }

    /**
     * Same shape as the balloon listener, but sent to onLocalBalloonBalanceChanged on "GameRoot".
     */
    public static void setLocalBalloonBalanceListener() {
        RewardSdkManager.getInstance().setLocalBalloonListener(new LocalBalloonBalanceListener() {
            @Override
            public void onLocalBalloonBalanceChanged(String moneyStr, String balanceStr) {
                LogUtil.log(TAG, "onLocalBalloonBalanceChanged " + moneyStr + " , " + balanceStr);
                UnityPlayer.UnitySendMessage("GameRoot", "onLocalBalloonBalanceChanged", moneyStr + "," + balanceStr);
            }
        });
    }

    /**
     * Both callbacks send two values joined by a comma; the first uses the raw long counts, for
     * example "150,3000", the second the strings already scaled by the SDK.
     */
    public static void setBalanceChangeListener() {
        LogUtil.log(TAG, "setBalanceChangeListener ");
        RewardSdkManager.getInstance().setBalanceListener(new BalanceListener() {
            @Override
            public void onBalanceChanged(long moneyNumber, long goldNumber) {
                LogUtil.log(TAG, "onBalanceChanged " + moneyNumber + "," + goldNumber);
                UnityPlayer.UnitySendMessage("GameRoot", "onBalanceChanged", moneyNumber + "," + goldNumber);
            }

            @Override
            public void onBalanceChangedRatio100(String redMoneyRatio100Number, String goldRatio100Number) {
                LogUtil.log(TAG, "redRatio100Number " + redMoneyRatio100Number + ", goldRatio100Number " + goldRatio100Number);
                UnityPlayer.UnitySendMessage("GameRoot", "onBalanceChangedRatio100", redMoneyRatio100Number + "," + goldRatio100Number);
            }
        });
    }

    /**
     * Each flag reaches Unity as the text "true" or "false" through String.valueOf.
     */
    public static void setRewardCaseEnableListener() {
        RewardSdkManager.getInstance().setViewEnableListener(new ViewEnableListener() {
            @Override
            public void onContinueViewEnable(boolean isEnable) {
                LogUtil.log(TAG, "onContinueViewEnable " + isEnable);
                UnityPlayer.UnitySendMessage("GameRoot", "onContinueViewEnable", String.valueOf(isEnable));
            }

            @Override
            public void onDirectViewEnable(boolean isEnable) {
                LogUtil.log(TAG, "onDirectViewEnable " + isEnable);
                UnityPlayer.UnitySendMessage("GameRoot", "onDirectViewEnable", String.valueOf(isEnable));
            }
        });
    }

    /**
     * Unlike most listeners here, the target object comes from Unity; the new level is sent as its
     * decimal text, for example "3".
     */
    public static void setVdLevelUpgradeListener(String objectName) {
        RewardSdkManager.getInstance().setRewardCountCallback(new ActionCallback<Integer>() {
            @Override
            public void call(Integer newVdLevel) {
                LogUtil.log(TAG, "setVdLevelUpgradeListener newVdLevel " + newVdLevel);
                UnityPlayer.UnitySendMessage(objectName, "onVdLevelUpgrade", String.valueOf(newVdLevel));
            }
        });
    }

    /**
     * A first press, or one more than 2000 ms after the last toast, resets exitTime and shows the
     * toast; a press within 2000 ms finishes the activity. Example: toast at 10000 ms, press at
     * 11500 gives 1500, which finishes; a press at 12500 gives 2500 and shows the toast again. A
     * gap of exactly 2000 also finishes.
     */
    public static void onBackPressed() {
        LogUtil.log(TAG, "Unity onBackPressed");
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            exitTime = System.currentTimeMillis();
            ToastUtil.show(R.string.click_again_to_exit);
        } else {
            mActivity.finish();
        }
    }

    /**
     * Forwards the back press from Android to Unity, passing type through unchanged to the
     * onBackPressed method of "GameRoot".
     */
    public static void UnityBackPressed(String type) {
        LogUtil.log(TAG, "onBackPressed:" + type);
        UnityPlayer.UnitySendMessage("GameRoot", "onBackPressed", type);
    }


    /**
     * getRealMetrics gives the full display height including system bars, not only the area left
     * to the app window.
     */
    public static int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        LogUtil.log(TAG, "getScreenHeight: " + dm.heightPixels);
        return dm.heightPixels;
    }

    public static void customerEvent(String msg) {
        LogUtil.log(TAG, "customerEvent----------" + msg);
        msg.split(",");
    }

    public static void levelStart(String msg) {
        LogUtil.log(TAG, "levelStart----------" + msg);
    }

    public static void levelComplete(String msg) {
        LogUtil.log(TAG, "levelComplete----------" + msg);
        msg.split(",");
    }

    /**
     * Called by UnityPlayerActivity once the cover over the game is closed (after Unity's openGame).
     */
    public static void onSplashClose() {
        LogUtil.log(TAG, "onSplashClose");
    }

    public static void gamePassLevel() {
        RewardSdkManager.getInstance().reportLevelPassed();
    }

    /**
     * Returns whether the current process is the SDK process, as reported by AppApplication.
     */
    public static boolean IsLog() {
        return AppApplication.instance.isSdkProcess();
    }

    /**
     * The text is parsed as an integer millisecond count; a non-numeric value such as "abc" throws
     * NumberFormatException before any vibration.
     */
    public static void Vibrate(String vibrateTime) {
        Vibrator vib = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(Integer.parseInt(vibrateTime));
    }

    // 通知Unity回调 videoType广告标识（游戏中的场景或对象）
    private static void VideoCallback(String videoType, String code) {
        LogUtil.log(TAG, "VideoCallback:type-" + videoType + ",status:" + code);
        UnityPlayer.UnitySendMessage(videoType, "VideoCallback", code);
    }

    public static String getAppInfo() {
        return null;
    }

    /**
     * Appends each byte's signed decimal value with no separator; for example {1, -2, 30} becomes
     * "1-230", which cannot be split back into bytes.
     */
    public static String ByteToString(byte[] value) {
        StringBuilder result = new StringBuilder();
        for (byte b : value) {
            result.append(Integer.toString(b));
        }
        return result.toString();
    }

    /**
     * Returns "true" or "false" as text rather than a boolean.
     */
    public static String booleantof() {
        return String.valueOf(RewardSdkManager.getInstance().needRealNameAuth());
    }

    /**
     * Clears auth, removes the "isPrivacyAccept" key, clears the "wxlogin" data through
     * DataCleaner, then finishes the activity, in that order.
     */
    public static void unregister() {
        RewardSdkManager.getInstance().clearAuth();
        SharedPrefs.getInstance(mActivity).remove("isPrivacyAccept");
        DataCleaner.clear("wxlogin", mActivity);
        mActivity.finish();
    }

    public static String isCarpPlayable() {
        LogUtil.log(TAG, "isCarpPlayable");
        return "suss";
    }

    /**
     * Passes the title, start time and duration straight to the SDK, which handles the calendar
     * permission.
     */
    public static void addCalendar(String title, int startTime, int timeMin) {
        RewardSdkManager.getInstance().addCalendarEventWithPermission(title, startTime, timeMin);
    }

    /**
     * Calls isIbu twice, once for the log and once for the result.
     */
    public static boolean isIbu() {
        LogUtil.log(TAG, "is IBU == " + ReportManager.getInstance().isIbu());
        return ReportManager.getInstance().isIbu();
    }

    public static void onEvent(String method) {
        LogUtil.log(TAG, "onEvent: " + method);
        ReportManager.getInstance().reportEvent(method);
    }

    /**
     * The key is appended unencoded to the end of a fixed URI; if no installed app handles it,
     * startActivity throws and the method returns false instead of crashing.
     */
    public static boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            mActivity.startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    /**
     * Expects "key,default"; for example "coins,0" returns the stored value for "coins" or "0".
     * Fewer than two parts returns the literal text "null", and because split drops trailing empty
     * strings, "coins," counts as one part.
     */
    public static String getSP(String msg) {
        LogUtil.log(TAG, "getSP----------" + msg);
        String value = "null";
        String[] parts = msg.split(",");
        if (parts.length >= 2) {
            value = SharedPrefs.getInstance(mActivity).getString(parts[0], parts[1]);
        }
        return value;
    }


    /**
     * Expects "key,value"; "level,5" stores "5" under "level". Only the first two parts are used,
     * so "a,b,c" stores "b", and "a," stores nothing because the empty value is dropped by split.
     */
    public static void setSP(String msg) {
        LogUtil.log(TAG, "setSP----------" + msg);
        String[] parts = msg.split(",");
        if (parts.length >= 2) {
            SharedPrefs.getInstance(mActivity).putString(parts[0], parts[1]);
        }
    }

    /**
     * Synchronized with onTargetClick on the class, since both read and replace sCurrentClick.
     * ACTION_DOWN always starts a new ClickParam with raw coordinates and a timestamp; MOVE and UP
     * without a prior DOWN are ignored, and any other action leaves the state as it is.
     */
    public static synchronized void dispatchTouchEvent(MotionEvent e) {
        int action = e.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            sCurrentClick = new ClickParam();
            sCurrentClick.actionDownRawX = e.getRawX();
            sCurrentClick.actionDownRawY = e.getRawY();
            sCurrentClick.actionDownTs = System.currentTimeMillis();
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (sCurrentClick == null) {
                return;
            }
            // Each MOVE rewrites ext to {"move":true}; ACTION_UP later reads it back to keep the
            // flag.
            JSONObject extJson = new JSONObject();
            try {
                extJson.put("move", true);
                sCurrentClick.ext = extJson.toString();
            } catch (JSONException jsonException) {
            }

        } else if (action == MotionEvent.ACTION_UP) {
            if (sCurrentClick == null) {
                return;
            }
            sCurrentClick.actionUpRawX = e.getRawX();
            sCurrentClick.actionUpRawY = e.getRawY();
            sCurrentClick.actionUpTs = System.currentTimeMillis();
            // Tool type is read from pointer index 0, the first pointer of the gesture.
            sCurrentClick.toolType = e.getToolType(0);
            sCurrentClick.pressure = e.getPressure();
            sCurrentClick.size = e.getSize();
            sCurrentClick.deviceId = e.getDeviceId();
            sCurrentClick.source = e.getSource();
            InputDevice device = e.getDevice();
            try {
                JSONObject extJson = new JSONObject() ;
                // With no InputDevice only "inputdevice_id":"NULL" is written, plus the move flag
                // below.
                if (device == null) {
                    extJson.put("inputdevice_id", "NULL");
                } else {
                    String name = device.getName();
                    int id = device.getId();
                    String descriptor = device.getDescriptor();
                    int vendorId = device.getVendorId();
                    int productId = device.getProductId();
                    // Joined with semicolons in the order name, id, descriptor, vendor id, product
                    // id.
                    extJson.put("inputdevice_id", String.format("%s;%d;%s;%d;%d", name, id, descriptor, vendorId, productId));

                    int sources = device.getSources();
                    int keyboardType = device.getKeyboardType();
                    extJson.put("inputdevice_info",String.format("%d;%d", sources, keyboardType));
                    KeyCharacterMap keyCharacterMap = device.getKeyCharacterMap();
                    // A missing key character map is recorded as the text "NULL" instead of its
                    // three numbers.
                    if (keyCharacterMap == null) {
                        extJson.put("key_character_info", "NULL");

                    } else {
                        int mapKeyboardType = keyCharacterMap.getKeyboardType();
                        int modifierBehavior = keyCharacterMap.getModifierBehavior();
                        int describeContents = keyCharacterMap.describeContents();
                        extJson.put("key_character_info", String.format("%d;%d;%d", mapKeyboardType, modifierBehavior, describeContents));
                    }
                    InputDevice.MotionRange touchMajorRange = device.getMotionRange(InputDevice.MOTION_RANGE_TOUCH_MAJOR);
                    InputDevice.MotionRange touchMinorRange = device.getMotionRange(InputDevice.MOTION_RANGE_TOUCH_MINOR);
                    InputDevice.MotionRange sizeRange = device.getMotionRange(InputDevice.MOTION_RANGE_SIZE);
                    InputDevice.MotionRange pressureRange = device.getMotionRange(InputDevice.MOTION_RANGE_PRESSURE);
                    InputDevice.MotionRange orientationRange = device.getMotionRange(InputDevice.MOTION_RANGE_ORIENTATION);
                    // Each absent motion range is replaced by -6.00 so all ten slots are always
                    // filled.
                    float touchMajorMin = touchMajorRange == null ? -6.00f : touchMajorRange.getMin();
                    float touchMajorMax = touchMajorRange == null ? -6.00f : touchMajorRange.getMax();
                    float touchMinorMin = touchMinorRange == null ? -6.00f : touchMinorRange.getMin();
                    float touchMinorMax = touchMinorRange == null ? -6.00f : touchMinorRange.getMax();
                    float sizeMin = sizeRange == null ? -6.00f : sizeRange.getMin();
                    float sizeMax = sizeRange == null ? -6.00f : sizeRange.getMax();
                    float pressureMin = pressureRange == null ? -6.00f : pressureRange.getMin();
                    float pressureMax = pressureRange == null ? -6.00f : pressureRange.getMax();
                    float orientationMin = orientationRange == null ? -6.00f : orientationRange.getMin();
                    float orientationMax = orientationRange == null ? -6.00f : orientationRange.getMax();
                    // Ten values, each with two decimals, in min/max pairs for touch major, touch
                    // minor, size, pressure and orientation, for example
                    // "-6.00;-6.00;0.00;1.00;...".
                    extJson.put("axis_info", String.format("%.2f;%.2f;%.2f;%.2f;%.2f;%.2f;%.2f;%.2f;%.2f;%.2f", touchMajorMin, touchMajorMax, touchMinorMin, touchMinorMax, sizeMin, sizeMax, pressureMin, pressureMax, orientationMin, orientationMax));
                }
                // Empty ext means no MOVE since DOWN, so "move" becomes false. Otherwise the
                // earlier ext is parsed and "move" is kept only when true; a second UP before
                // onTargetClick reads the first UP's ext, where move may be false, and then leaves
                // the key out.
                if (TextUtils.isEmpty(sCurrentClick.ext)) {
                    extJson.put("move", false);
                } else {
                    JSONObject moveJ = new JSONObject(sCurrentClick.ext);
                    if (moveJ.optBoolean("move")) {
                        extJson.put("move", true);
                    }
                }
                // The device JSON replaces ext as a whole; the earlier {"move":true} survives only
                // through the copied flag.
                sCurrentClick.ext = extJson.toString();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Completes the click begun by dispatchTouchEvent with coordinates Unity reports for the
     * tapped view. It returns early on an empty string or when no DOWN is pending, so each DOWN is
     * submitted at most once.
     */
    public static synchronized void onTargetClick(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        if (sCurrentClick == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String type = jsonObject.optString("type");
            sCurrentClick.type = type;
            sCurrentClick.caseType = type;
            // Missing or empty fields become "0.00"; positions stay floats, while origin and size
            // are cut to int, for example "12.7" becomes 12.
            float aX = Float.parseFloat(TextUtils.isEmpty(jsonObject.optString("actionUpX")) ? "0.00" : jsonObject.optString("actionUpX") + "");
            float aY = Float.parseFloat(TextUtils.isEmpty(jsonObject.optString("actionUpY")) ? "0.00" : jsonObject.optString("actionUpY") + "");
            float dX = Float.parseFloat(TextUtils.isEmpty(jsonObject.optString("actionDownX")) ? "0.00" : jsonObject.optString("actionDownX") + "");
            float dY = Float.parseFloat(TextUtils.isEmpty(jsonObject.optString("actionDownY")) ? "0.00" : jsonObject.optString("actionDownY") + "");
            int vX = (int) Float.parseFloat(TextUtils.isEmpty(jsonObject.optString("viewOriginRawX")) ? "0.00" : jsonObject.optString("viewOriginRawX") + "");
            int vY = (int) Float.parseFloat(TextUtils.isEmpty(jsonObject.optString("viewOriginRawY")) ? "0.00" : jsonObject.optString("viewOriginRawY") + "");
            int viewWidth = (int) Float.parseFloat(TextUtils.isEmpty(jsonObject.optString("viewWidth")) ? "0.00" : jsonObject.optString("viewWidth") + "");
            int viewHeight = (int) Float.parseFloat(TextUtils.isEmpty(jsonObject.optString("viewHeight")) ? "0.00" : jsonObject.optString("viewHeight") + "");
            sCurrentClick.actionUpX = aX;
            sCurrentClick.actionUpY = aY;
            sCurrentClick.actionDownX = dX;
            sCurrentClick.actionDownY = dY;
            sCurrentClick.viewOriginRawX = vX;
            sCurrentClick.viewOriginRawY = vY;
            sCurrentClick.viewWidth = viewWidth;
            sCurrentClick.viewHeight = viewHeight;
            // The result of submitClick is not observed here, since the callback is null.
            CoinSdk.getInstance().submitClick(sCurrentClick, null);
            // Cleared after submitting so a repeated call without a new ACTION_DOWN does nothing.
            sCurrentClick = null;
        } catch (JSONException e1) {
        }
    }

    /**
     * Sends JSON of the form {"TxRecord":[{"Id","Method","Money","TaskState","Time"}]} to
     * onRecordCallBack; an empty list sends "{}" because the key is added only when records exist,
     * and an error sends "".
     */
    public static void getTxRecord(String objectName) {
        LogUtil.log(TAG, "getTxRecord-------------type:" + objectName);
        RewardSdkManager.getInstance().fetchWithdrawalRecords(new ResponseCallback<List<WithdrawalRecord>>() {
            @Override
            public void onResponse(@NonNull List<WithdrawalRecord> arrayList) {
                JSONObject main = new JSONObject();
                JSONArray array = new JSONArray();
                try {
                    LogUtil.log(TAG, "getTxRecord arrayList.size:" + arrayList.size());
                    if (arrayList.size() > 0) {
                        for (int i = 0; i < arrayList.size(); i++) {
                            JSONObject o = new JSONObject();
                            WithdrawalRecord record = arrayList.get(i);
                            o.put("Id", record.id);
                            o.put("Method", record.method);
                            o.put("Money", record.money);
                            o.put("TaskState", record.taskState);
                            o.put("Time", record.time);
                            array.put(o);
                        }
                        main.put("TxRecord", array);
                    }
                    // Inside the try, so a JSONException skips the callback and Unity gets no
                    // answer.
                    onRecordCallBack(objectName, main.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseBody(String body) {
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                onRecordCallBack(objectName, "");
            }
        });
    }

    /**
     * Builds {"TxTask":[...]} with one object per reward item and sends it to onTaskCallBack; an
     * error sends "".
     */
    public static void getTaskState(String objectName) {
        LogUtil.log(TAG, "getTaskState------type:" + objectName);
        RewardSdkManager.getInstance().fetchBalanceAccount(new ResponseCallback<WithdrawalInfo>() {
            @Override
            public void onResponse(@NonNull WithdrawalInfo response) {
                JSONObject main = new JSONObject();
                JSONArray array = new JSONArray();
                try {
                    for (RewardItem taskBean : response.rewards) {
                        JSONObject o = new JSONObject();
                        o.put("Code", taskBean.code);
                        // CurMoney divides the item amount by 100 and TotalCount multiplies it by
                        // 100; TaskType is always 2.
                        o.put("CurMoney", taskBean.amount / 100);
                        // Coins still needed: with needCoins 5000 and a balance of 3200 this gives
                        // 1800; it goes negative once the balance passes the target.
                        o.put("NeedCount", taskBean.needCoins - RewardSdkManager.getInstance().getCoinsBalance());
                        o.put("Status", taskBean.status);
                        o.put("TaskType", 2);
                        o.put("TotalCount", taskBean.amount * 100);
                        o.put("AmountType", taskBean.amountType);
                        o.put("getRemainTimes", taskBean.remainTimes);
                        array.put(o);
                    }
                    main.put("TxTask", array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Outside the try, so unlike getTxRecord Unity still gets whatever main holds
                // after a JSONException.
                onTaskCallBack(objectName, main.toString());
            }

            @Override
            public void onResponseBody(String body) {
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                onTaskCallBack(objectName, "");
            }
        });
    }

    /**
     * Expects "objectName,id": the first part names the Unity object for the answer, the second
     * goes to requestWithdraw. Text without a comma throws ArrayIndexOutOfBoundsException before
     * any request is made.
     */
    public static void wxtx(String type) {
        LogUtil.log(TAG, "wxtx-------type:" + type);
        String[] split = type.split(",");
        RewardSdkManager.getInstance().requestWithdraw(split[1], new GenericResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Both outcomes are delivered on the main thread after 500 ms; success sends
                // "suss" and failure the SDK's error text.
                MainThread.postDelayed(()->{
                    onTXCallBack(split[0], "suss");
                },500);
            }

            @Override
            public void onFail(String error) {
                MainThread.postDelayed(()->{
                    onTXCallBack(split[0], error);
                },500);
            }
        });
    }

    /**
     * Passes 0, which becomes a null amount in the overload below.
     */
    public static void wxtxAll(String objectName) {
        wxtxAll(0, objectName);
    }

    /**
     * An amount of 0 is passed on as null, so 0 cannot be sent as a literal amount.
     */
    public static void wxtxAll(long amount, String objectName) {
        LogUtil.log(TAG, "wxtxAll-------amount:" + amount + " ,type:" + objectName);
        RewardSdkManager.getInstance().applyWithdraw(amount == 0 ? null : amount, new GenericResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Reported 500 ms later through MainThread.postDelayed, with "suss" on success or
                // the error text on failure.
                MainThread.postDelayed(()->{
                    onTXCallBack(objectName, "suss");
                },500);
            }

            @Override
            public void onFail(String error) {
                MainThread.postDelayed(()->{
                    onTXCallBack(objectName, error);
                },500);
            }

        });
    }

    /**
     * Returns the agreement URL from string resources; getPP does the same for the privacy policy.
     */
    public static String getTOS() {
        return mActivity.getString(R.string.game_user_agreement_url);
    }

    public static String getPP() {
        return mActivity.getString(R.string.game_privacy_policy_url);
    }


    public static long getRedPacketAmount() {
        return RewardSdkManager.getInstance().getTotalReward();
    }

    public static long getBoxNumber() {
        return RewardSdkManager.getInstance().getCoinsOrigin();
    }

    /**
     * Claims num with the direct count type; the SDK's result text is forwarded unchanged to
     * onPopBoxNumberResult on "GameRoot".
     */
    public static void popBoxNumber(long num) {
        RewardSdkManager.getInstance().spinWheelReward(RewardSdkManager.REWARD_NUM_DIRECT, num, new ActionCallback<String>() {
            @Override
            public void call(String param) {
                UnityPlayer.UnitySendMessage("GameRoot", "onPopBoxNumberResult", param);
            }
        });
    }

    public static boolean isFake() {
        return false;
    }

    /**
     * Returns the SDK's isTodaySigned flag, whether today's sign-in is done.
     */
    public static boolean isNew() {
        return RewardSdkManager.getInstance().isTodaySigned();
    }

    /**
     * Each of these sends msg to the method of the same name on the Unity object named by
     * objectName.
     */
    public static void onRedPacketChangeCallBack(String objectName, String msg) {
        LogUtil.log(TAG, "onRedPacketChangeCallBack----------type:" + objectName + ", msg:" + msg);
        UnityPlayer.UnitySendMessage(objectName, "onRedPacketChangeCallBack", msg);
    }

    public static void onUserUpgradeCallBack(String objectName, String msg) {
        LogUtil.log(TAG, "onUserUpgradeCallBack----------type:" + objectName + ", msg:" + msg);
        UnityPlayer.UnitySendMessage(objectName, "onUserUpgradeCallBack", msg);
    }


    public static void onRedPacketWithdrawalItemsCallBack(String objectName, String msg) {
        LogUtil.log(TAG, "onRedPacketWithdrawalItemsCallBack----------type:" + objectName + ", msg:" + msg);
        UnityPlayer.UnitySendMessage(objectName, "onRedPacketWithdrawalItemsCallBack", msg);
    }

    public static void onDoSignCallBack(String objectName, String msg) {
        LogUtil.log(TAG, "onDoSignCallBack----------type:" + objectName + ", msg:" + msg);
        UnityPlayer.UnitySendMessage(objectName, "onDoSignCallBack", msg);
    }

    public static void onSignTask4UnityCallBack(String objectName, String msg) {
        LogUtil.log(TAG, "onSignTask4UnityCallBack----------type:" + objectName + ", msg:" + msg);
        UnityPlayer.UnitySendMessage(objectName, "onSignTask4UnityCallBack", msg);
    }

    public static void onVideoCoinsCallBack(String objectName, String msg) {
        LogUtil.log(TAG, "onVideoCoinsCallBack----------type:" + objectName + ", msg:" + msg);
        UnityPlayer.UnitySendMessage(objectName, "onVideoCoinsCallBack", msg);
    }

    /**
     * Receives "suss" or error text from the withdrawal methods above.
     */
    public static void onTXCallBack(String objectName, String msg) {
        LogUtil.log(TAG, "onTXCallBack----type:" + objectName + ",   status:" + msg);
        UnityPlayer.UnitySendMessage(objectName, "onTXCallBack", msg);
    }

    public static void onRecordCallBack(String objectName, String msg) {
        LogUtil.log(TAG, "onRecordCallBack-----type:" + objectName + ",  task:" + msg);
        UnityPlayer.UnitySendMessage(objectName, "onRecordCallBack", msg);
    }

    public static void onCoinCallBack(String objectName, String msg) {
        LogUtil.log(TAG, "TAG_easy onCoinCallBack-----type:" + objectName + ",  msg:" + msg);
        UnityPlayer.UnitySendMessage(objectName, "onCoinCallBack", msg);
    }

    public static void onTaskCallBack(String objectName, String msg) {
        LogUtil.log(TAG, "onTaskCallBack-----type:" + objectName + ",  task:" + msg);
        UnityPlayer.UnitySendMessage(objectName, "onTaskCallBack", msg);
    }

    /**
     * Always targets the fixed object "NewWxCallback", not a caller-chosen one.
     */
    public static void wxCallBack(String msg) {
        LogUtil.log(TAG, "wxCallBack " + msg);
        UnityPlayer.UnitySendMessage("NewWxCallback", "wxCallBack", msg);
    }

    /**
     * Only the raw response body reaches Unity, as onResponseBody; the parsed list and errors are
     * ignored, so on error Unity hears nothing.
     */
    public static void queryBroadcasts(String objectName) {
        AdPolicy.queryBroadcasts(new ResponseCallback<List<Broadcast>>() {
            @Override
            public void onResponse(@NonNull List<Broadcast> broadcasts) {
            }

            @Override
            public void onResponseBody(String body) {
                UnityPlayer.UnitySendMessage(objectName, "onResponseBody", body);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
            }
        });
    }

    /**
     * Tells the "InstallPanel" object the host resumed, always with "suss".
     */
    public static void onResume() {
        LogUtil.log(TAG, "onResume");
        UnityPlayer.UnitySendMessage("InstallPanel", "onResume", "suss");
    }


    /**
     * Passes 99 to queryRanking; the parsed list is serialized with Gson and sent to
     * onRankingCallback, while the raw body and errors are ignored.
     */
    public static void getRanking(String objectName) {
        AdPolicy.queryRanking(99, new ResponseCallback<List<Ranking>>() {

            @Override
            public void onResponse(@NonNull List<Ranking> rankings) {
                String json = new Gson().toJson(rankings);
                LogUtil.log(TAG, "getRanking " + json);
                UnityPlayer.UnitySendMessage(objectName, "onRankingCallback", json);
            }

            @Override
            public void onResponseBody(String body) {
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
            }
        });
    }

    /**
     * Returns the coin SDK's withdraw-enabled flag and logs it.
     */
    public static boolean isFakeRewardOpen() {
        boolean open = CoinSdk.getInstance().isWithdrawEnabled();
        LogUtil.log(TAG, "isFakeRewardOpen " + open);
        return open;
    }

    public static boolean isBeyondMaxCurDay() {
        return false;
    }

    /**
     * Posted to the main thread, like the other ad display calls.
     */
    public static void showFullscreenVideo() {
        MainThread.post(() -> {
            RewardSdkManager.getInstance().loadFullscreenVideo();
        });
    }


    public static String getCoins() {
        long money = RewardSdkManager.getInstance().getCoinsBalance();
        LogUtil.log(TAG, "getCoins-------------coins:" + money);
        return String.valueOf(money);
    }

    /**
     * Integer division of the coin balance: 12345 becomes "123", dropping the remainder.
     */
    public static String getAmount() {
        long number = RewardSdkManager.getInstance().getCoinsBalance() / 100;
        LogUtil.log(TAG, "getAmount-------------number:" + number);
        return String.valueOf(number);
    }


    /**
     * The payload joins needViewAdCount, alreadyViewAdCount, canCompletedCount and
     * todayAlreadyClockIn with the full-width comma "，", not ",", then appends the tasks as Gson
     * JSON, for example "5，2，1，true，[...]". Splitting on the full-width comma keeps the ASCII
     * commas inside the JSON intact.
     */
    public static void setSignTask4UnityListner(String objectName) {
        LogUtil.log(TAG, "setSignTask4UnityListner--------type:" + objectName);
        RewardSdkManager.getInstance().setSignTaskCallback(new ActionCallback<SignTaskResult>() {
            @Override
            public void call(SignTaskResult signTaskResult) {
                // tasks is dereferenced directly, so the SDK must supply a non-null list.
                LogUtil.log(TAG, "setSignTask4UnityListner--------result:" + signTaskResult.tasks.size());
                if (signTaskResult.tasks.size() > 0) {
                    LogUtil.log(TAG, "setSignTask4UnityListner--------result:" + signTaskResult.tasks.get(0).title);
                }
                onSignTask4UnityCallBack(objectName, signTaskResult.needViewAdCount + "，" + signTaskResult.alreadyViewAdCount + "，" + signTaskResult.canCompletedCount + "，" + signTaskResult.todayAlreadyClockIn + "，" + new Gson().toJson(signTaskResult.tasks));
            }
        });
    }

    /**
     * The ClockInInfo value is not read; GetNewUser is sent with an empty message only when
     * today's sign-in is done.
     */
    public static void setRedPacketUserListener(String objectName) {
        LogUtil.log(TAG, "setRedPacketUserListener: " + objectName);
        RewardSdkManager.getInstance().setSignInfoCallback(new ActionCallback<ClockInInfo>() {
            @Override
            public void call(ClockInInfo value) {
                if (RewardSdkManager.getInstance().isTodaySigned()) {
                    UnityPlayer.UnitySendMessage(objectName, "GetNewUser", "");
                }
            }
        });
    }

    /**
     * Forwards each new sign level as decimal text to onUserUpgradeCallBack.
     */
    public static void setUserUpgradeListener(String objectName) {
        LogUtil.log(TAG, "setUserUpgradeListener--------type:" + objectName);
        RewardSdkManager.getInstance().setSignCountCallback(new ActionCallback<Integer>() {
            @Override
            public void call(Integer signLevel) {
                onUserUpgradeCallBack(objectName, String.valueOf(signLevel));
            }
        });
    }

    /**
     * The SDK's reward JSON text goes to onCoinCallBack unchanged.
     */
    public static void setCoinsChangeListener(String objectName) {
        LogUtil.log(TAG, "setCoinsChangeListener-------type " +objectName);
        RewardSdkManager.getInstance().setRewardJsonCallback(new ActionCallback<String>() {
            @Override
            public void call(String coins) {
                onCoinCallBack(objectName, coins);
            }
        });
    }

    /**
     * Each RedPacketReward is serialized with Gson before it reaches Unity.
     */
    public static void setRedPacketChangeListener(String objectName) {
        LogUtil.log(TAG, "setRedPacketChangeListener--------type:" + objectName);
        RewardSdkManager.getInstance().setRedPacketCallback(new ActionCallback<RedPacketReward>() {
            @Override
            public void call(RedPacketReward value) {
                onRedPacketChangeCallBack(objectName, new Gson().toJson(value));
            }
        });
    }

    /**
     * Maps ad events to text: show sends "start", close "close", an error its message or "false"
     * when empty; onRewarded sends nothing.
     */
    public static void setVideoListener(String objectName) {
        LogUtil.log(TAG, "--------type:" + objectName);
        RewardSdkManager.getInstance().setRewardListener(new RewardAdListener() {
            @Override
            public void onShow() {
                onVideoCoinsCallBack(objectName, "start");
            }

            @Override
            public void onClose(String adUnitId) {
                onVideoCoinsCallBack(objectName, "close");
            }

            @Override
            public void onError(String msg) {
                if (TextUtils.isEmpty(msg)) {
                    msg = "false";
                }
                onVideoCoinsCallBack(objectName, msg);
            }

            @Override
            public void onRewarded() {
            }
        });
    }


    public static void getSignReward(int day) {
        LogUtil.log(TAG, "getSignReward--------day:" + day);
        RewardSdkManager.getInstance().claimRedPacket(day);
    }

    /**
     * Success sends String.valueOf of the Boolean, "true" or "false"; any failure sends "false"
     * whatever the message.
     */
    public static void doSign(String objectName) {
        LogUtil.log(TAG, "doSign--------type:" + objectName);
        RewardSdkManager.getInstance().checkSign(new GenericResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                onDoSignCallBack(objectName, String.valueOf(success));
            }

            @Override
            public void onFail(String msg) {
                onDoSignCallBack(objectName, "false");
            }
        });
    }

    /**
     * Starts a fetch and returns; this method itself sends nothing to Unity.
     */
    public static void getSignTask4Unity() {
        LogUtil.log(TAG, "getSignTask4Unity--------");
        RewardSdkManager.getInstance().fetchSignTaskResult();
    }

    /**
     * Forwards the raw body to onRedPacketWithdrawalItemsCallBack; the parsed list is ignored and
     * an error sends "".
     */
    public static void getRedPacketWithdrawalItems(String objectName) {
        LogUtil.log(TAG, "getRedPacketWithdrawalItems--------type:" + objectName);
        RewardSdkManager.getInstance().fetchSignTaskList(new ResponseCallback<List<RewardItem>>() {
            @Override
            public void onResponse(@NonNull List<RewardItem> items) {
            }

            @Override
            public void onResponseBody(String body) {
                onRedPacketWithdrawalItemsCallBack(objectName, body);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                onRedPacketWithdrawalItemsCallBack(objectName, "");
            }
        });

    }

    /**
     * The balance callback is set before the dialog is shown, so its close with the final amount
     * always has a receiver; the amount reaches "GameRoot" as decimal text.
     */
    public static void showRewardDialog() {
        RewardDialogs.setBalanceCallback(new ActionCallback<Long>() {
            @Override
            public void call(Long money) {
                LogUtil.log(TAG, "OnRewardCallback OnCloseRewardDialog " + money);
                UnityPlayer.UnitySendMessage("GameRoot", "OnCloseRewardDialog", money.toString());
            }
        });
        RewardDialogs.showRewardDialogLater(mActivity);
    }

    public static void showExchangePage(int num) {
        FakeRewardWithdrawalDialog.showLater(mActivity, num);
    }

    public static void showWithdrawalPage() {
        WithdrawalActivity.Companion.start(mActivity);
    }

    /**
     * num is only logged; every call loads an interstitial the same way.
     */
    public static void showCardAd(int num) {
        LogUtil.log(TAG, "showCardAd-------type:" + num);
        MainThread.post(()->{
            RewardSdkManager.getInstance().loadInterstitial();
        });
    }

    /**
     * The text is parsed inside the posted runnable, so a non-numeric value throws on the main
     * thread, not in the caller.
     */
    public static void showHbNativeAd(String num) {
        LogUtil.log(TAG, "showHbNativeAd:" + num);
        MainThread.post(()->{
            RewardSdkManager.getInstance().showNativeAd(Integer.parseInt(num));
        });
    }

    public static void closeHbNativeAd() {
        LogUtil.log(TAG, "closeHbNativeAd");
        MainThread.post(()->{
            RewardSdkManager.getInstance().hideNative();
        });

    }


    public static String getUserInfo() {
        String wxAvatar = RewardSdkManager.getInstance().getAvatarName();
        LogUtil.log(TAG, "getUserInfo-------------" + wxAvatar);
        return wxAvatar;
    }

    public static boolean getWxLogin() {
        boolean login = RewardSdkManager.getInstance().isLoggedIn();
        LogUtil.log(TAG, "getWxLogin----------" + login);
        return login;
    }

    /**
     * Only stores the callback on the SDK; it does not start a login by itself.
     */
    public static void wxLogin(ActionCallback<String> callback) {
        RewardSdkManager.getInstance().setAuthCallback(callback);
    }

    /**
     * Concatenating with "" turns a null id into the text "null".
     */
    public static String getUid() {
        String uuid = "" + RewardSdkManager.getInstance().getUuid();
        LogUtil.log(TAG, "getUid----------" + uuid);
        return uuid;
    }

    /**
     * Looks up the drawable "splash_title" by name and reads its raw bytes in 4096-byte chunks. A
     * missing resource (id 0) or any exception returns an empty array, and the stream is closed in
     * finally in every case.
     */
    public static byte[] getSplashTitle() {
        InputStream is = null;
        try {
            Context context = RewardSdkManager.getInstance().getContext();
            int resId = context.getResources().getIdentifier("splash_title", "drawable", context.getPackageName());
            if (resId > 0) {
                is = context.getResources().openRawResource(resId);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int len;
                while ((len = is.read(buf)) != -1) {
                    bos.write(buf, 0, len);
                }
                bos.flush();
                return bos.toByteArray();
            }
        } catch (Exception e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return new byte[0];
    }


    public static long getNewUserRedPacket() {
        return RewardSdkManager.getInstance().getSignCoins();
    }

    public static int getUserLevel() {
        return RewardSdkManager.getInstance().getClockInCount();
    }

    /**
     * Returns the SDK's reward count, the same value setVdLevelUpgradeListener reports on change.
     */
    public static int getVdLevel() {
        return RewardSdkManager.getInstance().getRewardCount();
    }

    public static void showNewUserCash() {
        NewCash.showCash(mActivity);
    }

    public static void errorEventWithSeverity(int severity, String msg) {
        LogUtil.log(TAG, "errorEventWithSeverity--------code:" + severity+" ,msg:"+msg);
    }

    public static void queryRedPacket() {
        RewardSdkManager.getInstance().fetchSignInfo();
    }

    public static String getWithdrawalPercentConfig() {
        return RewardSdkManager.getInstance().readRawConfig();
    }

    /**
     * Stores the level Unity reports as the SDK's passed level.
     */
    public static void updateCurrentGameLevel(int currentLevel) {
        RewardSdkManager.getInstance().setPassLevel(currentLevel);
    }

    public static String getApkAction(String action) {
        return ApkDownloadManager.getStatusText(action);
    }

    public static void onApkAction(String action, String value) {
        ApkDownloadManager.downloadApk(action, value);
    }

    public static String getApkFeedData() {
        String data = ApkDownloadManager.getFeedJson();
        LogUtil.log(TAG, "setApkFeedDownloadListener getApkData " + data);
        return data;
    }

    /**
     * Replaces any earlier download listener; finish sends "apk,true" or "apk,false", and progress
     * sends "apk,progress", both to the given object.
     */
    public static void setApkFeedDownloadListener(String objectName) {
        ApkDownloadManager.setDownloadListener(new ApkDownloadManager.DownloadListener() {
            @Override
            public void onComplete(String apk) {
                LogUtil.log(TAG, "setApkFeedDownloadListener onComplete " + apk);
                UnityPlayer.UnitySendMessage(objectName, "onApkFeedDownloadFinish", apk + ",true");
            }

            @Override
            public void onError(String apk) {
                LogUtil.log(TAG, "setApkFeedDownloadListener onError " + apk);
                UnityPlayer.UnitySendMessage(objectName, "onApkFeedDownloadFinish", apk + ",false");
            }

            @Override
            public void onProgress(String apk, String progress) {
                LogUtil.log(TAG, String.format("setApkFeedDownloadListener onProgress %s %s", apk, progress));
                UnityPlayer.UnitySendMessage(objectName, "onApkFeedDownloadProgress", apk + "," + progress);
            }
        });
    }

    /**
     * Shows the APK feed dialog over the stored activity.
     */
    public static void showApkFeed() {
        ApkDownloadManager.showFeedDialog(mActivity);
    }

}
