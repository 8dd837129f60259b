// Stand-in for the device-info SDK's bootstrap (shipped inlined as package mirevel): its init
// parameters (also named SdkConfig where app.mirevel.SdkBootstrap takes them).
package mirevel;

public class InitParams {
    public String channel;
    public String appKey;
    public String methodName;
    public InitListener listener;
}
