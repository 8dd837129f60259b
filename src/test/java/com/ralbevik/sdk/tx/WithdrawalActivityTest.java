/*
 * Robolectric tests of the withdrawal screen against a local reward server that setUp starts fresh
 * for each test and tearDown stops. Each test first sets public fields on the server
 * (newUserCoins, adRewardCoins, wxDailyQuota), and only then calls openWithCoins, because that
 * helper signs the user in and builds the activity. The test then clicks the withdraw button and
 * checks three things: the dialog or toast shown, the coin count the server holds for the user's
 * access token, and the lines logged under the "Report" tag.
 */
package com.ralbevik.sdk.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsalin.coin.sdk.CoinSdk;
import com.ralbevik.balls.R;
import com.ralbevik.sdk.RewardSdkManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import rewardserver.RewardServer;
import testsupport.TestRewardServer;
import ui.MessageDialog;

@RunWith(RobolectricTestRunner.class)
public class WithdrawalActivityTest {
    /**
     * The server for the current test; its public fields shape the answers it gives, so they are
     * set before the code that reads them runs.
     */
    private RewardServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Has to run before any app code, because it clears the coin SDK singletons and sets the
        // rewards.server system property that points the app at this server.
        server = TestRewardServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Clears the rewards.server property and drops the server, so the next test starts clean
        // even when this one failed.
        TestRewardServer.stop();
    }

    /** Opens the screen for a signed-in user with these coins, once the server's items are listed. */
    private WithdrawalActivity openWithCoins(long coins) throws Exception {
        // Set before logIn so that the user created during sign-in starts with this balance.
        server.newUserCoins = coins;
        TestRewardServer.logIn(app);
        // setup() takes the activity through create, start and resume, which starts its request
        // for the item list.
        WithdrawalActivity activity = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.coin_recycler_view);
        // Pumps the main looper in 10 ms steps until two things hold: the adapter holds every item
        // the server offers, and the local balance equals the given coins. It throws an
        // AssertionError after 10 s.
        TestRewardServer.waitFor(() -> list.getAdapter().getItemCount() == server.withdrawalItems.size()
                && RewardSdkManager.getInstance().getCoinsBalance() == coins);
        // Gives delayed main-thread work another 100 ms to run before the rows are read by child
        // index.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /**
     * Joins each row's amount text with commas, in child order, for example "0.3元,1元,5元". It only
     * sees rows currently attached to the list.
     */
    private static String amountTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.amountText)).getText().toString());
        }
        return String.join(",", texts);
    }

    @Test
    public void listsTheServersItemsAndAnAffordableWithdrawalEndsInSuccess() throws Exception {
        server.adRewardCoins = 0; // the reward video before the withdrawal earns nothing here
        WithdrawalActivity activity = openWithCoins(5000);
        // The three server items, in server order.
        assertEquals("0.3元,1元,5元", amountTexts(activity.findViewById(R.id.coin_recycler_view)));

        // The first item (W30, 3000 coins) is selected; withdrawing plays the reward video first.
        activity.findViewById(R.id.withdrawal_coin).performClick();

        // The withdrawal succeeded once the balance is 5000 - 3000 = 2000; with a reward of 0 the
        // video adds nothing to that sum.
        TestRewardServer.waitFor(() -> RewardSdkManager.getInstance().getCoinsBalance() == 2000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MessageDialog && dialog.isShowing());
        // The server-side balance must agree with the app's balance.
        assertEquals(2000, TestRewardServer.user(CoinSdk.getInstance().getAccessToken()).getLong("coins"));
        // Success is also reported as a log line starting with the tx_succ event.
        assertTrue(ShadowLog.getLogsForTag("Report").stream().anyMatch(l -> l.msg.startsWith("event tx_succ ")));
    }

    @Test
    public void anUnaffordableItemShowsTheCoinNotEnoughText() throws Exception {
        // 1000 coins is less than the 3000 that the selected W30 item costs.
        WithdrawalActivity activity = openWithCoins(1000);

        activity.findViewById(R.id.withdrawal_coin).performClick();
        // idle() runs only the tasks already due, so the refusal below comes without waiting for
        // any server answer.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MessageDialog && dialog.isShowing());
        assertEquals(app.getString(R.string.grsdk_coin_not_enough, "0.3"),
                ((TextView) dialog.findViewById(R.id.dialogContent)).getText().toString());
        // The refusal leaves the server balance untouched.
        assertEquals(1000, TestRewardServer.user(CoinSdk.getInstance().getAccessToken()).getLong("coins"));
    }
    @Test
    public void aRefusedWithdrawalShowsTheTextForItsServerCode() throws Exception {
        server.wxDailyQuota = 20; // W30 (30 cents) is over today's WeChat quota: H4028
        WithdrawalActivity activity = openWithCoins(5000);

        activity.findViewById(R.id.withdrawal_coin).performClick();

        // The balance does not change on a refused withdrawal, so the wait keys on the tx_fail
        // report instead.
        TestRewardServer.waitFor(() -> ShadowLog.getLogsForTag("Report").stream().anyMatch(l -> l.msg.startsWith("event tx_fail ")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MessageDialog && dialog.isShowing());
        // The server code H4028 is shown as the WeChat limit text.
        assertEquals(app.getString(R.string.grsdk_withdrawal_error_wx_limit),
                ((TextView) dialog.findViewById(R.id.dialogContent)).getText().toString());
        // A second report names the server code itself.
        assertTrue(ShadowLog.getLogsForTag("Report").stream().anyMatch(l -> l.msg.startsWith("event txx_H4028 ")));
    }

    @Test
    public void aDearerItemIsRefusedWhileACheaperOneIsAvailable() throws Exception {
        // 20000 coins is enough for either of the first two items, so the refusal can only come
        // from the ordering rule.
        WithdrawalActivity activity = openWithCoins(20000);
        RecyclerView list = activity.findViewById(R.id.coin_recycler_view);
        // Selects the second row instead of the default first one.
        list.getChildAt(1).performClick(); // W100

        activity.findViewById(R.id.withdrawal_coin).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(app.getString(R.string.grsdk_withdrawal_lower_first), ShadowToast.getTextOfLatestToast());
        // After the refusal the selection goes back to the cheapest row.
        assertTrue(list.getChildAt(0).isSelected());
        // Nothing was withdrawn.
        assertEquals(20000, TestRewardServer.user(CoinSdk.getInstance().getAccessToken()).getLong("coins"));
    }
}
