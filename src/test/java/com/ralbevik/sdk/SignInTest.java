/*
 * Logs in through RewardSdkManager against the test reward server and checks what a session loads:
 * user fields, the clock-in count, and a withdrawal refused by the WeChat quota. Each test sets
 * the server's fields first, then calls logIn. logIn accepts privacy, inits the manager, drops any
 * old session, and waits for the auth callback that ends login and user load.
 */
package com.ralbevik.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lorsalin.coin.sdk.CoinSdk;
import com.ralbevik.balls.R;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.ClockInInfo;
import rewardserver.RewardServer;
import testsupport.TestRewardServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Server fields such as newUserCoins, needViewAdCount and wxDailyQuota must be set before
     * logIn so the login and user load use them.
     */
    private RewardServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestRewardServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        TestRewardServer.stop();
    }

    /**
     * Privacy accepted, then the login button's call (UnityRequest.wxLogin sets the auth callback):
     * WeChat code, server login, user load.
     */
    private String logIn() throws Exception {
        RewardSdkManager.getInstance().setPrivacyAccepted(app);
        RewardSdkManager.getInstance().init(app);
        // The app's singletons outlive a test: drop the session an earlier test left behind.
        RewardSdkManager.getInstance().clearAuth();
        AtomicReference<String> avatar = new AtomicReference<>();
        // The auth callback gets the avatar string; waiting for it means login and the user load
        // are done.
        RewardSdkManager.getInstance().setAuthCallback(avatar::set);
        TestRewardServer.waitFor(() -> avatar.get() != null);
        return avatar.get();
    }

    @Test
    public void freshInstallLogsInAndLoadsTheUser() throws Exception {
        server.newUserCoins = 1234;

        String avatar = logIn();

        JSONObject user = TestRewardServer.user(CoinSdk.getInstance().getAccessToken());
        // The avatar string is the name and id joined by a comma; for avatarName "Ball" and
        // avatarId 3 it would be "Ball,3".
        assertEquals(user.getString("avatarName") + "," + user.getInt("avatarId"), avatar);
        assertEquals(user.getString("uuid"), RewardSdkManager.getInstance().getUuid());
        assertEquals(1234, RewardSdkManager.getInstance().getCoinsBalance());
        assertEquals(user.getLong("uid"), CoinSdk.getInstance().getUid());
    }

    @Test
    public void signInDayRequestUpdatesTheClockInCount() throws Exception {
        // With one required ad view, the clock-in this test triggers leads to a count of 1.
        server.needViewAdCount = 1;
        logIn();
        // The login's own sign-info load answers first: its count must not land after the clock-in's.
        AtomicReference<ClockInInfo> info = new AtomicReference<>();
        RewardSdkManager.getInstance().setSignInfoCallback(info::set);
        TestRewardServer.waitFor(() -> info.get() != null);
        AtomicReference<Integer> notified = new AtomicReference<>();
        RewardSdkManager.getInstance().setSignCountCallback(notified::set);

        RewardSdkManager.getInstance().refreshSignTask();

        TestRewardServer.waitFor(() -> notified.get() != null);
        // The count callback gets the new clock-in count, and the manager's stored count must
        // agree.
        assertEquals(Integer.valueOf(1), notified.get());
        assertEquals(1, RewardSdkManager.getInstance().getClockInCount());
    }

    @Test
    public void withdrawalOverTheWeChatQuotaEndsInItsMessage() throws Exception {
        server.newUserCoins = 3000;
        // With 3000 coins on hand, the server's daily WeChat quota of 20 is the limit this
        // withdrawal is made to hit.
        server.wxDailyQuota = 20;
        logIn();
        AtomicReference<String> result = new AtomicReference<>();

        RewardSdkManager.getInstance().requestWithdraw("W30", new GenericResultCallback<String>() {
            @Override
            public void onSuccess(String ok) {
                result.set(ok);
            }

            @Override
            public void onFail(String error) {
                // Success and failure both fill result, so the wait ends either way and the
                // assertion tells which one came back.
                result.set(error);
            }
        });

        TestRewardServer.waitFor(() -> result.get() != null);
        assertEquals(app.getString(R.string.grsdk_withdrawal_error_wx_limit), result.get());
    }
}
