/*
 * Drives the window click hook end to end on Robolectric's main looper. showInterstitial registers
 * the activity tracker, resets the ad rules, initialises AdContext, builds an activity and shows a
 * slot, after which the window's callback must be a CallbackWrapper. Tests then dispatch touches
 * through the decor view, read the record back through WindowHookManager.buildClickEvent and
 * advance the clock until the ad closes, when the activity must be its window's callback again.
 * The clicks list, filled by the show listener's onAdClicked, is shared by the helpers and tests.
 */
package app.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import ads.core.AdContext;
import ads.core.AdEventRelay;
import ads.core.AdListenerAdapter;
import ads.core.AdLoadListener;
import ads.core.AdLoadRequest;
import ads.core.AdManagerConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The click hook as the ad layer drives it: an interstitial shown through AdContext (Kuaishou loader,
 * stand-in SDK) gets the window hook 100 ms after its show starts and loses it when it closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterstitialClickTest {
    /**
     * Ad ids from onAdClicked in arrival order; one down/up pair on the interstitial is expected
     * to add exactly one.
     */
    private final List<String> clicks = new ArrayList<>();
    private Activity activity;

    /**
     * Down time and event time are both the current uptime; the last argument is the meta state.
     */
    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs each task due by then, so
     * idleFor(0) runs only what is already due.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Loads and shows the interstitial slot over a tracked activity and lets the hook install. */
    private void showInterstitial() {
        Application app = RuntimeEnvironment.getApplication();
        // Registered before the activity is built, so the tracker sees its lifecycle and
        // getActivity returns it.
        app.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        AdContext.resetRules(AdContext.currentRules());
        AdContext.init(new AdManagerConfig.Builder(app).setAppId("app").build(), new AdEventRelay(),
                new AdContext.AdInitListener() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onModulesInitComplete() {
                    }
                });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, ActivityTracker.getInstance().getActivity());
        show("ks_interstitial_1");
        assertTrue(activity.getWindow().getCallback() instanceof CallbackWrapper);
    }

    /** Loads the slot, shows it over the activity and lets its hook install. */
    private void show(String sid) {
        AdContext.getInstance().loadAd(activity, new AdLoadRequest.AdRequestBuilder().setSid(sid).build(),
                new AdLoadListener() {
                    @Override
                    public void onAdLoaded(String sid) {
                    }

                    @Override
                    public void onError(String message) {
                        // A load error fails the test from inside the listener.
                        throw new AssertionError(message);
                    }
                });
        // Runs what the load posted before the show is asked for.
        idleFor(0);
        AdContext.getInstance().showAd(activity, null, sid, new AdListenerAdapter() {
            @Override
            public void onAdClicked(String source, String adId, String extra) {
                clicks.add(adId);
            }
        });
        // The show's 100 ms hook delay passes here, so callers find the wrapper already installed.
        idleFor(100);
    }

    @Test
    public void touchOnAShownInterstitialReachesTheClickRecord() throws Exception {
        showInterstitial();
        View decor = activity.getWindow().getDecorView();
        // Down at (12, 34) and up at (13, 35); the record below is expected to hold actionDownX 12
        // and actionUpY 35.
        decor.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 12f, 34f));
        decor.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 13f, 35f));
        idleFor(0); // the view posts its click
        assertEquals(1, clicks.size());

        // The result is an array whose first entry is the event name and whose second is the JSON
        // record.
        Object[] click = WindowHookManager.getInstance().buildClickEvent("ksInterstitial", "ksInterstitialExpress");
        assertNotNull(click);
        assertEquals("ad_clk_event", click[0]);
        JSONObject record = (JSONObject) click[1];
        assertEquals(12.0, record.getDouble("actionDownX"), 0.01);
        assertEquals(35.0, record.getDouble("actionUpY"), 0.01);
        assertTrue(record.getLong("actionUpTs") >= record.getLong("actionDownTs"));
        // A second call gives null: building the event uses up the recorded touch, so one touch
        // yields one click event.
        assertNull(WindowHookManager.getInstance().buildClickEvent("ksInterstitial", "ksInterstitialExpress"));

        idleFor(1000); // the ad closes: the hook is taken off again
        assertSame(activity, activity.getWindow().getCallback());
    }

    @Test
    public void csjInterstitialWithoutAnUpTakesTheDownValues() throws Exception {
        showInterstitial();
        // Only a down is dispatched; for source csjInterstitial2 the record's up x, y and tool
        // type are expected to repeat the down's, with an up timestamp no earlier than the down's.
        MotionEvent down = touch(MotionEvent.ACTION_DOWN, 21f, 43f);
        activity.getWindow().getDecorView().dispatchTouchEvent(down);

        JSONObject record = (JSONObject) WindowHookManager.getInstance().buildClickEvent("csjInterstitial2", "it")[1];
        assertEquals(21.0, record.getDouble("actionUpX"), 0.01);
        assertEquals(43.0, record.getDouble("actionUpY"), 0.01);
        assertEquals(down.getToolType(0), record.getInt("toolType"));
        assertTrue(record.getLong("actionUpTs") >= record.getLong("actionDownTs"));
        // Lets the ad close so its hook comes off before the test ends.
        idleFor(1000);
    }

    @Test
    public void twoFullScreenAdsOverOneActivityCloseInShowOrderAndLeaveItsOwnCallback() {
        showInterstitial();
        idleFor(1000); // the interstitial closes
        show("ks_fullscreen_1");
        idleFor(400);
        show("ks_reward_1"); // hooks over the full-screen ad's hook
        idleFor(500); // the full-screen ad closes first; the reward video's hook still records
        // Clock trace: the full-screen ad has had 100 + 400 + 100 + 500 = 1100 ms since its show
        // began, the reward video 100 + 500 = 600 ms, so only the reward video's wrapper is left
        // recording.
        assertTrue(activity.getWindow().getCallback() instanceof CallbackWrapper);
        // Drops any touch left from earlier events, so the click event below can only come from
        // this down/up pair.
        WindowHookManager.getInstance().touchInfo = null;
        View decor = activity.getWindow().getDecorView();
        decor.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5f, 6f));
        decor.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5f, 6f));
        assertNotNull(WindowHookManager.getInstance().buildClickEvent("ksReward", "ksRewardVideo"));

        idleFor(1000); // the reward video closes
        // With both hooks off, the callback is the activity itself, not the full-screen ad's
        // wrapper that the reward hook was layered over.
        assertSame(activity, activity.getWindow().getCallback());
    }
}
