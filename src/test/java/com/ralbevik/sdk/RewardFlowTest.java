/*
 * Drives the reward SDK end to end under Robolectric against a local test reward server. Most
 * tests log in, hand a plain Activity to UnityRequest through startGame, then make one
 * Unity-facing call. They check the outcome through captured "Unity" log lines, shown dialogs and
 * views, the manager's balances, or the user the server stores. Asynchronous work is awaited with
 * the local waitFor, which also runs the main looper so that posted callbacks and timed ad
 * playback happen. tearDown resets the ad rules and stops the server so that one test's setup does
 * not reach the next.
 */
package com.ralbevik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsalin.coin.sdk.CoinSdk;
import com.ralbevik.balls.R;
import com.ralbevik.balls.api.UnityRequest;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import ads.core.AdContext;
import ads.core.AdLoadRequest;
import ads.core.LoadListenerAdapter;
import model.RewardItem;
import rewardserver.RewardServer;
import testsupport.TestRewardServer;

@RunWith(RobolectricTestRunner.class)
public class RewardFlowTest {
    /**
     * Started fresh for each test; tests set its fields, such as coins, rewards and red packet
     * amounts, before startGame so the server answers with them.
     */
    private RewardServer server;
    private Application app;
    /**
     * Set only by startGame; tests that skip it leave it unset.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = TestRewardServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // AdContext rules are changed through static calls, such as setForbiddenPlatforms in the
        // failed-load test, so they are reset here before the next test runs.
        AdContext.resetRules(AdContext.currentRules());
        TestRewardServer.stop();
    }

    /** Privacy accepted, user logged in, SDKs started with the ads, and the game screen handed to Unity's bridge. */
    private void startGame() throws Exception {
        TestRewardServer.logIn(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityRequest.init(activity);
    }

    /** The message of the last "UnitySendMessage object.method: message" log line, or null. */
    private static String unityMessage(String objectAndMethod) {
        // For "GameRoot.onCoinCallBack" the prefix is "UnitySendMessage GameRoot.onCoinCallBack:
        // ", and a matching line's text after it is the JSON or value sent to Unity.
        String prefix = "UnitySendMessage " + objectAndMethod + ": ";
        String found = null;
        // The loop does not stop at a match, so a later line overwrites an earlier one and the
        // most recent message wins; with no match the result stays null.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith(prefix)) {
                found = item.msg.substring(prefix.length());
            }
        }
        return found;
    }

    /**
     * Like TestRewardServer.waitFor, but the main looper's clock moves ten times as fast, so a
     * placeholder ad plays to its end sooner.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is ten seconds of wall-clock time. Each round moves the looper 100 ms but
        // sleeps only 10 ms, which is where the tenfold speed comes from.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs every main-looper task due within the next 100 ms of looper time, including
            // results posted from background threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short real sleep gives server and network threads time to make progress between
            // checks.
            Thread.sleep(10);
        }
    }

    private static Dialog waitForDialog(Class<? extends Dialog> type) throws Exception {
        // Both checks are needed because the latest dialog may still be an earlier one, of another
        // type or already closed.
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void unityRewardVideoPaysTheServerRewardAndSendsTheResult() throws Exception {
        // A new user starts with 100 coins and one video pays 50, so the expected balance is 100 +
        // 50 = 150, both in the manager and on the server.
        server.newUserCoins = 100;
        server.adRewardCoins = 50;
        startGame();
        // Names the Unity object that receives callbacks, which gives the
        // "GameRoot.onCoinCallBack" key read below.
        UnityRequest.setCoinsChangeListener("GameRoot");

        UnityRequest.playRewardedVideo(RewardSdkManager.REWARD_TYPE_COIN);

        waitFor(() -> unityMessage("GameRoot.onCoinCallBack") != null);
        JSONObject result = new JSONObject(unityMessage("GameRoot.onCoinCallBack"));
        assertEquals(50, result.getJSONObject("coinsReward").getLong("number"));
        assertEquals(150, RewardSdkManager.getInstance().getCoinsBalance());
        // The server-side user is looked up by the access token that the login stored in CoinSdk.
        assertEquals(150, TestRewardServer.user(CoinSdk.getInstance().getAccessToken()).getLong("coins"));
    }

    @Test
    public void balloonVideoSendsTheCoinAndRedPacketHalvesInOneResult() throws Exception {
        server.adRewardCoins = 50;
        server.redPacketAmount = 30;
        startGame();
        UnityRequest.setCoinsChangeListener("GameRoot");

        UnityRequest.playRewardedVideoBalloon(RewardSdkManager.REWARD_TYPE_NORMAL, RewardSdkManager.REWARD_MODE_COMMON);

        waitFor(() -> unityMessage("GameRoot.onCoinCallBack") != null);
        JSONObject result = new JSONObject(unityMessage("GameRoot.onCoinCallBack"));
        // Balloon videos report the continue amount (the server's is twice the reward).
        assertEquals(100, result.getJSONObject("coinsReward").getLong("number"));
        assertEquals(30, result.getJSONObject("redReward").getLong("number"));
        // Only the red packet half counts toward the total reward: 30, not the 100 coins.
        assertEquals(30, RewardSdkManager.getInstance().getTotalReward());
    }

    @Test
    public void rewardPromptShowsTheRewardAndClosesWithIt() throws Exception {
        // A reward of 150 coins is what the balance dialog later shows as "+1.5元" and sends to
        // Unity as "150".
        server.adRewardCoins = 150;
        startGame();
        UnityRequest.showRewardDialog();
        Dialog prompt = waitForDialog(RewardDialogs.RewardPromptDialog.class);
        // The native ad fills the prompt on the game screen, a plain Activity.
        waitFor(() -> ((android.view.ViewGroup) prompt.findViewById(ViewIds.adContainer)).getChildCount() > 0);

        // Starts the rewarded video; the prompt closes and the balance dialog opens once the
        // reward is paid.
        prompt.findViewById(ViewIds.watchAdButton).performClick();

        Dialog balance = waitForDialog(RewardDialogs.BalanceDialog.class);
        assertFalse(prompt.isShowing());
        // The text is filled in after the dialog shows, so it is polled rather than read at once.
        waitFor(() -> ((TextView) balance.findViewById(ViewIds.balanceText)).getText().toString().equals("+1.5元"));
        balance.findViewById(ViewIds.claimButton).performClick();
        assertFalse(balance.isShowing());
        // Closing the balance dialog reports the coins earned to Unity as a plain string.
        assertEquals("150", unityMessage("GameRoot.OnCloseRewardDialog"));
        assertEquals(150, RewardSdkManager.getInstance().getCoinsBalance());
    }

    @Test
    public void rewardAdThatCannotLoadClosesThePromptWithNothing() throws Exception {
        startGame();
        UnityRequest.showRewardDialog();
        Dialog prompt = waitForDialog(RewardDialogs.RewardPromptDialog.class);
        // The ad network is forbidden (as the server's ad-control rules do) and its preloaded ads gone.
        AdContext.setForbiddenPlatforms(Collections.singleton("ks"));
        // Drops any ad already loaded for the reward video code, so the click cannot fall back on
        // a preloaded ad.
        AdContext.getInstance().releaseAd(app.getString(R.string.rewardVideoCode));

        prompt.findViewById(ViewIds.watchAdButton).performClick();

        waitFor(() -> !prompt.isShowing());
        // With no ad and no reward, Unity gets "0" on the same close callback.
        assertEquals("0", unityMessage("GameRoot.OnCloseRewardDialog"));
    }

    @Test
    public void newUserCashDialogOpensWithItsDays() throws Exception {
        startGame();

        UnityRequest.showNewUserCash();

        Dialog dialog = waitForDialog(NewCash.NewCashDialog.class);
        RecyclerView days = dialog.findViewById(ViewIds.task_list);
        // A RecyclerView binds its rows only after measure and layout; 1080 wide and up to 4000
        // high leaves room for every day, so findViewByPosition(0) is not null.
        days.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        days.layout(0, 0, 1080, 4000);
        assertEquals(3, days.getAdapter().getItemCount());
        View firstDay = days.getLayoutManager().findViewByPosition(0);
        assertEquals("第1天", ((TextView) firstDay.findViewById(ViewIds.day_title)).getText().toString());
        // Day 1's login task is done at once; its video tasks are in progress.
        assertEquals("1/1", ((TextView) firstDay.findViewById(ViewIds.task_progress_1)).getText().toString());
        assertEquals("0/3", ((TextView) firstDay.findViewById(ViewIds.task_progress_3)).getText().toString());
    }

    @Test
    public void bannerShowsOnTheHolderActivityUntilHidden() throws Exception {
        startGame();

        UnityRequest.loadBanner();

        // The banner is added to the activity's decor view asynchronously, so the test waits until
        // its layout id can be found.
        waitFor(() -> activity.getWindow().getDecorView().findViewById(ViewIds.bannerLayoutId) != null);
        View banner = activity.getWindow().getDecorView().findViewById(ViewIds.bannerLayoutId);
        // A child inside the layout shows that an ad view was placed, not just the empty holder.
        assertTrue(((android.view.ViewGroup) banner).getChildCount() > 0);
        assertNotNull(banner.getParent());

        UnityRequest.closeBanner();

        // closeBanner detaches the holder layout, so the lookup must return null again.
        waitFor(() -> activity.getWindow().getDecorView().findViewById(ViewIds.bannerLayoutId) == null);
        assertNull(activity.getWindow().getDecorView().findViewById(ViewIds.bannerLayoutId));
    }

    @Test
    public void currentRewardFollowsTheRewardListAsWellAsTheCoins() {
        MutableLiveData<Long> coins = RewardSdkManager.getInstance().coinsLiveData;
        // Saved so the shared manager's coin value can be restored in finally.
        Long coinsBefore = coins.getValue();
        Observer<RewardItem> observer = item -> { };
        // The empty observer keeps getCurrentReward active so it follows the rewards list and the
        // coins while the test changes them.
        RewardRepository.INSTANCE.getCurrentReward().observeForever(observer);
        try {
            RewardItem w30 = new RewardItem();
            w30.amount = 30;
            // 5000 coins covers the 3000 needed, so once the list arrives w30 is the current
            // reward.
            w30.needCoins = 3000;
            // The coins are known first; the list arrives later with no coin change.
            RewardRepository.INSTANCE.getRewards().setValue(null);
            coins.setValue(5000L);
            RewardRepository.INSTANCE.getRewards().setValue(List.of(w30));
            assertEquals(w30, RewardRepository.INSTANCE.getCurrentReward().getValue());

            // The list is gone (a failed fetch), then the coins change: no reward is offered.
            RewardRepository.INSTANCE.getRewards().setValue(null);
            coins.setValue(6000L);
            assertNull(RewardRepository.INSTANCE.getCurrentReward().getValue());
        } finally {
            RewardRepository.INSTANCE.getCurrentReward().removeObserver(observer);
            // Observer removal and coin restore run even if an assertion fails, so later tests see
            // the old state.
            coins.setValue(coinsBefore);
        }
    }

    @Test
    public void nativeAdRendersInPlaceInALinearLayout() throws Exception {
        startGame();
        String sid = app.getString(R.string.game_native_sid);
        // A one-element array lets the anonymous listener set a flag the lambda below can read.
        boolean[] loaded = {false};
        AdContext.getInstance().loadAd(activity, new AdLoadRequest.AdRequestBuilder().setSid(sid).setWidth(360).build(),
                new LoadListenerAdapter() {
                    @Override
                    public void onAdLoaded(String s) {
                        loaded[0] = true;
                    }
                });
        waitFor(() -> loaded[0]);
        LinearLayout parent = new LinearLayout(activity);
        BottomNativeAdView view = new BottomNativeAdView(activity);
        // -1 is MATCH_PARENT for the width; the 200-pixel height is what the rendered view must
        // inherit.
        parent.addView(view, new LinearLayout.LayoutParams(-1, 200));

        // render puts the ad view in place of the BottomNativeAdView within its parent, at child 0
        // and with the same layout params.
        View rendered = view.render(AdContext.getInstance().createNativeAd(activity, sid), sid, null);

        assertEquals(rendered, parent.getChildAt(0));
        assertEquals(200, rendered.getLayoutParams().height);
    }
}
