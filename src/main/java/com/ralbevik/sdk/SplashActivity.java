/*
 * Runs the launch screen unless another page is already the task root. It waits for privacy
 * consent, then starts a 5200 ms fallback timer with a matching progress bar, loads one splash ad
 * and shows it before handing off to the game activity. The ad load starts directly when AdContext
 * is already initialized, or otherwise from the init listener registered in onCreate, which finish
 * later clears. Every path into the game goes through launchGame, which does its work at most once
 * because it returns once the page is finishing. adClicked and returnedFromAd track a click on the
 * ad across onPause and onResume.
 */
package com.ralbevik.sdk;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import ads.core.AdContext;
import ads.core.AdListenerAdapter;
import ads.core.AdLoadListener;
import ads.core.AdLoadRequest;

import com.fun.report.sdk.ReportManager;

import util.DensityUtil;
import util.LogUtil;

/**
 * 开屏页：确认隐私协议后加载并展示开屏广告，结束后进入游戏。
 */
public class SplashActivity extends FragmentActivity {
    /**
     * Main-looper handler whose only posted work is the fallback timer, so
     * removeCallbacksAndMessages(null) on it cancels that timer.
     */
    private final Handler handler=new Handler(Looper.getMainLooper());

    // ==================== 广告容器 ====================
    private FrameLayout adContainer;

    // ==================== UI组件 ====================
    private ProgressBar progressBar;
    private ValueAnimator progressAnimator;

    // ==================== 状态标记 ====================
    private boolean adClicked = false;
    /**
     * Set in onPause after a click and consumed in onResume. While it is set, closing the ad does
     * not launch the game; onResume does that instead.
     */
    private boolean returnedFromAd = false;

    private void showPrivacyOrStart() {
        if (!RewardSdkManager.getInstance().isPrivacyAccepted(this.getApplicationContext())) {
            new AgreementDialog(SplashActivity.this, result -> onPrivacyAgreed(result)).show();
        } else {
            startSplashFlow();
        }
    }

    private void onPrivacyAgreed(Boolean result) {
        if (result) {
            // Consent is saved before init, so the next launch skips the dialog and goes straight
            // to startSplashFlow.
            RewardSdkManager.getInstance().setPrivacyAccepted(this.getApplicationContext());
            RewardSdkManager.getInstance().init(getApplication());
            SdkApplication.instance.onSdkReady();
            startSplashFlow();
        } else {
            // Declining finishes the splash without starting the game.
            finish();
        }
    }

    private void launchGame() {
        // Once the page is finishing the game was already started, e.g. by the timer before a
        // late load error. Else it cancels the pending timeout so the timer does not start the
        // game a second time. If the activity cannot start, the error is only logged and the
        // splash still finishes.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        try {
            Intent intent = new Intent();
            intent.setClassName(getPackageName(), "com.unity3d.player.UnityPlayerActivity");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    private void loadSplashAd() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        String adUnitId = getString(StringIds.game_splash_sid);
        LogUtil.log("FunAdSdk loadSplash " + adUnitId);

        // An empty splash id skips ad loading and enters the game at once.
        if (TextUtils.isEmpty(adUnitId)) {
            launchGame();
            return;
        }

        // The requested ad size is the full screen, converted from pixels to dp.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        AdLoadRequest request = new AdLoadRequest.AdRequestBuilder()
                .setSid(adUnitId)
                .setWidth(DensityUtil.pxToDp(dm.widthPixels))
                .setHeight(DensityUtil.pxToDp(dm.heightPixels))
                .build();

        AdContext.getInstance().loadAd(this, request, new AdLoadListener() {
            @Override
            public void onAdLoaded(String unitId) {
                // Jumps the bar to its max so it looks complete before the ad appears. The
                // fallback timer stays pending until onAdShow removes it.
                progressAnimator.cancel();
                progressBar.setProgress(progressBar.getMax());
                showSplashAd(adUnitId);
            }

            @Override
            public void onError(String unitId) {
                // A load error can still leave an ad ready for this id. In that case the ad is
                // shown rather than going straight to the game.
                if (AdContext.getInstance().isAdReady(adUnitId)) {
                    showSplashAd(adUnitId);
                } else {
                    launchGame();
                }
            }
        });
    }

    private void startSplashFlow() {
        ReportManager.getInstance().reportEvent("app_launch");
        // 已登录时刷新数据
        if (RewardSdkManager.getInstance().isLoggedIn()) {
            RewardSdkManager.getInstance().refreshAll();
        }

        // 超时兜底，直接进入游戏
        handler.postDelayed(() -> launchGame(), 5200L);

        // 启动进度条动画
        startProgressAnimation();

        // If the ad SDK is not initialized yet, loading waits for the onComplete listener set in
        // onCreate. The 5200 ms timer is already running either way, so a slow init still ends in
        // the game.
        if (AdContext.isInitialized()) {
            loadSplashAd();
        }
    }

    /**
     * 展示开屏广告
     */
    private void showSplashAd(String adUnitId) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        AdContext.getInstance().showAd(this, adContainer, adUnitId, new AdListenerAdapter() {
            @Override
            public void onAdShow(String unitId, String adSource, String adType) {
                super.onAdShow(unitId, adSource, adType);
                // Once an ad is on screen the fallback timer is cancelled. From then on only ad
                // events or the return from a click end the splash.
                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onAdClicked(String unitId, String adSource, String adType) {
                super.onAdClicked(unitId, adSource, adType);
                // onPause reads this flag to tell a click-through apart from any other pause.
                adClicked = true;
            }

            @Override
            public void onAdClose(String unitId) {
                super.onAdClose(unitId);
                // After a click-through the close is ignored, and onResume launches the game when
                // the user comes back.
                if (!returnedFromAd) {
                    launchGame();
                }
            }

            @Override
            public void onAdError(String unitId) {
                super.onAdError(unitId);
                launchGame();
            }
        });

    }

    private void startProgressAnimation() {
        // Runs from 0 to 1000 over 5200 ms, the same span as the fallback timer, so the bar is
        // full about when the timer fires. At 2600 ms it shows 500.
        progressAnimator = ValueAnimator.ofInt(0, 1000);
        progressAnimator.setDuration(5200L);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                progressBar.setProgress(value);
            }
        });
        progressAnimator.start();
        progressBar.setVisibility(View.VISIBLE);

    }

    // ==================== 生命周期 ====================

    @Override
    public void finish() {
        // Passing null replaces the listener set in onCreate, whose onComplete would otherwise
        // call loadSplashAd on this activity.
        RewardSdkManager.getInstance().setAdInitListener(null);
        super.finish();
        // Zero for both animations, so the switch away from the splash has no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 非任务栈根页面时直接关闭，防止多次创建
        if (!isTaskRoot()) {
            finish();
            return;
        }

        // 全屏并隐藏导航栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        setContentView(LayoutIds.SPLASH_LAYOUT);

        adContainer = findViewById(ViewIds.splash_ad);
        progressBar = findViewById(ViewIds.progress_bar);

        // Registered before the privacy check, so an SDK init that completes later still starts
        // the ad load. loadSplashAd itself returns if the page is already finishing.
        RewardSdkManager.getInstance().setAdInitListener(new AdContext.AdInitListener() {
            @Override
            public void onModulesInitComplete() {

            }

            @Override
            public void onComplete() {
                SplashActivity.this.loadSplashAd();
            }
        });


        // 检查隐私协议，再决定是否初始化SDK
        showPrivacyOrStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: a click sets adClicked, opening the ad's target pauses the splash and sets
        // returnedFromAd, and coming back lands here and enters the game.
        if (returnedFromAd) {
            launchGame();
            returnedFromAd = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adClicked) {
            returnedFromAd = true;
            adClicked = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Released only when the SDK is initialized, using the same id string that loadSplashAd
        // read.
        if (AdContext.isInitialized()) {
            AdContext.getInstance().releaseAd(getString(StringIds.game_splash_sid));
        }
        super.onDestroy();
    }

    /**
     * With back ignored, the splash ends only through launchGame, declined consent, or the
     * task-root check.
     */
    @Override
    public void onBackPressed() {
        // 开屏页禁用返回
    }

}
