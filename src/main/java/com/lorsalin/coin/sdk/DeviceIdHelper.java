/*
 * Keeps the device identifiers sent with server requests in static fields and starts the calls
 * that fill them. The risk-control engine's UUID fills atId through AidCallback, a TuringFd
 * device-token request fills tyId, and hsId falls back to SdkHolder's name. getDeviceJson
 * snapshots the current values and triggers refreshes for any that are still empty, so early
 * requests can carry empty ids. Token requests return an error code instead of calling the network
 * until the TuringFd manager is loaded, has a channel code and is ready.
 */
package com.lorsalin.coin.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.sdk.engine.AIDParams;
import com.sdk.engine.RiskControlEngine;

import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

import app.ad.core.SdkHolder;
import ads.AdPolicy;
import mirevel.DeviceTokenClient;
import mirevel.DeviceTokenResult;
import mirevel.IBaseCallback;
import mirevel.InitListener;
import mirevel.InitParams;
import app.mirevel.SdkBootstrap;
import app.mirevel.StringUtils;
import mirevel.TuringBaseConfig;
import mirevel.TuringConfig;
import mirevel.TuringFdManager;

/**
 * 设备相关 ID 的初始化与获取（tdId / atId / hsId / tyId）。
 */

public class DeviceIdHelper {
    /** 风控 SDK id */
    public static String atId = "";
    /**
     * Read by getDeviceJson but never assigned in this class, so it is sent as "" until set
     * elsewhere.
     */
    public static String tdId = "";
    public static String hsId = "";
    /** Turing SDK 设备标识 */
    public static String tyId = "";

    /** 风控引擎初始化状态，用于多线程同步等待 */
    public static CountDownLatch initLatch = new CountDownLatch(1);
    /**
     * 将字符串中的 {@code "null"} 字面值或 {@code null} 统一转为空字符串。
     *
     * @param value 输入值，可为 {@code null}
     * @return 处理后的非 {@code null} 字符串
     */
    public static String nullToEmpty(String value) {
        // Both null and the literal text "null" become "", so the JSON fields hold neither.
        return value == null || "null".equals(value) ? "" : value;
    }

    /**
     * 组装用户设备信息 JSON，包含 tdId / atId / hsId / tyId 等字段。
     * 同时触发 atId 和 tyId 的异步获取。
     *
     * @return 包含设备标识信息的 {@link JSONObject}
     */
    public static JSONObject getDeviceJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("tdId", nullToEmpty(tdId));
            result.put("atId", nullToEmpty(atId));

            // hsId is taken from SdkHolder.getSdkName() once and then reused. An empty name is
            // fetched again on the next call.
            if (TextUtils.isEmpty(hsId)) {
                hsId = SdkHolder.getSdkName();
            }

            result.put("hsId", nullToEmpty(hsId));
            result.put("tyId", nullToEmpty(tyId));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // atId / tyId 为空时触发异步获取，本次返回不等待结果
        if (TextUtils.isEmpty(atId)) RiskControlEngine.getUUID(new AidCallback(null));

        if (TextUtils.isEmpty(tyId)) requestToken(null);

        // Runs SdkBootstrap initialization again on every call, using the SDK's stored context.
        initTuring(null);

        return result;
    }

    /**
     * 读取当前配置中的广告策略。
     *
     * @param context Application 上下文
     */
    public static void warmUp(Context context) {
        AdPolicy adPolicy = CoinSdk.getInstance().getSdkConfig().adPolicy;

        return;
    }

    /**
     * 以渠道参数初始化 SdkBootstrap。
     *
     * @param context 应用上下文
     */
    public static void initTuring(Context context, @Nullable TokenCallback callback) {
        try {
            InitParams params = new InitParams();

            params.channel = "YOUR_CHANNEL_ID";
            params.methodName = SdkBootstrap.keyChannelB;
            params.listener = new InitListener() {};

            // A null context throws inside the try and, like any other failure, reports "" to the
            // callback. On success this method never calls the callback.
            SdkBootstrap.initialize((Application) context.getApplicationContext(), params);
        } catch (Exception ex) {
            ex.printStackTrace();

            if (callback != null) callback.onToken("");
        }
    }

    /** 初始化风控 SDK 引擎。 */
    public static void initRiskControl(Context context, String oaId) {
        // A latch that was already counted down is replaced, so new waiters block until this init
        // finishes. The engine init itself runs on the shared executor.
        if (initLatch.getCount() != 1) initLatch = new CountDownLatch(1);

        CoinSdk.executor.execute(() -> {
            try {
                AIDParams params = new AIDParams();

                params.setIDParams(new OaidParams(oaId));

                int result = RiskControlEngine.init(context, params);

                // Released once init returns, whatever result code it gives.
                initLatch.countDown();

                Log.e("#", "init at result " + result);
            } catch (Exception ignored) {}
        });
    }

    /**
     *  使用 SDK 上下文调用 initTuring
     * */
    public static void initTuring(@Nullable TokenCallback callback) {
        DeviceIdHelper.initTuring(CoinSdk.getInstance().getContext(), callback);
    }

    /**
     * 异步请求设备 token，主线程调用时切到工作线程执行。
     *
     * @param callback 请求结果的回调接口
     */
    public static void requestToken(@Nullable TokenCallback callback) {
        // Main-thread calls move to CoinSdk.executor. From any other thread the request runs
        // inline, so the callback can fire before requestToken returns.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            CoinSdk.executor.execute(() -> doRequestToken(callback));
        } else {
            doRequestToken(callback);
        }
    }

    /**
     * 在工作线程中实际执行设备 token 请求。
     *
     * @param callback 请求结果的回调接口
     */
    @WorkerThread
    public static void doRequestToken(@Nullable TokenCallback callback) {
        Context context = CoinSdk.getInstance().getContext();
        int initCode;

        // The checks run in order and the first failure picks the code: not loaded -10001, no
        // channel code -10018, not ready -10002, callback not ready -10019. Any failure skips the
        // token request and wraps that code in the result.
        if (!TuringFdManager.loaded.get()) {
            initCode = -10001;
        } else if (TuringConfig.channelCode == 0) {
            initCode = -10018;
        } else if (!TuringFdManager.ready.get()) {
            initCode = -10002;
        } else {
            IBaseCallback checkCallback = TuringFdManager.config.requestCallback;

            // A config without its own request callback falls back to
            // TuringBaseConfig.DEFAULT_CALLBACK.
            if (checkCallback == null) {
                checkCallback = TuringBaseConfig.DEFAULT_CALLBACK;
            }

            initCode = !checkCallback.isReady() ? -10019 : 0;
        }

        DeviceTokenResult result;
        if (initCode != 0) {
            Log.i("TuringDebug", "init error : " + initCode);
            result = new DeviceTokenResult(initCode);
        } else {
            result = DeviceTokenClient.requestDeviceToken(context, false, true);
        }

        // On success the token is stored in tyId before the callback. On failure the callback gets
        // an empty token.
        if (result.code == 0L) {
            final String token = tyId = result.token;

            if (callback != null) callback.onToken(token);
        } else {
            Log.e("===", StringUtils.builder("getTyDeviceToken error ").append(result.code).toString());

            if (callback != null) callback.onToken("");
        }
    }

    /** token 获取结果回调 */
    public interface TokenCallback {
        /**
         * 设备 token 获取结果回调。
         *
         * @param token 返回的标识字符串，获取失败为空
         */
        void onToken(String token);
    }
}
