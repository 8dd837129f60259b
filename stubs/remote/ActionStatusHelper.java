// Stand-in for the device-identifier SDK's remote.ActionStatusHelper. The SDK keeps its binder descriptors
// encoded; this stand-in decodes nothing (project rule) and hands the text back as given.
package remote;

public class ActionStatusHelper {
    public static int flag;

    public static String decode(String data, int key) {
        return data;
    }
}
