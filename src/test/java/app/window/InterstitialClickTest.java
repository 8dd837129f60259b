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
import ads.core.AdManagerConfig;
import ads.core.AdRequest2;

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
    private final List<String> clicks = new ArrayList<>();
    private Activity activity;

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Loads and shows the interstitial slot over a tracked activity and lets the hook install. */
    private void showInterstitial() {
        Application app = RuntimeEnvironment.getApplication();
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
        AdContext.getInstance().loadAd(activity, new AdRequest2.AdRequestBuilder().setSid("ks_interstitial_1").build(),
                new AdLoadListener() {
                    @Override
                    public void onAdLoaded(String sid) {
                    }

                    @Override
                    public void onError(String message) {
                        throw new AssertionError(message);
                    }
                });
        idleFor(0);
        AdContext.getInstance().showAd(activity, null, "ks_interstitial_1", new AdListenerAdapter() {
            @Override
            public void onAdClicked(String source, String adId, String extra) {
                clicks.add(adId);
            }
        });
        idleFor(100);
        assertTrue(activity.getWindow().getCallback() instanceof CallbackWrapper);
    }

    @Test
    public void touchOnAShownInterstitialReachesTheClickRecord() throws Exception {
        showInterstitial();
        View decor = activity.getWindow().getDecorView();
        decor.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 12f, 34f));
        decor.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 13f, 35f));
        idleFor(0); // the view posts its click
        assertEquals(1, clicks.size());

        Object[] click = WindowHookManager.getInstance().buildClickEvent("ksInterstitial", "ksInterstitialExpress");
        assertNotNull(click);
        assertEquals("ad_clk_event", click[0]);
        JSONObject record = (JSONObject) click[1];
        assertEquals(12.0, record.getDouble("actionDownX"), 0.01);
        assertEquals(35.0, record.getDouble("actionUpY"), 0.01);
        assertTrue(record.getLong("actionUpTs") >= record.getLong("actionDownTs"));
        assertNull(WindowHookManager.getInstance().buildClickEvent("ksInterstitial", "ksInterstitialExpress"));

        idleFor(1000); // the ad closes: the hook is taken off again
        assertSame(activity, activity.getWindow().getCallback());
    }

    @Test
    public void csjInterstitialWithoutAnUpTakesTheDownValues() throws Exception {
        showInterstitial();
        MotionEvent down = touch(MotionEvent.ACTION_DOWN, 21f, 43f);
        activity.getWindow().getDecorView().dispatchTouchEvent(down);

        JSONObject record = (JSONObject) WindowHookManager.getInstance().buildClickEvent("csjInterstitial2", "it")[1];
        assertEquals(21.0, record.getDouble("actionUpX"), 0.01);
        assertEquals(43.0, record.getDouble("actionUpY"), 0.01);
        assertEquals(down.getToolType(0), record.getInt("toolType"));
        assertTrue(record.getLong("actionUpTs") >= record.getLong("actionDownTs"));
        idleFor(1000);
    }
}
