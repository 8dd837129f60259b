package com.lorsalin.coin.sdk;

import ads.AdPolicy;

import callback.ErrorHook;
import callback.IdListCallback;
import callback.AppTypeListener;

/**
 * Instances come only from Builder, because the constructor is private.
 */
@SuppressWarnings({"unused", "CanBeFinal"})
public class AdConfig {

    public String appId;
    public String codeId;
    public String caseType;
    public boolean closeOnEnd;
    public IdListCallback rewardListener;
    public ErrorHook loadListener;
    public AppTypeListener showListener;

    // build() does not set this field, so it stays null unless assigned on the built instance.
    public AdPolicy adPolicy;

    private AdConfig() {
    }

    public static class Builder {

        private String appId;
        private IdListCallback rewardListener;
        private ErrorHook loadListener;
        private AppTypeListener showListener;
        private String codeId;
        private String caseType;
        private boolean closeOnEnd;

        public Builder() {
        }

        /**
         * Each call returns a new instance. Listener objects are shared between every config built
         * from the same Builder.
         */
        public AdConfig build() {
            AdConfig config = new AdConfig();
            config.appId = this.appId;
            config.codeId = this.codeId;
            config.caseType = this.caseType;
            config.closeOnEnd = this.closeOnEnd;
            config.loadListener = this.loadListener;
            config.showListener = this.showListener;
            config.rewardListener = this.rewardListener;
            return config;
        }

        public Builder setLoadListener(ErrorHook loadListener) {
            this.loadListener = loadListener;
            return this;
        }

        public Builder setShowListener(AppTypeListener listener) {
            this.showListener = listener;
            return this;
        }

        public Builder setRewardListener(IdListCallback rewardListener) {
            this.rewardListener = rewardListener;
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

        public Builder setCloseOnEnd(boolean closeOnEnd) {
            this.closeOnEnd = closeOnEnd;
            return this;
        }

    }

}
