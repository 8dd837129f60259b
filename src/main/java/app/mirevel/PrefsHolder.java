/*
 * Wraps a SharedPreferences file opened from CoinSdk's context. The default wrapper is created
 * once, under the class lock, and then reused, while getNamed builds a new wrapper on every call.
 * Writes go through apply, so they finish in the background and report no failure.
 */
package app.mirevel;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorsalin.coin.sdk.CoinSdk;

/**
 * A SharedPreferences file of the coin SDK: its default file ({@link #getInstance}) or a named one.
 */
public class PrefsHolder {

    private static final String DEFAULT_NAME = "coin_sdk";
    private static PrefsHolder instance;

    public final SharedPreferences preferences;

    private PrefsHolder(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static synchronized PrefsHolder getInstance() {
        if (instance == null) {
            instance = getNamed(DEFAULT_NAME, Context.MODE_PRIVATE);
        }
        return instance;
    }

    public static PrefsHolder getNamed(String name, int mode) {
        return new PrefsHolder(CoinSdk.getInstance().getContext().getSharedPreferences(name, mode));
    }

    public long getLong(String key) {
        // A missing key reads as 0, so an unset value and a stored zero look the same.
        return preferences.getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
