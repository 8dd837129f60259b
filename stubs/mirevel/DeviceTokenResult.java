// Stand-in for the Turing device-token SDK (shipped inlined and renamed as package mirevel):
// the answer to a device-token request: code 0 with a token, or an error code.
package mirevel;

public class DeviceTokenResult {
    public final int code;
    public String token;

    public DeviceTokenResult(int code) {
        this.code = code;
    }
}
