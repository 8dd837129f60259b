/*
 * Tests the Java side of the Unity game bridge under Robolectric. setUp starts the local reward
 * server with 1234 coins for new users, logs a user in, runs RewardSdkManager init as the next app
 * start does, clears the log, brings up UnityPlayerActivity and advances the main clock six
 * seconds. Messages to Unity are read back by sent and waitSent from "Unity" log lines shaped
 * "UnitySendMessage object.method: payload". Server work finishes on other threads, so answers are
 * polled with TestRewardServer.waitFor. The splash tests set AdContext's static initialized flag
 * by reflection to order the ads' init against the game screen.
 */
package com.ralbevik.balls.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.fun.report.sdk.ReportManager;
import com.lorsalin.coin.sdk.CoinSdk;
import com.ralbevik.balls.R;
import com.ralbevik.balls.view.StrokeTextView;
import com.ralbevik.sdk.PermissionActivity;
import com.ralbevik.sdk.RewardSdkManager;
import com.ralbevik.sdk.ViewIds;
import com.unity3d.player.UnityPlayerActivity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import ads.core.AdContext;

import rewardserver.RewardServer;
import testsupport.TestRewardServer;

/**
 * A logged-in start of the game screen, then one call of each group the Unity game makes into
 * UnityRequest, checked through what Java sends back to Unity (the "Unity" log lines) or the
 * call's return value.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {
    private RewardServer server;
    private Application app;
    private UnityPlayerActivity game;
    /**
     * The value logIn returns; the first test expects it as the user-info payload sent to
     * NewWxCallback.wxCallBack.
     */
    private String avatar;

    @Before
    public void setUp() throws Exception {
        server = TestRewardServer.start();
        server.newUserCoins = 1234;
        app = RuntimeEnvironment.getApplication();
        avatar = TestRewardServer.logIn(app);
        // The next start of the logged-in user: the SDK init finds the token and starts the ads.
        RewardSdkManager.getInstance().init(app);
        // Cleared right before the game screen starts, so only messages from this start are found.
        ShadowLog.clear();
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Six seconds of main-looper clock let the screen's timed startup steps run before each
        // test.
        idle(6);
    }

    @After
    public void tearDown() {
        TestRewardServer.stop();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The first message Unity got that starts with "object.method: ", or null. */
    private static String sent(String objectAndMethod) {
        // Lines are scanned in log order, so the earliest match wins and later repeats are
        // ignored.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            String prefix = "UnitySendMessage " + objectAndMethod + ": ";
            if (item.msg.startsWith(prefix)) {
                return item.msg.substring(prefix.length());
            }
        }
        return null;
    }

    private static String waitSent(String objectAndMethod) throws InterruptedException {
        // Waits until a match exists, then reads it again to return its payload.
        TestRewardServer.waitFor(() -> sent(objectAndMethod) != null);
        return sent(objectAndMethod);
    }

    @Test
    public void loggedInStartEntersTheGameAndSendsTheUserInfo() throws Exception {
        // After the start the login cover is hidden while loading still shows; openGame then hides
        // the cover and the loading view.
        assertEquals(avatar, sent("NewWxCallback.wxCallBack"));
        assertEquals(View.GONE, game.findViewById(R.id.login_group).getVisibility());
        assertTrue(game.findViewById(R.id.loading).isShown());

        UnityRequest.openGame();
        idle(1);

        assertEquals(View.GONE, game.findViewById(R.id.cover_view).getVisibility());
        assertFalse(game.findViewById(R.id.loading).isShown());
    }

    /**
     * Counts user-info sends; the splash tests expect exactly one, meaning the game was entered
     * once.
     */
    private static long userInfoSends() {
        return ShadowLog.getLogsForTag("Unity").stream()
                .filter(item -> item.msg.startsWith("UnitySendMessage NewWxCallback.wxCallBack: ")).count();
    }

    @Test
    public void splashAdClickedAndClosedAfterTheReturnEntersTheGameOnce() {
        // Animations are off on this device, so the progress bar does not run the clock on.
        ValueAnimator.setDurationScale(0);
        // With initialized false the new screen starts without ads; then the flag is set and
        // RewardSdkManager's stored init listener is called directly, as if init had just
        // completed.
        ReflectionHelpers.setStaticField(AdContext.class, "initialized", false);
        ShadowLog.clear();
        UnityPlayerActivity next = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // The ads' init completes with the screen up, and the splash ad goes on screen.
        ReflectionHelpers.setStaticField(AdContext.class, "initialized", true);
        ReflectionHelpers.<AdContext.AdInitListener>getField(RewardSdkManager.getInstance(), "adInitListener").onComplete();
        ViewGroup splash = next.findViewById(R.id.splash_ad);
        // Runs at most 100 single tasks, without moving the clock, until the splash container gets
        // a child.
        for (int i = 0; i < 100 && splash.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }

        // The user opens the ad and comes back before the ad reports its close.
        splash.getChildAt(0).performClick();
        // Pause and resume stand for leaving for the ad and coming back; six seconds then pass for
        // the ad's close and the fallback.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(next);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(next);
        idle(6);
        // The scale is process-wide static state, so it is put back for later tests.
        ValueAnimator.setDurationScale(1);

        assertEquals(1, userInfoSends());
    }

    @Test
    public void splashAdLoadedAfterTheFallbackIsNotShownOverTheGame() {
        ReflectionHelpers.setStaticField(AdContext.class, "initialized", false);
        ShadowLog.clear();
        // Only the loading view is kept; its text is read at the end.
        TextView loading = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get().findViewById(R.id.loading);
        // The ads' init is slow, so the fallback enters the game first.
        idle(6);
        assertEquals(1, userInfoSends());

        // The ads' init completes only now, and the splash ad loads.
        RewardSdkManager.getInstance().init(app);
        idle(2);

        assertEquals(1, userInfoSends());
        String dots = loading.getText().toString();
        idle(1);
        assertNotEquals(dots, loading.getText().toString());
    }

    @Test
    public void outlineFollowsATextChangeThatKeepsTheSize() {
        // The frame is laid out once with AB at 400 px wide; CD has the same length, so only the
        // draw can bring the inner TextView up to date.
        StrokeTextView text = new StrokeTextView(game, null);
        FrameLayout frame = new FrameLayout(game);
        frame.addView(text, new FrameLayout.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setText("AB");
        frame.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        frame.layout(0, 0, 400, frame.getMeasuredHeight());

        text.setText("CD");
        text.draw(new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)));

        assertEquals("CD", ReflectionHelpers.<TextView>getField(text, "innerTextView").getText().toString());
    }

    @Test
    public void rewardVideoReportsItsStartAndClose() throws Exception {
        UnityRequest.setVideoListener("Video");

        // The object named Video is expected to get start first and then close.
        UnityRequest.playRewardedVideo(RewardSdkManager.REWARD_TYPE_ALL);

        assertEquals("start", waitSent("Video.onVideoCoinsCallBack"));
        TestRewardServer.waitFor(() -> ShadowLog.getLogsForTag("Unity").stream()
                .anyMatch(item -> item.msg.equals("UnitySendMessage Video.onVideoCoinsCallBack: close")));
    }

    @Test
    public void adsShowOverTheGameAndAreReadyAgain() throws Exception {
        // Waits for both loads so the shows below have an ad ready.
        TestRewardServer.waitFor(() -> UnityRequest.isInterstitialReady() && UnityRequest.isFullscreenVideoReady());
        ViewGroup content = game.findViewById(android.R.id.content);
        int views = content.getChildCount();
        // Each show adds one view to the content frame; after idle(0) the count is two above the
        // start, and both must go once the ads close.
        UnityRequest.showCardAd(1);
        UnityRequest.showFullscreenVideo();
        idle(0);
        // Both lie over the game while they play, and are gone once closed.
        assertEquals(views + 2, content.getChildCount());
        TestRewardServer.waitFor(() -> content.getChildCount() == views);

        View decor = game.getWindow().getDecorView();
        // The native ad is looked up by its layout id in the whole decor view, not just the
        // content frame; closeHbNativeAd removes it once posted work runs.
        UnityRequest.showHbNativeAd("200");
        TestRewardServer.waitFor(() -> decor.findViewById(ViewIds.nativeLayoutId) != null);

        UnityRequest.closeHbNativeAd();
        idle(0);

        assertNull(decor.findViewById(ViewIds.nativeLayoutId));
    }

    @Test
    public void accountLogoutBringsBackTheLoginCover() throws Exception {
        assertTrue(UnityRequest.getWxLogin());
        // getUid must equal the uuid the server stores for the current access token.
        assertEquals(TestRewardServer.user(CoinSdk.getInstance().getAccessToken()).getString("uuid"), UnityRequest.getUid());

        UnityRequest.logoutWX();
        idle(0);

        assertFalse(UnityRequest.getWxLogin());
        assertEquals(View.VISIBLE, game.findViewById(R.id.login_group).getVisibility());
    }

    @Test
    public void balanceQueryReachesTheBalanceListener() throws Exception {
        // The balance message ends with the coin count, 1234 from setUp's newUserCoins, and
        // getCoins returns the same number as a string.
        UnityRequest.setBalanceChangeListener();

        UnityRequest.queryGoldCoin();

        assertTrue(waitSent("GameRoot.onBalanceChanged").endsWith(",1234"));
        assertEquals("1234", UnityRequest.getCoins());
    }

    @Test
    public void signInAnswersTheGame() throws Exception {
        // The argument names the Unity object that gets the answer; it becomes the object part of
        // the message, here and in the calls below.
        UnityRequest.doSign("Sign");

        assertEquals("true", waitSent("Sign.onDoSignCallBack"));
    }

    @Test
    public void redPacketItemsReachTheGame() throws Exception {
        UnityRequest.getRedPacketWithdrawalItems("RedPacket");

        assertTrue(waitSent("RedPacket.onRedPacketWithdrawalItemsCallBack").contains("R30"));
    }

    @Test
    public void withdrawalItemsAndRecordsReachTheGame() throws Exception {
        UnityRequest.getTaskState("Tx");
        UnityRequest.getTxRecord("Tx");

        JSONObject tasks = new JSONObject(waitSent("Tx.onTaskCallBack"));
        // The first withdrawal task is expected to have Code W30, and with no withdrawals the
        // record answer is an empty JSON object.
        assertEquals("W30", tasks.getJSONArray("TxTask").getJSONObject(0).getString("Code"));
        assertEquals("{}", waitSent("Tx.onRecordCallBack"));
    }

    @Test
    public void rankingAndBroadcastsReachTheGame() throws Exception {
        UnityRequest.getRanking("Rank");
        UnityRequest.queryBroadcasts("News");

        // Both answers are JSON arrays; only their opening bracket is checked.
        assertTrue(waitSent("Rank.onRankingCallback").startsWith("["));
        assertTrue(waitSent("News.onResponseBody").startsWith("["));
    }

    @Test
    public void permissionRequestOpensThePermissionPage() {
        UnityRequest.requestPermissions();

        // The page is started from the game activity, so the intent is read from that activity's
        // shadow.
        assertEquals(PermissionActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vibrateRunsTheVibratorForTheGivenTime() {
        // The duration arrives as a string, and the vibrator is expected to run for 40 ms.
        UnityRequest.Vibrate("40");

        assertEquals(40, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void prefsKeepWhatTheGameStored() {
        // setSP takes "key,value" and getSP "key,default"; the stored 12 wins over the default 0.
        UnityRequest.setSP("best,12");

        assertEquals("12", UnityRequest.getSP("best,0"));
    }

    @Test
    public void eventsGoToTheReportSdk() {
        UnityRequest.onEvent("level_up");

        // The report SDK is checked through its log line starting with "event " and the event
        // name.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(item -> item.msg.startsWith("event level_up")));
    }

    @Test
    public void touchAndTargetClickAreReported() throws Exception {
        long now = SystemClock.uptimeMillis();
        // A down at (10, 20) and an up 50 ms later at (12, 22) on the game activity give the touch
        // that the target click carries.
        game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
        game.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 12, 22, 0));

        // The target's type and size arrive as a JSON string with width 80 and height 40.
        UnityRequest.onTargetClick("{\"type\":\"box\",\"viewWidth\":\"80\",\"viewHeight\":\"40\"}");

        // The server keeps the last click it received; the test waits for one and expects the box
        // type in it.
        TestRewardServer.waitFor(() -> server.lastClick() != null);
        assertTrue(server.lastClick().toString().contains("box"));
        // The host's touches come from no input device: the release still carries its device marker.
        assertTrue(server.lastClick().toString(), server.lastClick().optString("ext").contains("inputdevice_id"));
    }

    @Test
    public void configAndLevelCalls() throws Exception {
        try (InputStream raw = app.getResources().openRawResource(R.raw.config_json)) {
            // The config comes back as the raw config_json resource unchanged, read as UTF-8.
            assertEquals(new String(raw.readAllBytes(), StandardCharsets.UTF_8), UnityRequest.getWithdrawalPercentConfig());
        }
        // The splash title is returned as encoded image bytes; decoding them gives a bitmap 480 px
        // wide.
        byte[] title = UnityRequest.getSplashTitle();
        assertEquals(480, BitmapFactory.decodeByteArray(title, 0, title.length).getWidth());

        UnityRequest.gamePassLevel();

        // One passed level leaves the report SDK's level at 1.
        assertEquals(1, ReportManager.getInstance().getLevel());
    }
}
