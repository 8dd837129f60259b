package app.mirevel;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.lorsalin.coin.sdk.CoinSdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Adds the common query parameters of the reward API to a URL: the channel id ("cvn", manifest
 * meta-data sdk.coin.vn) and the request time ("ts", ms).
 */
public class UrlBuilder {

    public static String build(String url) {
        return signUrl(CoinSdk.getInstance().getContext(), url);
    }

    public static String signUrl(Context context, String url) {
        return signedUrlAndParams(context, url).first;
    }

    /** The URL with the common parameters, and those parameters. */
    public static Pair<String, Map<String, String>> signedUrlAndParams(Context context, String url) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("cvn", String.valueOf(CoinSdk.getInstance().getChannelId()));
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return new Pair<>(builder.build().toString(), params);
    }
}
