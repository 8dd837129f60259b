// Stand-in for the Turing device-info SDK internals the app carries inlined in package app.mirevel:
// its log switch and tag.
package app.mirevel;

public final class SdkLog {
    public static boolean enabled = true;
    public static String tag = "DeviceInfoSdk";
}
