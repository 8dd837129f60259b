package com.lorsalin.coin.sdk;

import mirevel.AdPolicy;

import listener.ErrorHook;
import listener.RewardListener;
import listener.ShowListener;

/**
 * Instances come only from Builder, because the constructor is private.
 */
@SuppressWarnings({"unused", "CanBeFinal"})
public class AdConfig {

    public String appId;
    public String codeId;
    public String caseType;
    public boolean closeOnEnd;
    public RewardListener rewardListener;
    public ErrorHook loadListener;
    public ShowListener showListener;

    // build() does not set this field, so it stays null unless assigned on the built instance.
    public AdPolicy adPolicy;

    private AdConfig() {
    }

    public static class Builder {

        private String appId;
        private RewardListener rewardListener;
        private ErrorHook loadListener;
        private ShowListener showListener;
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

        public Builder setShowListener(ShowListener listener) {
            this.showListener = listener;
            return this;
        }

        public Builder setRewardListener(RewardListener rewardListener) {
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
