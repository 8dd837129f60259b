/*
 * Robolectric tests of the withdrawal-records screen. Each test signs a new user in, and may make
 * withdrawals directly through CoinSdk.requestWithdraw rather than through the screen. Only then
 * does open build the records activity and wait until its list answer is shown. Rows are checked
 * through the TextViews of each laid-out child, and the empty case is checked through the no-data
 * view.
 */
package com.ralbevik.sdk.tx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsalin.coin.sdk.CoinSdk;
import com.ralbevik.balls.R;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.ErrorInfo;
import callback.ResponseCallback;
import rewardserver.RewardServer;
import testsupport.TestRewardServer;

@RunWith(RobolectricTestRunner.class)
public class WithdrawalRecordActivityTest {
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

    /** Signs a new user with these coins in, as the game's login button does. */
    private void logIn(long coins) throws Exception {
        // Set before signing in, since the new user's starting balance is taken from it.
        server.newUserCoins = coins;
        TestRewardServer.logIn(app);
    }

    /** Opens the records screen and waits until its list answer is shown. */
    private WithdrawalRecordActivity open() throws Exception {
        // setup() runs the activity through resume, which starts the request for the records.
        WithdrawalRecordActivity activity = Robolectric.buildActivity(WithdrawalRecordActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        View noData = activity.findViewById(R.id.tv_no_data);
        // Either a filled list or the visible no-data text ends the wait; if neither appears
        // within 10 s the wait throws.
        TestRewardServer.waitFor(() -> list.getAdapter().getItemCount() > 0 || noData.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheServersRecords() throws Exception {
        logIn(20000);
        // Holds "true" or "false" from onResponse, or "code message" from onError, so a failed
        // request prints its reason in the assertion below.
        AtomicReference<String> done = new AtomicReference<>();
        for (String code : new String[]{"W30", "W100"}) {
            // Reset before each request so the wait sees this request's answer and not the
            // previous one.
            done.set(null);
            CoinSdk.getInstance().requestWithdraw(code, 0, new ResponseCallback<Boolean>() {
                @Override
                public void onResponse(Boolean ok) {
                    done.set(String.valueOf(ok));
                }

                @Override
                public void onError(ErrorInfo error) {
                    done.set(error.code + " " + error.message);
                }

                @Override
                public void onResponseBody(String body) {
                }
            });
            // Pumps the main looper until the callback has fired, at most 10 s.
            TestRewardServer.waitFor(() -> done.get() != null);
            assertEquals("true", done.get());
        }

        WithdrawalRecordActivity activity = open();

        RecyclerView list = activity.findViewById(R.id.rv_list);
        // One row for each of the two withdrawals.
        assertEquals(2, list.getChildCount());
        // Newest first: W100, requested second, sits at index 0.
        View newest = list.getChildAt(0);
        // Pay method, item code and amount of the newest row, joined with spaces.
        assertEquals(app.getString(R.string.wechat) + " W100 1元",
                text(newest, R.id.tv_method) + " " + text(newest, R.id.tv_note) + " " + text(newest, R.id.tv_amount));
        // The older W30 row shows 0.3元.
        assertEquals("0.3元", text(list.getChildAt(1), R.id.tv_amount));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_data).getVisibility());
    }

    @Test
    public void showsTheNoDataTextWithoutRecords() throws Exception {
        // A new user with no coins and no withdrawals, so the server has no records to return.
        logIn(0);
        WithdrawalRecordActivity activity = open();

        // The adapter stays empty and the no-data text shows in place of the list.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_data).getVisibility());
    }
}
