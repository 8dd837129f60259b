package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import rewardserver.RewardServer;

/**
 * Starts the reward server stand-in on a free port and points the app at it (rewards.server).
 */
public final class TestRewardServer {
    private static RewardServer server;

    public static RewardServer start() throws IOException, org.json.JSONException {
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
            String t = new String(in.readAllBytes(), StandardCharsets.UTF_8); System.out.println("DEBUG user " + t);
            return new JSONObject(t).getJSONObject("data");
        }
    }

    /**
     * Runs the main looper until done holds (HTTP answers arrive from worker threads), at most 10 s.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the reward server");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
