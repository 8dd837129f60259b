/*
 * Starts the reward server, then builds the manifest's launcher activity from its launch intent
 * and gives the main looper one second of time. It then reads every window root from
 * WindowManagerGlobal's mViews list by reflection. The windows are sorted by window type, and draw
 * paints them onto one screen-sized bitmap, while collectTexts walks each window's view tree depth
 * first. The finally block stops the server whatever fails in between.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import rewardserver.RewardServer;
import testsupport.TestRewardServer;

/**
 * The app's start in its host, Robolectric: {@code mvn -B test -Dtest=AppStart}. It starts the
 * stand-in reward server, lets Robolectric create the manifest's Application (AppApplication),
 * launches the manifest's launcher activity (SplashActivity), saves what the screen shows to
 * target/app-start.png and prints the screen's visible texts. What Java sends to the game shows
 * in the log as lines tagged "Unity".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        RewardServer server = TestRewardServer.start();
        System.out.println("reward server: " + server.url());
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The launch intent comes from the manifest's launcher entry; without such an entry it
            // is null and the next line throws.
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcherClass =
                    (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
            // setup() takes the launcher activity through create, start and resume.
            Robolectric.buildActivity(launcherClass, launcher).setup();
            // One second of looper time, so work the splash posts with a delay comes due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            // Copied into a new list because the sort below would otherwise reorder the
            // framework's own list.
            List<View> windows = new ArrayList<>(ReflectionHelpers.<List<View>>getField(
                    ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance"),
                    "mViews"));
            // Bottom to top: the activity's window under its dialogs.
            windows.sort(Comparator.comparingInt(window -> ((WindowManager.LayoutParams) window.getLayoutParams()).type));
            File png = new File("target", "app-start.png");
            // Creates the target directory if it is missing, so that the stream can open the file.
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                draw(app.getResources().getDisplayMetrics(), windows).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + png.getAbsolutePath());
            List<String> texts = new ArrayList<>();
            for (View window : windows) {
                collectTexts(window, texts);
            }
            System.out.println("visible texts:");
            for (String text : texts) {
                System.out.println("  " + text);
            }
        } finally {
            TestRewardServer.stop();
        }
    }

    /** The windows in order, each where its layout puts it, dimming what lies under a dialog. */
    private static Bitmap draw(DisplayMetrics screen, List<View> windows) {
        // Screen size in pixels; the xhdpi 360x640dp qualifier gives 720x1280.
        Bitmap bitmap = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View window : windows) {
            // Skips hidden windows and windows that were never laid out, since they have nothing
            // to draw.
            if (window.getVisibility() != View.VISIBLE || window.getWidth() == 0) {
                continue;
            }
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // Darkens everything drawn so far; for example, a dimAmount of 0.6 gives black at
                // alpha 153.
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            // A horizontally centred window is offset by half the spare width, so a 600-px dialog
            // on a 720-px screen starts at x 60; any other gravity draws at the left edge.
            int x = (lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL
                    || lp.gravity == Gravity.CENTER ? (screen.widthPixels - window.getWidth()) / 2 : 0;
            int y = (lp.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL
                    || lp.gravity == Gravity.CENTER ? (screen.heightPixels - window.getHeight()) / 2 : 0;
            // save and restore keep this window's translation from shifting the next window.
            canvas.save();
            canvas.translate(x, y);
            window.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is not visible, so the whole hidden
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so texts come out depth first.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
