/*
 * Holds the SDK's ad settings: a platform app id, an ad code id, a case type, a debug flag and
 * three callback hooks. These are filled only through the nested Builder, since the constructor is
 * private. Each setter stores one value and returns the same builder so calls can be chained.
 * build copies the stored values into a fresh config, so one builder can produce several separate
 * configs, and later setter calls leave configs already built unchanged.
 */
package com.lorsalin.coin.sdk;

import ads.AdPolicy;

import callback.ErrorHook;
import callback.IdListCallback;
import callback.AppTypeListener;

@SuppressWarnings({"unused", "CanBeFinal"})
public class AdConfig {

    public String appId;
    public String codeId;
    public String caseType;
    public boolean debug;
    public IdListCallback idListCallback;
    public ErrorHook errorHook;
    public AppTypeListener appTypeListener;

    public AdPolicy adPolicy;

    private AdConfig() {
    }

    public static class Builder {

        private String appId;
        private IdListCallback idListCallback;
        private ErrorHook errorHook;
        private AppTypeListener appTypeListener;
        private String codeId;
        private String caseType;
        private boolean debug;

        public Builder() {
        }

        /**
         * Values never set keep their Java defaults: null for the strings and hooks, and false for
         * debug.
         */
        public AdConfig build() {
            AdConfig config = new AdConfig();
            config.appId = this.appId;
            config.codeId = this.codeId;
            config.caseType = this.caseType;
            config.debug = this.debug;
            config.errorHook = this.errorHook;
            config.appTypeListener = this.appTypeListener;
            config.idListCallback = this.idListCallback;
            return config;
        }

        public Builder setErrorHook(ErrorHook errorHook) {
            this.errorHook = errorHook;
            return this;
        }

        public Builder setAppTypeListener(AppTypeListener listener) {
            this.appTypeListener = listener;
            return this;
        }

        public Builder setIdListCallback(IdListCallback idListCallback) {
            this.idListCallback = idListCallback;
            return this;
        }

        /**
         * 广告平台的id
         */
        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * 广告Id
         */
        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setCaseType(String caseType) {
            this.caseType = caseType;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

    }

}
