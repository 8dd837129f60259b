package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import com.lorsalin.coin.sdk.CoinSdk;
import com.lorsalin.coin.sdk.RewardManager;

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
