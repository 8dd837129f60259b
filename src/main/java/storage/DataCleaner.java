package storage;

import android.content.Context;

public class DataCleaner {

    /** Clears every key of the SharedPreferences file name. */
    public static void clear(String name, Context context) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
