/*
 * Drives AdContext the way the app does: each test loads or shows ads by sid, records every
 * callback as a string in events, and drains the Robolectric main looper before asserting, since
 * answers arrive only when the looper runs. setUp resets the static rules, initialises the context
 * and requires exactly one init callback. Tests then check readiness, stored AdInfos, the error
 * messages for unknown or banned sids and, through RecordingListener, the reports a rewarded show
 * produces.
 */
package ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.Pair;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ads.ReportingAdListener;
import model.AdInfo;

/**
 * The ad layer as the app drives it: AdContext over the slot table, the Kuaishou loaders and the
 * stand-in SDK, with show events through AdComponents.dispatcher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdContextTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Bans are installed through static calls; as the forbidden test shows, this call lifts
        // one, so each test starts without another test's bans.
        AdContext.resetRules(AdContext.currentRules());
        AdContext.init(new AdManagerConfig.Builder(app).setAppId("app").build(), new AdEventRelay(),
                new AdContext.AdInitListener() {
                    @Override
                    public void onComplete() {
                        events.add("init");
                    }

                    @Override
                    public void onModulesInitComplete() {
                    }
                });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Draining the looper runs the init callback; the assertion requires exactly one, and
        // clearing events leaves each test only its own.
        idle();
        assertEquals(Collections.singletonList("init"), events);
        events.clear();
    }

    /**
     * Runs every task already due on the main looper, without moving its clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AdLoadListener loadListener() {
        return new AdLoadListener() {
            @Override
            public void onAdLoaded(String sid) {
                events.add("loaded " + sid);
            }

            @Override
            public void onError(String message) {
                events.add("error " + message);
            }
        };
    }

    @Test
    public void splashAdLoadsShowsInTheContainerAndReportsShowAndClose() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        AdContext.getInstance().loadAd(activity,
                new AdLoadRequest.AdRequestBuilder().setSid("ks_splash_1").setWidth(360).build(), loadListener());
        // After idle the only event is the load, and the ad counts as ready.
        idle();
        assertEquals(Collections.singletonList("loaded ks_splash_1"), events);
        assertTrue(AdContext.getInstance().isAdReady("ks_splash_1"));

        AdContext.getInstance().showAd(activity, container, "ks_splash_1", new AdListenerAdapter() {
            @Override
            public void onAdShow(String sid, String source, String pid) {
                events.add("show " + sid + " " + source + " " + pid);
            }

            @Override
            public void onAdClose(String sid) {
                events.add("close " + sid);
            }
        });
        // One idle runs the whole show: it leaves one child in the container and fires both show
        // and close.
        idle();

        assertEquals(1, container.getChildCount());
        // The show event carries the sid, the source ks and pid 1000001 for this sid.
        assertEquals(List.of("loaded ks_splash_1", "show ks_splash_1 ks 1000001", "close ks_splash_1"), events);
        // A shown ad is used up: the same sid is no longer ready.
        assertFalse(AdContext.getInstance().isAdReady("ks_splash_1"));
    }

    @Test
    public void rewardVideoReportsTheRewardThroughTheDispatcher() {
        RecordingListener listener = new RecordingListener();
        AdContext.getInstance().loadAd(activity,
                new AdLoadRequest.AdRequestBuilder().setSid("ks_reward_1").build(), loadListener());
        idle();
        // The first stored AdInfo for this sid carries price 20.0, which reappears as the bid
        // price in the show report.
        assertEquals(20.0, AdContext.getInstance().getAdInfos("ks_reward_1").get(0).price, 0);

        // This show passes a null container, unlike the splash.
        AdContext.getInstance().showAd(activity, null, "ks_reward_1", listener);
        // Advances the looper's clock by one second and runs every task due within it before the
        // reports are read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        // Read against RecordingListener's formats, the type argument carries the sid, sourceID
        // the source ks, sid the pid 1000002, and the last string argument the channel
        // ksRewardVideo; the reward report has adExisted true.
        assertEquals(List.of("show ks_reward_1 ks 1000002 ksRewardVideo 20.0",
                "impression ks_reward_1 ksRewardVideo",
                "reward ks_reward_1 true ks 1000002 ksRewardVideo",
                "complete ks_reward_1 ksRewardVideo",
                "close ks_reward_1 ksRewardVideo"), listener.reports);
        // The channel in every report is the value getAdChannel gives for ks.
        assertEquals("ksRewardVideo", AdContext.getAdChannel("ks"));
    }

    @Test
    public void twoLoadsOfOneSidBothAnswer() {
        AdContext.getInstance().loadAd(activity,
                new AdLoadRequest.AdRequestBuilder().setSid("ks_reward_1").build(), loadListener());
        AdContext.getInstance().loadAd(activity,
                new AdLoadRequest.AdRequestBuilder().setSid("ks_reward_1").build(), loadListener());
        idle();
        // Two loads made before the looper runs are both answered, each through its own listener,
        // and both ads are stored under the sid.
        assertEquals(List.of("loaded ks_reward_1", "loaded ks_reward_1"), events);
        assertEquals(2, AdContext.getInstance().getAdInfos("ks_reward_1").size());
    }

    @Test
    public void loadOfASidWithoutLoaderReportsAnErrorAfterTheCall() {
        AdContext.getInstance().loadAd(activity,
                new AdLoadRequest.AdRequestBuilder().setSid("no_such_sid").build(), loadListener());
        // A load that cannot start still reports nothing during the call; the error waits for the
        // looper.
        assertTrue(events.isEmpty());
        idle();
        // The message names the sid: no_such_sid gives "no ad loader for sid no_such_sid".
        assertEquals(Collections.singletonList("error no ad loader for sid no_such_sid"), events);
    }

    @Test
    public void forbiddenPlatformGetsNoLoadAndForbiddenPidOnlyItsOwn() {
        // A banned platform makes a loadable sid fail with the same message as an unknown sid.
        AdContext.setForbiddenPlatforms(Collections.singleton("ks"));
        AdContext.getInstance().loadAd(activity,
                new AdLoadRequest.AdRequestBuilder().setSid("ks_reward_1").build(), loadListener());
        idle();
        AdContext.resetRules(AdContext.currentRules());
        // Banning pid 1000002 leaves ks_reward_2 loadable, since that sid uses pid 1000003, as the
        // next test shows.
        AdContext.setForbiddenIds(Collections.singleton(new Pair<>("ks", "1000002")));
        AdContext.getInstance().loadAd(activity,
                new AdLoadRequest.AdRequestBuilder().setSid("ks_reward_2").build(), loadListener());
        idle();
        assertEquals(List.of("error no ad loader for sid ks_reward_1", "loaded ks_reward_2"), events);
    }

    @Test
    public void adLoadedBeforeItsPidIsForbiddenIsNeitherReadyNorShown() {
        AdContext.getInstance().loadAd(activity,
                new AdLoadRequest.AdRequestBuilder().setSid("ks_reward_2").build(), loadListener());
        idle();
        assertTrue(AdContext.getInstance().isAdReady("ks_reward_2"));

        // Banning the pid after the load takes the stored ad away: it stops being ready, its
        // AdInfo list empties, and the show ends in onAdError with no onAdShow.
        AdContext.setForbiddenIds(Collections.singleton(new Pair<>("ks", "1000003")));
        AdContext.getInstance().showAd(activity, null, "ks_reward_2", new AdListenerAdapter() {
            @Override
            public void onAdShow(String sid, String source, String pid) {
                events.add("show " + sid);
            }

            @Override
            public void onAdError(String sid) {
                events.add("error " + sid);
            }
        });
        idle();

        assertFalse(AdContext.getInstance().isAdReady("ks_reward_2"));
        assertTrue(AdContext.getInstance().getAdInfos("ks_reward_2").isEmpty());
        assertEquals(List.of("loaded ks_reward_2", "error ks_reward_2"), events);
    }

    @Test
    public void showWithoutReadyAdReportsAnError() {
        List<String> errors = new ArrayList<>();
        // Showing a sid that was never loaded still answers, through onAdError once the looper
        // runs.
        AdContext.getInstance().showAd(activity, null, "ks_fullscreen_1", new AdListenerAdapter() {
            @Override
            public void onAdError(String sid) {
                errors.add(sid);
            }
        });
        idle();
        assertEquals(Collections.singletonList("ks_fullscreen_1"), errors);
        // With nothing loaded for the sid, createNativeAd gives null.
        assertNull(AdContext.getInstance().createNativeAd(activity, "ks_fullscreen_1"));
    }

    /**
     * Records the reports the dispatcher makes.
     */
    static class RecordingListener extends ReportingAdListener {
        /**
         * Each report becomes one string of a few chosen arguments, in call order, so a test can
         * compare the whole sequence at once.
         */
        final List<String> reports = new ArrayList<>();

        @Override
        public void reportRewardedVideo(String type, boolean adExisted, String sourceID, int scene, String sid,
                                        String tags, String p_req_id, String p_trs_id, double bidPrice,
                                        boolean isBid, String subAid, int subBid, String type2) {
            // The reward string keeps adExisted and type2 besides the ids; scene, tags and the bid
            // fields are dropped.
            reports.add("reward " + type + " " + adExisted + " " + sourceID + " " + sid + " " + type2);
        }

        @Override
        public void reportVideoComplete(String type, String sourceID, String sid, String tags, String fault) {
            reports.add("complete " + type + " " + fault);
        }

        @Override
        public void reportAdClose(String type, String sourceID, String sid, String tags, double bidPrice,
                                  boolean isBid, String subAid, int subBid, String fault) {
            reports.add("close " + type + " " + fault);
        }

        @Override
        public void reportAdClick(String type, String sourceID, String sid, String tags, String p_req_id,
                                  AdInfo adInfo, int subBid, String fault) {
            reports.add("click " + type);
        }

        @Override
        public void reportVideoSkip(String type, String sourceID, String sid, String tags, String fault) {
            reports.add("skip " + type);
        }

        @Override
        public void reportAdError(String type, String sourceID, String sid, String tags, String fault) {
            reports.add("error " + type);
        }

        @Override
        public void reportAdShow(String type, String sourceID, String sid, String tags, String p_req_id,
                                 double bidPrice, boolean isBid, String subAid, int subBid, String fault) {
            // Only the show string carries bidPrice, printed as a double, so a price of 20 appears
            // as 20.0.
            reports.add("show " + type + " " + sourceID + " " + sid + " " + fault + " " + bidPrice);
        }

        @Override
        public void reportAdImpression(String type, String fault, String sourceID, boolean isBid,
                                       double bidPrice, AdInfo adInfo) {
            reports.add("impression " + type + " " + fault);
        }
    }
}
