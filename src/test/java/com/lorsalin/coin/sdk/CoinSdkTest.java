/*
 * Exercises the coin SDK against a local reward server from TestRewardServer, whose public fields
 * (fakeRewardFlag, forbiddenAds, captchaNext, adBlockMessage and others) set what it answers.
 * setUp starts the server, gives the SDK the application context and clears its prefs and the ad
 * rules before every test. signIn and init are called in both orders, since the tests cover init
 * after login and login after init. Server answers arrive on other threads, so tests poll with
 * TestRewardServer.waitFor, or with play, which also runs the main looper for ad shows; errors
 * gathers every error from callbacks and the global hook.
 */
package com.lorsalin.coin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import account.AdControl;
import app.mirevel.CaptchaSession;
import app.mirevel.PrefsHolder;
import ads.core.AdContext;
import ads.core.AdEventRelay;
import ads.core.AdManagerConfig;
import api.ErrorInfo;
import callback.ResponseCallback;
import com.lorsalin.coin.sdk.entity.CustomerServiceType;
import mirevel.TuringFdManager;
import model.UserInfo;
import model.VerifyResult;
import rewardserver.RewardServer;
import testsupport.TestRewardServer;

/**
 * The coin SDK against the reward server stand-in: signed in through the login path, then
 * initialised as RewardSdkManager does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoinSdkTest {
    private RewardServer server;
    private Application app;
    /**
     * Entries in arrival order: "hook <code>" from the AdConfig hook, "error <code>" from
     * ResponseCallback, and "ad error" or "verified" entries from RecordingCallback.
     */
    private final List<String> errors = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestRewardServer.start();
        app = RuntimeEnvironment.getApplication();
        CoinSdk.getInstance().setContext(app);
        // Clearing prefs after setContext makes each test start without state stored by an earlier
        // one.
        CoinSdk.getInstance().clearPrefs();
        AdContext.resetRules(AdContext.currentRules());
    }

    @After
    public void tearDown() {
        TestRewardServer.stop();
    }

    private void signIn() throws Exception {
        List<UserInfo> users = new ArrayList<>();
        AdControl.fetch(callback(users));
        // signIn returns only once fetch has delivered a UserInfo.
        TestRewardServer.waitFor(() -> !users.isEmpty());
    }

    private void init() {
        CoinSdk.getInstance().init(app, new AdConfig.Builder()
                .setErrorHook(error -> errors.add("hook " + error.code))
                .build());
    }

    private <T> ResponseCallback<T> callback(List<T> results) {
        return new ResponseCallback<T>() {
            @Override
            public void onResponse(@NonNull T response) {
                results.add(response);
            }

            @Override
            public void onError(ErrorInfo error) {
                errors.add("error " + error.code);
            }

            // Raw bodies are ignored; only parsed responses and errors are recorded.
            @Override
            public void onResponseBody(String body) {
            }
        };
    }

    @Test
    public void initStoresTheServersAdControlAnswer() throws Exception {
        // The server answers fake-reward flag f and forbids ads from platform ks until one hour
        // (3,600,000 ms) from now.
        server.fakeRewardFlag = "f";
        server.forbiddenAds.put(new JSONObject().put("platform", "ks").put("aid", "")
                .put("ut", System.currentTimeMillis() + 3_600_000L));
        signIn();
        // Login alone leaves withdrawal enabled; the test expects init's answer to turn it off.
        assertTrue(CoinSdk.getInstance().isWithdrawEnabled());

        init();
        TestRewardServer.waitFor(() -> !CoinSdk.getInstance().isWithdrawEnabled());

        // The forbidden entry's platform reaches the ad rules as a set holding only ks.
        assertEquals(Collections.singleton("ks"), AdContext.currentRules().forbiddenPlatforms);
    }

    @Test
    public void firstLoginAfterInitStoresTheAdControlAnswerToo() throws Exception {
        server.fakeRewardFlag = "f";
        // Init runs with nobody signed in, so the same answer has to be fetched on the login that
        // follows.
        init();
        signIn();
        TestRewardServer.waitFor(() -> !CoinSdk.getInstance().isWithdrawEnabled());
    }

    private void showRewardAd(Activity activity, List<VerifyResult> results) {
        RewardManager.getInstance().getReward(activity,
                new RewardManager.RewardOption("CLOSE", 0, null, Collections.singletonList("ks_reward_1"), null, null),
                new RecordingCallback() {
                    @Override
                    public void onRewardSuccess(@NonNull VerifyResult result, @NonNull String body, @NonNull RewardManager.RewardTarget target) {
                        results.add(result);
                    }
                });
    }

    /** Like TestRewardServer.waitFor, with the main looper's clock running (ad shows take a second). */
    private static void play(BooleanSupplier done) throws InterruptedException {
        TestRewardServer.waitFor(() -> {
            // Each poll advances the main looper by 100 ms before checking, so ad shows driven by
            // posted tasks can finish while waitFor polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    private Activity initWithAds() {
        init();
        // No init listener: these tests wait on the reward callbacks instead.
        AdContext.init(new AdManagerConfig.Builder(app).setAppId("app").build(), new AdEventRelay(), null);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void rewardReportAfterAShownRewardAdReachesTheServerAndItsAnswerTheCallback() throws Exception {
        signIn();
        Activity activity = initWithAds();
        List<VerifyResult> results = new ArrayList<>();

        showRewardAd(activity, results);
        // An error ends the wait as well, so a failure shows in the errors assertion.
        play(() -> !results.isEmpty() || !errors.isEmpty());

        assertEquals(Collections.emptyList(), errors);
        long coins = TestRewardServer.user(CoinSdk.getInstance().getAccessToken()).getLong("coins");
        // The server credits adRewardCoins once, and the VerifyResult passed to the callback
        // carries the same total.
        assertEquals(server.adRewardCoins, coins);
        assertEquals(coins, results.get(0).coins);
    }

    @Test
    public void captchaFlagOpensTheCaptchaInsteadOfTheNextReportAndTheCallAfterReports() throws Exception {
        signIn();
        Activity activity = initWithAds();
        List<VerifyResult> results = new ArrayList<>();
        // Set before the first show: that show still pays, and its answer makes the second show
        // open the captcha instead of reporting.
        server.captchaNext = true;
        showRewardAd(activity, results);
        play(() -> results.size() == 1);
        String token = CoinSdk.getInstance().getAccessToken();

        showRewardAd(activity, results);
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda pass the started intent back out.
        play(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Captcha.CaptchaActivity.class.getName(), started[0].getComponent().getClassName());
        // The pref lck_rvndcapa is expected false, against a default of true, once the captcha has
        // opened.
        assertFalse(PrefsHolder.getInstance().preferences.getBoolean("lck_rvndcapa", true));
        Captcha.CaptchaActivity captcha = Robolectric.buildActivity(Captcha.CaptchaActivity.class, started[0]).setup().get();
        // Running the main looper lets the captcha page finish itself; the coin total stays at one
        // credit, so the second show was not reported.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(captcha.isFinishing());
        assertEquals(server.adRewardCoins, TestRewardServer.user(token).getLong("coins"));

        // The third show reports again and doubles the coins.
        showRewardAd(activity, results);
        play(() -> results.size() == 2);
        assertEquals(2 * server.adRewardCoins, TestRewardServer.user(token).getLong("coins"));
        assertEquals(Collections.emptyList(), errors);
    }

    @Test
    public void adBlockAnswerStopsTheNextRewardAdWithItsMessage() throws Exception {
        server.adBlockMessage = "ads are paused";
        signIn();
        init();
        TestRewardServer.waitFor(() -> CoinSdk.getInstance().getAdForbiddenError() != null);
        List<String> shown = new ArrayList<>();

        // The result is checked right after the call with no wait, so the forbidden message has to
        // come synchronously from the state init stored, even with a null activity.
        RewardManager.getInstance().getReward(null,
                new RewardManager.RewardOption("CLOSE", 0, null, Collections.singletonList("ks_reward_1"), null, null),
                new RecordingCallback() {
                    @Override
                    public void onAdForbidden(String message) {
                        shown.add(message);
                    }
                });

        assertEquals(Collections.singletonList("ads are paused"), shown);
        // The hook saw code H2000001 once and no callback error was recorded.
        assertEquals(Collections.singletonList("hook H2000001"), errors);
    }

    @Test
    public void serverErrorCodeReachesTheCallersErrorPathAndTheGlobalHook() throws Exception {
        signIn();
        init();
        List<Boolean> results = new ArrayList<>();

        // An unknown item id; code H4027 is expected on the hook first, then on this callback, and
        // no result.
        CoinSdk.getInstance().requestWithdraw("NO_SUCH_ITEM", 0, callback(results));
        TestRewardServer.waitFor(() -> errors.size() >= 2);

        // Only the last two entries are compared, so earlier errors do not affect the check.
        assertEquals(List.of("hook H4027", "error H4027"), errors.subList(errors.size() - 2, errors.size()));
        assertTrue(results.isEmpty());
    }

    @Test
    public void captchaVerifiedAfterItsTimeoutAnswersTheHostOnlyWithTheTimeout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        CaptchaSession session = new CaptchaSession(activity, (code, desc) -> codes.add(code));
        session.start();
        // The timeout is run by hand rather than waited for; the idle and cleanup after it must
        // not add a second answer, so codes holds only 9004.
        session.timeoutTask.run();
        shadowOf(Looper.getMainLooper()).idle();
        session.cleanup();

        assertEquals(Collections.singletonList(9004), codes);
    }

    @Test
    public void customerServiceConfigTheServerLacksAnswersAnEmptyContact() throws Exception {
        // A path the server does not serve, so the contact request gets no config and the callback
        // is expected to get an empty string.
        System.setProperty("rewards.server", server.url() + "/missing");
        List<String> contacts = new ArrayList<>();

        CoinSdk.getInstance().getServiceContact(CustomerServiceType.OUT, contacts::add);
        TestRewardServer.waitFor(() -> !contacts.isEmpty());

        assertEquals(Collections.singletonList(""), contacts);
    }

    @Test
    public void hostAppWithoutManifestMetaDataHasNoChannelId() {
        // Removes the metaData bundle from the app's own package info, so getChannelId has nothing
        // to read.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;

        assertNull(CoinSdk.getInstance().getChannelId());
    }

    @Test
    public void tokenRequestBeforeTheEngineIsReadyAnswersAnEmptyToken() {
        // getAndSet keeps the previous ready flag, and the finally block restores it even if the
        // request throws.
        boolean wasReady = TuringFdManager.ready.getAndSet(false);
        List<String> tokens = new ArrayList<>();
        try {
            DeviceIdHelper.doRequestToken(tokens::add);
        } finally {
            TuringFdManager.ready.set(wasReady);
        }

        // One empty token is delivered rather than no callback at all.
        assertEquals(Collections.singletonList(""), tokens);
    }

    /** Records errors; each test overrides the event it looks at. */
    private class RecordingCallback implements RewardCallback {
        @Override public void onRewardCheck(boolean continueReward, boolean directReward) { }
        @Override public void onStopAdTypes(@NonNull Set<String> adTypes) { }
        @Override public void onAdLoaded(String adId) { }
        /**
         * The two error events record with their own prefixes, telling ad errors apart from reward
         * verification errors.
         */
        @Override public void onAdError(String reason) { errors.add("ad error " + reason); }
        @Override public void onRewardStart(@NonNull RewardManager.RewardTarget target) { }
        @Override public void onRewardSuccess(@NonNull VerifyResult result, @NonNull String body, @NonNull RewardManager.RewardTarget target) { }
        @Override public void onRewardError(@NonNull ErrorInfo errorInfo, @NonNull RewardManager.RewardTarget target) { errors.add("verified " + errorInfo.code); }
        @Override public void onVideoComplete(@NonNull RewardManager.RewardTarget target) { }
        @Override public void onAdClick(@NonNull RewardManager.RewardTarget target) { }
        @Override public void onRewarded(@NonNull RewardManager.RewardTarget target) { }
        @Override public void onRewardResult(@NonNull RewardManager.RewardTarget target, boolean rewarded, @Nullable RewardManager.Reason reason) { }
        @Override public void onAdForbidden(String message) { }
        @Override public void onAdLoadStart(String adId) { }
        @Override public void onVideoSkip(@NonNull RewardManager.RewardTarget target) { }
    }
}
