// Stand-in for the Turing device-info SDK internals the app carries inlined in package app.mirevel:
// its build constants. The SDK's crash-report hosts, partner codes and version are not known
// here, so the stand-in leaves them empty.
package app.mirevel;

public final class SdkConstants {
    public static final String buglyHostA = "";
    public static final String buglyHostB = "";
    public static final String buglyHostC = "";
    public static final String buglyHostD = "";
    public static final String buglyHostE = "";
    public static final String partnerCodeA = "";
    public static final String partnerCodeC = "";
    public static final String partnerCodeE = "";
    public static final String partnerCodeExtra = "";
    public static final String partnerCodeDefault = "";
    public static final String extraChannelKey = "";
    public static final String sdkVersion = "";
}
