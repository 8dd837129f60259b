// Stand-in for the device-identifier SDK's cn.zenbedex.android.device.identifier.IdentifierConfig: what
// a vendor connection is set up with (here: who hears that it connected).
package cn.zenbedex.android.device.identifier;

public class IdentifierConfig {
    public final BaseIdentifierConnection.Callback callback;

    public IdentifierConfig(BaseIdentifierConnection.Callback callback) {
        this.callback = callback;
    }
}
