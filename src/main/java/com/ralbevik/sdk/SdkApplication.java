package com.ralbevik.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDexApplication;

import util.LogUtil;

/**
 * 集成方可继承此类。负责 SDK 初始化以及 Activity 生命周期转发。
 * <p>
 * 集成方需要在自己的 Application 中重写以下方法：
 * <ul>
 *   <li>{@link #needsSdkInit()}</li>
 *   <li>{@link #isSdkProcess()} —— 返回值用作日志开关</li>
 *   <li>{@link #onAppResumed(Activity)} —— Activity 恢复时的业务逻辑</li>
 *   <li>{@link #onAppPaused(Activity)} —— Activity 暂停时的业务逻辑</li>
 *   <li>{@link #onSdkReady()} —— 接收 SDK 初始化完成的回调</li>
 * </ul>
 */
public class SdkApplication extends MultiDexApplication {

    /** 单例，供 SDK 内部工具类获取全局 Application 引用 */
    public static SdkApplication instance;

    /**
     * 由集成方重写，基类未提供实现。
     */
    public boolean needsSdkInit() {
        throw null;
    }

    /**
     * 由集成方重写，基类未提供实现。返回值用作日志开关。
     */
    public boolean isSdkProcess() {
        throw null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        LogUtil.DEBUG = isSdkProcess();
        RewardSdkManager.getInstance().setContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 注册 Activity 生命周期回调
        registerLifecycleCallbacks(this);
        RewardSdkManager manager = RewardSdkManager.getInstance();
        if (manager.isPrivacyAccepted(this)) {
            manager.init(this);
            onSdkReady();
        }
    }

    /**
     * 注册 {@link Application.ActivityLifecycleCallbacks}，将 Activity 的
     * onResumed / onPaused 事件转发给 {@link #onAppResumed} / {@link #onAppPaused}。
     */
    private void registerLifecycleCallbacks(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                RewardSdkManager manager = RewardSdkManager.getInstance();
                if (manager.isPrivacyAccepted(SdkApplication.this)) {
                    onAppResumed(activity);
                }
                if (activity == manager.getHolderActivity()) {
                    ApkDownloadManager.resumePendingInstall(activity);
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                RewardSdkManager manager = RewardSdkManager.getInstance();
                if (manager.isPrivacyAccepted(SdkApplication.this)) {
                    onAppPaused(activity);
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    /**
     * Activity 恢复时调用。可在此处实现集成方需要的业务逻辑。
     *
     * @param activity 当前恢复的 Activity
     */
    protected void onAppResumed(Activity activity) {
    }

    /**
     * Activity 暂停时调用。可在此处实现集成方需要的业务逻辑。
     *
     * @param activity 当前暂停的 Activity
     */
    protected void onAppPaused(Activity activity) {
    }

    /**
     * SDK 初始化完成后的回调。
     * <p>
     * 仅在 isPrivacyAccepted() 为 true 时才会触发。
     * </p>
     */
    public void onSdkReady() {
    }
}
