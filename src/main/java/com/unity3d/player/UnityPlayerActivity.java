/*
 * Hosts the Unity player behind a cover screen and runs start-up: privacy consent, an optional
 * splash ad, then login before the game shows. onCreate builds the UI and either shows the consent
 * dialog or goes straight to onPrivacyAccept. onPrivacyAccept creates the player and, for a
 * logged-in user, races a splash ad against a 5.1-second fallback. Every path ends in enterGame,
 * which acts only once and then starts the game or shows the login group. Broadcasts from the game
 * hide the cover or bring login back. Flags shared by the ad listener and onPause/onResume let a
 * click on the splash end it when the user returns.
 */
package com.unity3d.player;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.ralbevik.balls.AppApplication;
import com.ralbevik.balls.R;
import com.ralbevik.balls.api.UnityRequest;
import com.ralbevik.sdk.ActionCallback;
import com.ralbevik.sdk.AgreementDialog;
import com.ralbevik.sdk.ConfirmDialog;
import com.ralbevik.sdk.RewardSdkManager;
import ads.core.AdContext;
import ads.core.AdEventHelper;
import ads.core.AdListenerAdapter;
import ads.core.AdLoadListener;
import ads.core.AdLoadRequest;
import uiutil.ViewUtil;
import util.DensityUtil;
import util.LogUtil;
import util.ToastUtil;
import app.info.AppInfo;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents {
    protected UnityPlayer mUnityPlayer;
    private GameReceiver mGameReceiver;
    private View mCoverView;
    private FrameLayout mUnityLayout;
    private TextView mProgressText;
    private CheckBox mCheckBox;
    private FrameLayout mSplashAdView;
    private ProgressBar mProgressBar;
    private boolean mIsPrivacyAccept = false;
    private Group mLoginGroup;
    private LoadingDialog mLoadingDialog;
    private ValueAnimator mValueAnimator;
    private long lastClickTime = 0;
    private int count = 0;
    /**
     * Used both as the splash fallback delay and as the progress bar's duration, so the bar
     * reaches its end (1000) just as the fallback enters the game.
     */
    private final long DELAY = 5100;
    /**
     * Set by a click on the splash ad; onPause turns it into mIsFromClickPause.
     */
    private boolean mIsAdClicked = false;// 是否点击广告
    private boolean mIsFromClickPause = false;// 是否是从点击广告跳转回
    /**
     * Makes enterGame act only once, and keeps a late splash from showing.
     */
    private boolean mIsGameEntered = false;// 是否已进入游戏

    /**
     * Hook for subclasses to change the "unity" intent extra; here it is returned unchanged, null
     * included.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    // Setup activity layout
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Hides the navigation bar in sticky immersive mode, where a swipe shows it only briefly.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        // The possibly changed arguments are written back into the launch intent under the same
        // key.
        getIntent().putExtra("unity", cmdLine);

        setContentView(R.layout.activity_main);
        initUi();

        // Until consent is given, mUnityPlayer stays null, and onPause, onResume and onBackPressed
        // return early.
        mIsPrivacyAccept = RewardSdkManager.getInstance().isPrivacyAccepted(getApplicationContext());
        checkPrivacy();
    }

    private void checkPrivacy() {
        if (!mIsPrivacyAccept) {
            AgreementDialog privacyDialog = new AgreementDialog(this, confirm -> {
                if (confirm) {
                    //已经接受隐私政策
                    mIsPrivacyAccept = true;
                    // Consent is stored before the SDK starts and the player is created, so later
                    // launches skip the dialog.
                    RewardSdkManager.getInstance().setPrivacyAccepted(getApplicationContext());
                    //初始化广告
                    RewardSdkManager.getInstance().init(getApplication());
                    AppApplication.instance.onSdkReady();
                    onPrivacyAccept();
                    // The activity is resumed already; its onResume ran before the player existed.
                    mUnityPlayer.resume();
                } else {
                    //退出游戏
                    finish();
                }
            });
            privacyDialog.show();
        } else {
            onPrivacyAccept();
        }
    }

    private void onPrivacyAccept() {
        // 激活事件
        com.fun.report.sdk.ReportManager.getInstance().reportEvent("app_launch");
        //加载游戏
        initUnityPlayer();

        // A logged-in user gets a splash ad. Anyone else goes straight to enterGame, which shows
        // the login group unless UnityRequest reports a login.
        if (RewardSdkManager.getInstance().isLoggedIn()) {
            //如果已经登录，开始计时
            RewardSdkManager.getInstance().refreshAll();
            //最多等待5秒显示开屏广告
            mHandler.postDelayed(() -> enterGame(), DELAY);
            // The fallback posted above enters the game after 5100 ms unless onAdShow or
            // closeCoverView removes it first. The progress bar fills over the same time.
            startProgress();
            //显示开屏广告
            if (AdContext.isInitialized()) {
                loadSplash();
            } else {
                // While the ad SDK is still starting, the splash loads only when it reports
                // completion. The fallback keeps running meanwhile, so a slow start still ends in
                // enterGame after 5.1 s.
                RewardSdkManager.getInstance().setAdInitListener(new AdContext.AdInitListener() {
                    @Override
                    public void onModulesInitComplete() {

                    }

                    @Override
                    public void onComplete() {
                        // 切回主线程加载开屏广告
                        runOnUiThread(() -> {
                            loadSplash();
                        });
                    }
                });
            }
        } else {
            //没有登录，直接进入游戏
            enterGame();
        }
    }

    private void loadSplash() {
        // The ad init callback can arrive after the activity is gone; nothing loads then.
        if (isFinishing() || isDestroyed()) return;
        String sid = getString(R.string.game_splash_sid);
        LogUtil.log("FunAdSdk loadSplash " + sid);
        // An empty splash id means no splash, so the game is entered at once instead of waiting
        // for the fallback.
        if (TextUtils.isEmpty(sid)) {
            enterGame();
            return;
        }

        DisplayMetrics dm = getResources().getDisplayMetrics();
        AdLoadRequest request = new AdLoadRequest.AdRequestBuilder().setSid(sid).setWidth(DensityUtil.pxToDp(dm.widthPixels)).setHeight(DensityUtil.pxToDp(dm.heightPixels)).build();
        AdContext.getInstance().loadAd(this, request, new AdLoadListener() {
            @Override
            public void onAdLoaded(String adId) {
                // mValueAnimator is set here because loadSplash is only called after
                // startProgress. The fake progress stops and shows full before the ad.
                mValueAnimator.cancel();
                mProgressBar.setProgress(mProgressBar.getMax());
                showSplash(sid);
            }

            @Override
            public void onError(String adId) {
                // A load error still shows the ad if one is ready for this sid; otherwise the game
                // is entered without waiting for the fallback.
                if (AdContext.getInstance().isAdReady(sid)) {
                    showSplash(sid);
                } else {
                    //进入游戏
                    enterGame();
                }
            }
        });
    }

    private void showSplash(String sid) {
        // A splash that comes after the game was entered (e.g. by the fallback) is not shown.
        if (isFinishing() || isDestroyed() || mIsGameEntered) return;
        // The container is made visible on the UI thread before the ad is shown into it.
        runOnUiThread(() -> mSplashAdView.setVisibility(View.VISIBLE));
        AdContext.getInstance().showAd(this, mSplashAdView, sid, new AdListenerAdapter() {
            @Override
            public void onVideoComplete(String unitId, String mediaType, String adType) {
                AdEventHelper.notifyVideoComplete(this, unitId, mediaType, adType);
            }

            @Override
            public void onVideoSkip(String unitId, String mediaType, String adType) {
                AdEventHelper.notifyVideoSkip(this, unitId, mediaType, adType);
            }

            @Override
            public void onAdShow(String id, String type, String source) {
                super.onAdShow(id, type, source);
                // Once the ad is on screen, every pending mHandler callback is dropped, the 5.1 s
                // fallback among them. The game then waits for the ad to close, fail or be
                // clicked.
                mHandler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onAdError(String id) {
                super.onAdError(id);
                enterGame();
            }

            @Override
            public void onAdClose(String adId) {
                super.onAdClose(adId);
                // After a click, onResume enters the game, so a close that arrives while the flag
                // is set is ignored here.
                if (!mIsFromClickPause) enterGame();
            }

            @Override
            public void onAdClicked(String unitId, String mediaType, String adType) {
                super.onAdClicked(unitId, mediaType, adType);
                // Trace: click sets this; the next onPause sets mIsFromClickPause and clears this;
                // the following onResume enters the game and clears that flag.
                mIsAdClicked = true;
            }
        });

    }

    private void initUi() {
        // 注册广播接收器
        mGameReceiver = new GameReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("openGame");
        filter.addAction("wxLogin");
        // From API 33 a runtime receiver must say whether it is exported; this one is not, so
        // other apps' broadcasts don't reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mGameReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGameReceiver, filter);
        }

        mLoginGroup = findViewById(R.id.login_group);
        View loginBtn = findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(v -> {
            // Fast repeat taps are dropped, so one tap starts one login.
            if (ViewUtil.isFastClick(v)) return;
            // Login needs the agreement box ticked; otherwise a toast asks for it.
            if (mCheckBox.isChecked()) {
                UnityRequest.onEvent("wx_login_click");
                // The loading dialog is created once and reused on later taps.
                if (mLoadingDialog == null) mLoadingDialog = new LoadingDialog(this);
                mLoadingDialog.show();
                UnityRequest.wxLogin(s -> {
                    // The dialog closes whatever the outcome; only a non-empty result string
                    // starts the game.
                    mLoadingDialog.dismiss();
                    //登录成功
                    if (!TextUtils.isEmpty(s)) startGame();
                });
            } else {
                ToastUtil.show(R.string.please_agree_tos_privacy);
            }
        });
        View bottomTag = findViewById(R.id.bottom);
        bottomTag.setOnClickListener(v -> {
            // A tap more than 500 ms after the previous one restarts the count at 1, so four taps
            // each within 500 ms open the token dialog and reset the count. Taps at 0, 300, 600
            // and 900 ms give counts 1 to 4; a tap at 1500 ms counts 1 again.
            if (System.currentTimeMillis() - lastClickTime > 500) {
                count = 0;
            }
            lastClickTime = System.currentTimeMillis();
            count++;
            if (count >= 4) {
                count = 0;
                final String token = AppInfo.getPackageLabel(getApplicationContext());
                new ConfirmDialog(this).setMessageText("Token").setTitleText(token)
                        .setPrimaryButton("复制", new ActionCallback<ConfirmDialog>() {
                            @Override
                            public void call(ConfirmDialog dialog) {
                                dialog.dismiss();
                                ViewUtil.copyToClipboard(getApplicationContext(), token);
                                ToastUtil.show(getString(R.string.copied_to_clip));
                            }
                        }).show();
            }
        });
        mUnityLayout = findViewById(R.id.unity_layout);
        mCoverView = findViewById(R.id.cover_view);
        mProgressText = findViewById(R.id.loading);
        mCheckBox = findViewById(R.id.check_box);

        View tos = findViewById(R.id.tos);
        View privacy = findViewById(R.id.privacy);
        tos.setOnClickListener(v -> startURL(getString(R.string.game_user_agreement_url)));
        privacy.setOnClickListener(v -> startURL(getString(R.string.game_privacy_policy_url)));
        // The cover starts visible and stays until an "openGame" broadcast hides it.
        mCoverView.setVisibility(View.VISIBLE);

        mSplashAdView = findViewById(R.id.splash_ad);
        mProgressBar = findViewById(R.id.progress_bar);
    }

    private void startProgress() {
        // Progress runs from 0 to 1000 linearly over 5100 ms, about 196 units per second, so at
        // 2550 ms the bar shows 500. A loaded ad cancels this and fills the bar.
        mValueAnimator = ValueAnimator.ofInt(0, 1000);
        //设置时间
        mValueAnimator.setDuration(DELAY);
        //设置线性变化
        mValueAnimator.setInterpolator(new LinearInterpolator());
        //设置监听
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                mProgressBar.setProgress(value);
            }
        });
        mValueAnimator.start();
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void startURL(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    private void initUnityPlayer() {
        // The activity is both the host context and the lifecycle listener, so it receives
        // onUnityPlayerQuitted and onUnityPlayerUnloaded.
        mUnityPlayer = new UnityPlayer(this, this);
        mUnityLayout.addView(mUnityPlayer.getView());
        mUnityPlayer.requestFocus();
        UnityRequest.init(this);
    }

    /**
     * Handles the "openGame" and "wxLogin" broadcasts registered in initUi, applying them on the
     * UI thread.
     */
    class GameReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.log("UnityRequest GameReceiver onReceive " + action);
            runOnUiThread(() -> {
                if ("openGame".equals(action)) {
                    closeCoverView();
                } else if ("wxLogin".equals(action)) {
                    //跳出登录页面
                    mCoverView.setVisibility(View.VISIBLE);
                    mLoginGroup.setVisibility(View.VISIBLE);
                    // The box is unticked, so the user must agree again before logging in.
                    mCheckBox.setChecked(false);
                }
            });
        }
    }

    private void closeCoverView() {
        mCoverView.setVisibility(View.GONE);
        // Also drops the loading ticker and any pending splash fallback, since the game now shows.
        mHandler.removeCallbacksAndMessages(null);
        UnityRequest.onSplashClose();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int showTextPoint = 1;
    /**
     * Cycles the loading label through one, two and three dots, one step per second, then back to
     * one. It reposts itself only while the cover is visible, so hiding the cover ends it.
     */
    private final Runnable mTickRunnable = new Runnable() {
        @Override
        public void run() {
            StringBuilder sb = new StringBuilder();
            sb.append("加载中");
            for (int i = 0; i < showTextPoint; i++) {
                sb.append(".");
            }
            mProgressText.setText(sb.toString());
            if (showTextPoint < 3) {
                showTextPoint++;
            } else {
                showTextPoint = 1;
            }
            if (mCoverView.getVisibility() == View.VISIBLE) {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    private void enterGame() {
        // Called from several paths (fallback, ad error or close, resume, not logged in), so all
        // UI work goes to the UI thread, and only the first call enters.
        runOnUiThread(() -> {
            if (mIsGameEntered) return;
            mIsGameEntered = true;
            mProgressBar.setVisibility(View.GONE);
            mSplashAdView.removeAllViews();
            mSplashAdView.setVisibility(View.GONE);
            // UnityRequest's login state picks the next screen: a logged-in user starts the game,
            // others see the login group.
            if (UnityRequest.getWxLogin()) {
                startGame();
            } else {
                mLoginGroup.setVisibility(View.VISIBLE);
            }
        });
    }

    private void startGame() {
        runOnUiThread(() -> {
            // 登录成功 游戏加载
            mLoginGroup.setVisibility(View.GONE);
            mProgressText.setVisibility(View.VISIBLE);
            // Starts the dot ticker, which runs until the cover is hidden.
            mHandler.post(mTickRunnable);
            UnityRequest.wxCallBack(UnityRequest.getUserInfo());
        });
    }

    protected void onDestroy() {
        // mUnityPlayer is still null if consent was never given.
        if (mUnityPlayer != null) mUnityPlayer.destroy();
        // Stops the loading ticker and the splash fallback, which would outlive the activity.
        mHandler.removeCallbacksAndMessages(null);
        if (mGameReceiver != null) unregisterReceiver(mGameReceiver);
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        // Before consent there is no player and no splash, so nothing is tracked or paused.
        if (!mIsPrivacyAccept) return;
        // A click on the splash followed by this pause means the user left for the ad; onResume
        // will then enter the game.
        if (mIsAdClicked) {
            mIsFromClickPause = true;
            mIsAdClicked = false;
        }

        if (mUnityPlayer != null) mUnityPlayer.pause();
    }

    protected void onResume() {
        super.onResume();
        if (!mIsPrivacyAccept) return;
        if (mIsFromClickPause) {
            // Enter, then clear the flag; a later close of the same ad finds the game entered.
            enterGame();
            mIsFromClickPause = false;
        }
        if (mUnityPlayer != null) {
            mUnityPlayer.resume();
            mUnityPlayer.windowFocusChanged(true);
        }

        UnityRequest.onResume();
    }

    // Low Memory Unity
    public void onLowMemory() {
        super.onLowMemory();
        if (mUnityPlayer != null) mUnityPlayer.lowMemory();
    }

    // Trim Memory Unity
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_CRITICAL is passed on to the player, as a low-memory call.
        if (mUnityPlayer != null) if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mUnityPlayer != null) mUnityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mUnityPlayer != null) mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // Force event injection by overriding dispatchKeyEvent().
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE key events go straight to the player; all others take the normal path.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE && mUnityPlayer != null)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is kept from the player so onBackPressed handles it; other keys go to the player
        // once it exists.
        if (keyCode == KeyEvent.KEYCODE_BACK) return super.onKeyUp(keyCode, event);
        return mUnityPlayer != null ? mUnityPlayer.injectEvent(event) : super.onKeyUp(keyCode, event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
        return mUnityPlayer != null ? mUnityPlayer.injectEvent(event) : super.onKeyDown(keyCode, event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view handled go to the player; without a player they are reported as
        // unhandled.
        return mUnityPlayer != null && mUnityPlayer.injectEvent(event);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is reported to UnityRequest before normal dispatch, whether or not a view
        // consumes it.
        UnityRequest.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer != null && mUnityPlayer.injectEvent(event);
    }

    public void onUnityPlayerQuitted() {
        // When the player quits, the whole process is killed, not just this activity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void onUnityPlayerUnloaded() {
        moveTaskToBack(true);
    }

    @Override
    public void onBackPressed() {
        // Back never calls super, so it never finishes the activity. Before consent it does
        // nothing; after consent it is passed to the game through UnityRequest.
        if (!mIsPrivacyAccept) return;
        UnityRequest.UnityBackPressed("onBackPressed");
    }

    // Apply intent changes to the mUnityPlayer
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return this new intent.
        setIntent(intent);
        if (mUnityPlayer != null) mUnityPlayer.newIntent(intent);
    }

}
