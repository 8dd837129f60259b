/*
 * Exercises the SDK's own activities and dialogs under Robolectric with the test reward server
 * running. Each test builds a screen, acts on it with clicks, links or permission results, and
 * follows the flow by reading the intent that screen started with getNextStartedActivity. It then
 * builds the next activity from that intent when the test goes on. Time-based transitions are
 * driven by idle, which advances the main looper. One test installs ShadowUnityPlayer to count how
 * the game screen resumes and pauses its player.
 */
package com.ralbevik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbevik.balls.R;
import com.ralbevik.balls.api.UnityRequest;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import ads.core.AdContext;
import rewardserver.RewardServer;
import testsupport.TestRewardServer;

/**
 * The SDK's own screens: first start with the agreement, its links, the login page, the app feed
 * with its APK download and install, the calendar permission page.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest {
    /**
     * Each test gets a fresh server; the APK feed test reads its feedApps to compare against what
     * the feed shows.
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
     * Runs every main-looper task due within the given number of seconds of looper time; idle(0)
     * runs only what is due now.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void firstStartAgreedReachesTheGameScreenWithTheLoginCover() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        // On a first start privacy is not yet accepted, so the splash opens the agreement dialog
        // at once.
        assertTrue(agreement instanceof AgreementDialog && agreement.isShowing());

        agreement.findViewById(ViewIds.agreeButton).performClick();
        // Six seconds of looper time let the splash run its delayed steps after agreeing and move
        // on.
        idle(6);

        assertTrue(RewardSdkManager.getInstance().isPrivacyAccepted(app));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is reused to build the game screen so it receives the same extras.
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class, next).setup().get();
        idle(1);
        // No one is logged in, so the game screen shows its cover and the login group.
        assertEquals(View.VISIBLE, game.findViewById(R.id.cover_view).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.login_group).getVisibility());
    }

    /** Counts the resumes the game screen gives its player, less the pauses. */
    @Implements(UnityPlayer.class)
    public static class ShadowUnityPlayer extends ShadowViewGroup {
        /**
         * Static so the shadow instance and the test share one count; the test sets it to 0 first
         * because it carries over between tests. Each resume adds 1 and each pause subtracts 1, so
         * 1 means exactly one resume not undone by a pause.
         */
        static int running;

        @Implementation
        protected void resume() {
            running++;
        }

        @Implementation
        protected void pause() {
            running--;
        }
    }

    @Test
    @Config(shadows = ShadowUnityPlayer.class, instrumentedPackages = "com.unity3d.player")
    public void agreedOnTheGameScreenItselfTheNewPlayerRuns() {
        ShadowUnityPlayer.running = 0;
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();

        // The game screen opened without accepted privacy shows the agreement dialog itself, and
        // that dialog is the latest one.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.agreeButton).performClick();
        idle(1);

        assertEquals(1, ShadowUnityPlayer.running);
    }

    @Test
    public void signedInStartFromTheLauncherStartsTheGameScreenOnce() throws Exception {
        TestRewardServer.logIn(app);
        // The next start is a new process: the Application's SDK init finds the token and starts
        // the ads, and the launcher opens before their init completes.
        ReflectionHelpers.setStaticField(AdContext.class, "initialized", false);
        RewardSdkManager.getInstance().init(app);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Six seconds of looper time let the ad init finish and the splash decide where to go.
        idle(6);

        assertTrue(splash.isFinishing());
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A second null read shows the game screen was started only once.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void disagreeFinishesTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // No idle is needed: the splash is already finishing right after the click.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.disagreeButton).performClick();

        assertTrue(splash.isFinishing());
        assertFalse(RewardSdkManager.getInstance().isPrivacyAccepted(app));
    }

    @Test
    public void agreementLinkOpensTheWebPageWithItsUrl() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView text = ShadowDialog.getLatestDialog().findViewById(ViewIds.agreementText);
        // The clickable spans are the links inside the agreement text; the second, links[1], opens
        // the privacy policy page checked below.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);

        links[1].onClick(text);

        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        // The WebView is the first child of the page's container layout.
        WebView view = (WebView) ((FrameLayout) web.findViewById(ViewIds.WEBVIEW_CONTAINER)).getChildAt(0);
        assertEquals(app.getString(R.string.game_privacy_policy_url), shadowOf(view).getLastLoadedUrl());
        assertEquals(app.getString(R.string.privacy_policy_title),
                ((TextView) web.findViewById(ViewIds.WEBVIEW_TITLE)).getText().toString());
    }

    @Test
    public void loginPageAsksForTheBoxThenLogsInAndOpensTheGame() throws Exception {
        RewardSdkManager.getInstance().setPrivacyAccepted(app);
        RewardSdkManager.getInstance().init(app);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // The first click is made with the agreement box unchecked, so the page shows a toast and
        // stays open.
        login.findViewById(ViewIds.login_button).performClick();
        assertEquals(app.getString(R.string.please_agree_tos_privacy), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        ((CheckBox) login.findViewById(ViewIds.agree_checkbox)).setChecked(true);
        login.findViewById(ViewIds.login_button).performClick();
        // Login runs against the server asynchronously, so the test waits until the page finishes.
        TestRewardServer.waitFor(login::isFinishing);

        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(RewardSdkManager.getInstance().isLoggedIn());
    }

    @Test
    public void appFeedListsTheServersAppsAndADownloadEndsInThePendingInstall() throws Exception {
        RewardSdkManager.getInstance().setPrivacyAccepted(app);
        // Robolectric keeps the manager's static download folder of an earlier test's app.
        File apks = new File(app.getExternalFilesDir(null), "apks");
        apks.mkdirs();
        // Points the static folder at this test's app so downloads land where the FileProvider URI
        // below expects.
        ReflectionHelpers.setStaticField(ApkDownloadManager.class, "apkDir", apks);
        ActivityController<Activity> holder = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = holder.get();
        UnityRequest.init(activity);

        UnityRequest.showApkFeed();
        // Runs the posted work that shows the feed dialog before it is read as the latest dialog.
        idle(0);
        Dialog feed = ShadowDialog.getLatestDialog();
        LinearLayout list = feed.findViewById(ViewIds.feedContainer);
        TestRewardServer.waitFor(() -> list.getChildCount() > 0);

        List<String> names = new ArrayList<>();
        // The featured entry comes first and the list follows, so together they must match the
        // server's apps in order.
        names.add(((TextView) feed.findViewById(ViewIds.featuredName)).getText().toString());
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(ViewIds.itemName)).getText().toString());
        }
        List<String> served = new ArrayList<>();
        for (JSONObject feedApp : server.feedApps) {
            served.add(feedApp.getString("name"));
        }
        assertEquals(served, names);
        String pkg = server.feedApps.get(0).getString("pkg");
        // The feed data handed to Unity includes the first app's package.
        assertTrue(UnityRequest.getApkFeedData().contains(pkg));

        // The featured entry is the first served app, so its action downloads the package pkg.
        feed.findViewById(ViewIds.featuredAction).performClick();
        // The file is in place before the success is posted, so wait for the page that it opens.
        TestRewardServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        // No install permission yet: the settings page is opened and the install waits.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // Only the settings page was started; the install intent is held back.
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Pausing and resuming the holder activity is what lets the waiting install go ahead once
        // permission is granted.
        holder.pause().resume();

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.ralbevik.balls.fileprovider/apks/" + pkg + ".apk", install.getData().toString());
    }

    @Test
    public void calendarPermissionPageGrantsAndTheEventIsWritten() {
        // The device has one calendar.
        RoboCursor calendars = new RoboCursor();
        calendars.setColumnNames(List.of(CalendarContract.Calendars._ID));
        // One row, calendar id 7, which the written event must reference.
        calendars.setResults(new Object[][]{{7L}});
        shadowOf(app.getContentResolver()).setCursor(CalendarContract.Calendars.CONTENT_URI, calendars);

        // Without calendar permission this opens the permission page instead of writing at once.
        UnityRequest.addCalendar("Sign in", 20, 10);

        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.SimplePermissionActivity.class.getName(), page.getComponent().getClassName());
        PermissionActivity.SimplePermissionActivity activity =
                Robolectric.buildActivity(PermissionActivity.SimplePermissionActivity.class, page).setup().get();
        String[] asked = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        // The permissions are granted on the app first, so checks made while handling the result
        // also pass.
        shadowOf(app).grantPermissions(asked);
        activity.onRequestPermissionsResult(512, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertTrue(activity.isFinishing());
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        boolean written = false;
        for (ShadowContentResolver.InsertStatement insert : resolver.getInsertStatements()) {
            // |= keeps a match from any insert, so written is true if any insert statement is an
            // event titled "Sign in" in calendar 7.
            written |= insert.getUri().equals(CalendarContract.Events.CONTENT_URI)
                    && "Sign in".equals(insert.getContentValues().getAsString(CalendarContract.Events.TITLE))
                    && insert.getContentValues().getAsLong(CalendarContract.Events.CALENDAR_ID) == 7L;
        }
        assertTrue(written);
    }
}
