/*
 * Persists string settings into one private SharedPreferences file, with each value encrypted by
 * Hashing and stored as hex, and reads them back by reversing both steps. Writes go through
 * dispatchSave, which either saves on the calling thread or posts a ConfigWriteTask to the handler
 * given at construction. The typed loaders build a Report, a bounded timestamp queue or a long
 * from numbered keys. They turn absent or unparsable data into defaults instead of exceptions.
 */
package app.mirevel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DeviceConfigStore {

    public final Handler handler;

    /**
     * The file name combines a fixed prefix, PrefsConfig.id and a fixed suffix, so each id gets
     * its own file.
     */
    public static final String prefsName = StringUtils.builder("turingfd_conf_").append(PrefsConfig.id).append("_").append("base").toString();

    public DeviceConfigStore(Handler handler)
    {
        this.handler = handler;
    }

    /**
     * A key whose value fails to encrypt, including a null value that throws at getBytes, is
     * skipped silently while the others are still written. commit runs once at the end, and its
     * failures are swallowed.
     */
    public static void saveAll(Context context, Map<String, String> configMap)
    {
        SharedPreferences prefs;
        try {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        } catch (Throwable t1) {
            prefs = null;
        }
        if (prefs == null) return;
        SharedPreferences.Editor editor = prefs.edit();
        if (editor == null) return;
        Set<String> keySet = configMap.keySet();
        for (String key : keySet) {
            String value = configMap.get(key);
            try {
                byte[] encrypted = Hashing.encrypt(value.getBytes(), Hashing.getKey());
                value = Hashing.toHex(encrypted);
                editor.putString(key, value);
            } catch (Throwable t) {
                // empty
            }
        }
        try {
            editor.commit();
        } catch (Throwable t) {
            // empty
        }
    }

    /**
     * Returns "" when the file can't be opened, the key is absent, or decoding or decryption
     * fails. Otherwise it returns the decrypted UTF-8 text.
     */
    public static String readValue(Context context, String key)
    {
        SharedPreferences prefs;
        try {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        } catch (Throwable t1) {
            prefs = null;
        }
        String result = "";
        if (prefs == null) return result;
        result = prefs.getString(key, "");
        if (TextUtils.isEmpty(result)) return result;
        try {
            // hex decode
            int toCharLen = result.length() / 2;
            byte[] resultBytes = new byte[toCharLen];
            char[] hexBytes = result.toUpperCase().toCharArray();
            for (int i = 0; i < toCharLen; i++) {
                int pos = i * 2;
                resultBytes[i] = (byte) ("0123456789ABCDEF".indexOf(hexBytes[pos]) << 4 | "0123456789ABCDEF".indexOf(hexBytes[pos + 1]));
            }
            resultBytes = Hashing.decrypt(resultBytes, Hashing.getKey());
            return new String(resultBytes, "UTF-8");
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * An empty or unreadable value gives 0, since Long.valueOf throws on it and the catch
     * substitutes 0.
     */
    public final long readLong(Context context, String key)
    {
        String text = readValue(context, key);
        Long value;
        try {
            value = Long.valueOf(text);
        } catch (Throwable t) {
            value = 0L;
        }
        return value;
    }

    /**
     * A missing name under key "101" returns Report.withCode(1). Otherwise a code-0 report is
     * filled from the keys 102 to 110, with an unparsable time left as 0.
     */
    public Report loadConfig(Context context){
        try {
            String name = readValue(context, "101");
            if (TextUtils.isEmpty(name)) {
                return Report.withCode(1);
            }
            long time = 0l;
            try {
                time = Long.valueOf(readValue(context, "102"));
            } catch (Throwable t) {
                // ignore
            }
            String title = readValue(context, "104");
            String message = readValue(context, "105");
            String summary = readValue(context, "106");
            String detail = readValue(context, "110");

            Report.Builder builder = new Report.Builder(0);
            builder.timestamp = time;
            builder.name = name;
            builder.title = title;
            builder.message = message;
            builder.summary = summary;
            builder.detail = detail;
            return new Report(builder);
        } catch (Throwable t) {
            return Report.withCode(1);
        }
    }

    // Function: 读取记录的时间戳
    // param: context; desc: Android Context
    public BoundedQueue<Long> loadHistory(Context context, int size){
        BoundedQueue<Long> buffer = new BoundedQueue<Long>(size);
        String timeStr = readValue(context, "402");
        // Timestamps are stored as one string joined by "_". Tokens that are not numbers are
        // skipped, including the single empty token that a missing key produces.
        String []items = timeStr.split("_");
        for(String item: items){
            long time = 0;
            try {
                time = Long.valueOf(item);
            } catch (NumberFormatException e) {
                continue;
            }
            buffer.add(time);
        }
        return buffer;

    }


    // Function: 同步保存时间戳
    // param: context; desc: Android Context
    public void saveTimestamp(Context context, long timestamp){
        // Written synchronously under key "401", whereas saveEntry posts its write to the handler.
        writeEntry(context, "401", "" + (timestamp >= Long.MAX_VALUE? Long.MAX_VALUE : timestamp), true);
    }

    public final void saveEntry(Context context, String key, String value)
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        dispatchSave(context, map, false);
    }

    public final void writeEntry(Context context, String key, String value, boolean isSync)
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        dispatchSave(context, map, isSync);
    }

    /**
     * When isSync is true, the write happens on the calling thread and blocks on commit. When it
     * is false, the write is deferred to the handler's thread and may not be readable right after
     * this returns.
     */
    public final void dispatchSave(Context context, Map<String, String> map, boolean isSync)
    {
        if (isSync) {
            saveAll(context, map);
        } else {
            ConfigWriteTask task = new ConfigWriteTask(context, map);
            handler.post(task);
        }
    }

    /**
     * Writes key "902" directly through saveAll, without going through the handler.
     */
    public void saveCounter(Context context, long count){
        Map<String, String> c = new HashMap<String, String>();
        c.put("902", "" + count);
        saveAll(context, c);
    }

    public void saveSessionCount(Context context, long count)
    {
        writeEntry(context, "503", "" + count, true);
    }
}
