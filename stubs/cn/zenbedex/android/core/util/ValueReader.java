// Stand-in for the device-identifier SDK's cn.zenbedex.android.core.util.ValueReader: reads a system
// property (android.os.SystemProperties, hidden API, through reflection); "" when unset or unreadable.
package cn.zenbedex.android.core.util;

public class ValueReader {
    public static String read(String key) {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            return (String) props.getMethod("get", String.class, String.class).invoke(null, key, "");
        } catch (Throwable e) {
            return "";
        }
    }
}
