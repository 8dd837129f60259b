package app.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import ads.config.AdConfig;
import ads.core.AdRequest3;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The click hook as the ad layer drives it around a show (BaseAdLoader.reportShowStart /
 * reportClosed): the interstitial here is its own window (a Dialog) over the tracked activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterstitialClickTest {

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    private Dialog interstitial;
    private final Object ad = new Object();
    private final AdRequest3 request = AdRequest3.create(
            new AdConfig.AdSlot("ks_it", "ksInterstitial", new AdConfig.Ssp("ks"), "1001", false, false, 0),
            AdRequest3.AdSlotType.INTERSTITIAL);

    /** Shows an interstitial in its own window over a tracked activity and lets the hook install. */
    private void showInterstitial() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, ActivityTracker.getInstance().getActivity());
        interstitial = new Dialog(activity);
        interstitial.setContentView(new TextView(activity));
        interstitial.show();
        WindowHookManager.getInstance().scheduleInstall(ad, request);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void touchOnAShownInterstitialReachesTheClickRecord() throws Exception {
        WindowHookManager hooks = WindowHookManager.getInstance();
        showInterstitial();
        assertTrue(interstitial.getWindow().getCallback() instanceof CallbackWrapper);
        Window.Callback original = ((CallbackWrapper) interstitial.getWindow().getCallback()).getDelegate();

        View decor = interstitial.getWindow().getDecorView();
        decor.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 12f, 34f));
        decor.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 13f, 35f));

        Object[] click = hooks.buildClickEvent("ksInterstitial", "ksInterstitial");
        assertNotNull(click);
        assertEquals("ad_clk_event", click[0]);
        JSONObject record = (JSONObject) click[1];
        assertEquals(12.0, record.getDouble("actionDownX"), 0.01);
        assertEquals(35.0, record.getDouble("actionUpY"), 0.01);
        assertTrue(record.getLong("actionUpTs") >= record.getLong("actionDownTs"));
        assertNull(hooks.buildClickEvent("ksInterstitial", "ksInterstitial"));

        hooks.removeCallback(ad, request);
        assertSame(original, interstitial.getWindow().getCallback());
    }

    @Test
    public void csjInterstitialWithoutAnUpTakesTheDownValues() throws Exception {
        showInterstitial();
        MotionEvent down = touch(MotionEvent.ACTION_DOWN, 21f, 43f);
        interstitial.getWindow().getDecorView().dispatchTouchEvent(down);

        JSONObject record = (JSONObject) WindowHookManager.getInstance().buildClickEvent("csjInterstitial2", "it")[1];
        assertEquals(21.0, record.getDouble("actionUpX"), 0.01);
        assertEquals(43.0, record.getDouble("actionUpY"), 0.01);
        assertEquals(down.getToolType(0), record.getInt("toolType"));
        assertTrue(record.getLong("actionUpTs") >= record.getLong("actionDownTs"));
        WindowHookManager.getInstance().removeCallback(ad, request);
    }
}
