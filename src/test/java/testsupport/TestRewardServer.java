package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.lang.reflect.Field;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import com.lorsalin.coin.sdk.CoinSdk;
import com.lorsalin.coin.sdk.RewardManager;
import com.ralbevik.balls.api.UnityRequest;
import com.ralbevik.sdk.RewardSdkManager;

import ads.core.AdContext;
import app.mirevel.PrefsHolder;
import rewardserver.RewardServer;

/**
 * Starts the reward server stand-in on a free port and points the app at it (rewards.server).
 */
public final class TestRewardServer {
    private static RewardServer server;

    public static RewardServer start() throws Exception {
        // Each test is a fresh install in a new process: the coin SDK singletons must not keep the
        // previous test's Application (its prefs and token).
        for (Class<?> singleton : new Class<?>[]{CoinSdk.class, RewardManager.class, PrefsHolder.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        server = RewardServer.start(0);
        System.setProperty("rewards.server", server.url());
        return server;
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
        System.clearProperty("rewards.server");
    }

    /**
     * Privacy accepted and the SDK started, then a new user signs in through the game's login call
     * and the ads come up. Answers the avatar the game is given.
     */
    public static String logIn(Application app) throws Exception {
        RewardSdkManager.getInstance().setPrivacyAccepted(app);
        RewardSdkManager.getInstance().init(app);
        // The app's singletons outlive a test: drop the session an earlier test left behind.
        RewardSdkManager.getInstance().clearAuth();
        AtomicReference<String> avatar = new AtomicReference<>();
        UnityRequest.wxLogin(avatar::set);
        waitFor(() -> avatar.get() != null);
        waitFor(AdContext::isInitialized);
        return avatar.get();
    }

    /**
     * What the server holds for the user of this token (GET /api/v1/users), to compare with the app.
     */
    public static JSONObject user(String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/api/v1/users").openConnection();
        connection.setRequestProperty("token", token);
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }

    /**
     * Runs the main looper, its clock moving with the wall clock, until done holds (HTTP answers
     * arrive from worker threads, delayed posts come due), at most 10 s.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the reward server");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
