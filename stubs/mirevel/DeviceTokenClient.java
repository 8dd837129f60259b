// Stand-in for the Turing device-token SDK (shipped inlined and renamed as package mirevel):
// the device-token request. The token is the hex SHA-256 of the device's Android id, the
// package name and the channel code, so one device and app always get the same token.
package mirevel;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceTokenClient {
    private static String cachedToken;

    /**
     * A new token is worked out when refresh is set or none was worked out yet. The token is
     * worked out on the spot, so waitForResult changes nothing here.
     */
    public static synchronized DeviceTokenResult requestDeviceToken(Context context, boolean refresh, boolean waitForResult) {
        if (refresh || cachedToken == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            cachedToken = sha256(androidId + ":" + context.getPackageName() + ":" + TuringConfig.channelCode);
        }
        DeviceTokenResult result = new DeviceTokenResult(0);
        result.token = cachedToken;
        return result;
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
