/*
 * Wraps one SharedPreferences file behind typed getters and putters; both factories go through the
 * application context, so a wrapper keeps no Activity. Each put opens its own editor and applies
 * it, which updates memory at once and writes to disk in the background.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * A SharedPreferences file: the app's default file ({@link #getInstance}) or a named one.
 */
public class SharedPrefs {

    private final SharedPreferences prefs;

    private SharedPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Each call builds a new wrapper, yet wrappers of one file see the same data because the
     * platform shares one SharedPreferences object per file name.
     */
    public static SharedPrefs getInstance(Context context) {
        return new SharedPrefs(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()));
    }

    public static SharedPrefs named(Context context, String name) {
        return new SharedPrefs(context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /**
     * The one-argument getters default to null, false and 0; reading a key stored as another type
     * throws ClassCastException.
     */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
