/*
 * Builds a TuringBaseConfig from a mutable Builder. The Builder's constructor sets defaults,
 * callers may overwrite its public fields, and the TuringFdConfig constructor copies them through
 * the Builder's static getters. It also fixes the remaining fields to constants and then calls
 * setup(). CoinSdk.init creates one with a scene type and a listener and hands it to
 * TuringFdManager.
 */
package com.lorsalin.coin.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import mirevel.TuringBaseConfig;
import mirevel.RequestCallback;
import mirevel.TuringStatusListener;

public final class TuringFdConfig extends TuringBaseConfig {
    /**
     * setup() is called only after every field is assigned. Builder.extraTag becomes endpoint,
     * which CoinSdk.init prints as url(...) in its version log line.
     */
    public TuringFdConfig(TuringFdConfig.Builder builder) {
        this.context = TuringFdConfig.Builder.getContext(builder);
        this.deviceTag = "";
        // Timeout 5000, retry count 3, empty tag and text fields, verbose off, active on and a
        // null cache are fixed here and cannot be set through the Builder.
        this.timeoutMs = 5000;
        this.retryCount = 3;
        this.userAgent = "";
        this.region = "";
        this.channel = "";
        this.extras = TuringFdConfig.Builder.getExtras(builder);
        this.sceneType = TuringFdConfig.Builder.getSceneType(builder);
        this.enabled = TuringFdConfig.Builder.getEnabled(builder);
        this.appKey = TuringFdConfig.Builder.getAppKey(builder);
        this.appSecret = TuringFdConfig.Builder.getAppSecret(builder);
        this.networkEnabled = TuringFdConfig.Builder.isNetworkEnabled(builder);
        this.sensorEnabled = TuringFdConfig.Builder.isSensorEnabled(builder);
        this.verbose = false;
        this.storageEnabled = TuringFdConfig.Builder.isStorageEnabled(builder);
        this.requestCallback = TuringFdConfig.Builder.getCallback(builder);
        this.active = true;
        this.listener = TuringFdConfig.Builder.getListener(builder);
        // The builder's extraTag, empty by default, becomes the endpoint.
        this.endpoint = TuringFdConfig.Builder.getExtraTag(builder);
        this.cache = null;
        this.setup();
    }

    public static final class Builder {
        /**
         * Defaults are scene type 0, empty key, secret and extra tag, every enable flag true and
         * an empty extras map. The context is reduced to its application context, so a null
         * context throws NullPointerException here.
         */
        public Builder(Context context, RequestCallback callback) {
            this.sceneType = 0;
            this.extras = new HashMap();
            this.enableFlag = true;
            this.appKey = "";
            this.appSecret = "";
            this.enableNetwork = true;
            this.enableSensor = true;
            this.enableStorage = true;
            this.extraTag = "";
            this.context = context.getApplicationContext();
            this.callback = callback;
        }

        public Context context;
        public boolean enableFlag;
        public String appKey;
        public String appSecret;
        public boolean enableNetwork;
        public boolean enableSensor;
        public boolean enableStorage;
        public RequestCallback callback;
        /**
         * Not set by the constructor, so it stays null unless assigned. CoinSdk.init sets it to a
         * ContextHolder.
         */
        public TuringStatusListener listener;
        public String extraTag;
        /**
         * Stays 0 unless set. A positive value is copied into TuringConfig.channelCode by
         * CoinSdk.init, and a channelCode of 0 makes init and token requests fail with -10018.
         */
        public int sceneType;
        public Map<Integer, String> extras;

        public static Context getContext(TuringFdConfig.Builder builder) {
            return builder.context;
        }

        public static boolean getEnabled(TuringFdConfig.Builder builder) {
            return builder.enableFlag;
        }

        public static String getAppKey(TuringFdConfig.Builder builder) {
            return builder.appKey;
        }

        public static String getAppSecret(TuringFdConfig.Builder builder) {
            return builder.appSecret;
        }

        public static boolean isNetworkEnabled(TuringFdConfig.Builder builder) {
            return builder.enableNetwork;
        }

        public static boolean isSensorEnabled(TuringFdConfig.Builder builder) {
            return builder.enableSensor;
        }

        public static boolean isStorageEnabled(TuringFdConfig.Builder builder) {
            return builder.enableStorage;
        }

        public static RequestCallback getCallback(TuringFdConfig.Builder builder) {
            return builder.callback;
        }

        public static TuringStatusListener getListener(TuringFdConfig.Builder builder) {
            return builder.listener;
        }

        public static String getExtraTag(TuringFdConfig.Builder builder) {
            return builder.extraTag;
        }

        public static Map getExtras(TuringFdConfig.Builder builder) {
            // Returns the builder's own map, so the built config and the builder share one
            // instance rather than a copy.
            return builder.extras;
        }

        public static int getSceneType(TuringFdConfig.Builder builder) {
            return builder.sceneType;
        }
    }
}
