// Stand-in for the Turing device-token SDK (shipped inlined and renamed as package mirevel):
// the running engine and the config it runs with.
package mirevel;

public class TuringRuntime {
    public static final TuringRuntime instance = new TuringRuntime();

    public volatile TuringBaseConfig config;
}
