// Stand-in for the Turing device-token SDK (shipped inlined and renamed as package mirevel):
// the channel (scene) code the SDK runs under; 0 means none was given.
package mirevel;

public class TuringConfig {
    public static int channelCode;
}
