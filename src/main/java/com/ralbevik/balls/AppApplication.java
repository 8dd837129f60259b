/*
 * Application entry point that decides from a boolean resource whether the shared SDK base
 * initialises, publishes itself through a static field, and starts TalkingData analytics once both
 * the SDK and ReportManager are ready. If ReportManager is not ready when onSdkReady fires, one
 * retry runs ten seconds later on the main thread, and nothing further is tried after that.
 */
package com.ralbevik.balls;

import android.util.Log;

import com.fun.report.sdk.ReportManager;
import com.ralbevik.sdk.SdkApplication;
import com.ralbevik.sdk.RewardSdkManager;
import com.tendcloud.tenddata.TalkingDataSDK;

import util.MainThread;

public class AppApplication extends SdkApplication {

    /**
     * Set in onCreate, so it is null before the application object has been created.
     */
    public static AppApplication instance;

    @Override
    public boolean needsSdkInit() {
        boolean isFunAdJumpEnable = getResources().getBoolean(R.bool.fun_ad_jump_enable);
        Log.e("Game","isFunAdJumpEnable "+isFunAdJumpEnable);
        return isFunAdJumpEnable;
    }


    @Override
    public boolean isSdkProcess() {
        return false;
    }

    private void initTalkingData() {
        TalkingDataSDK.init(this, getString(R.string.td_sdk_id), RewardSdkManager.getInstance().getChannel(), "");
        TalkingDataSDK.setReportUncaughtExceptions(true);
    }

    private void initTalkingDataIfReady() {
        if (ReportManager.getInstance().isReady()) {
            initTalkingData();
        }
    }

    @Override
    public void onSdkReady() {
        super.onSdkReady();
        if (ReportManager.getInstance().isReady()) {
            initTalkingData();
        } else {
            MainThread.postDelayed(this::initTalkingDataIfReady, 10000L);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

}
