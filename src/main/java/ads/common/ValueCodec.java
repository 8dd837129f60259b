package ads.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a report value for transport: UTF-8 bytes as URL-safe Base64 without padding or line
 * breaks.
 */
public final class ValueCodec {
    public static String encode(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
