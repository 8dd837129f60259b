package app.mirevel;

import android.content.Context;

import com.fun.openid.sdk.FunOpenIDSdk;
import com.lorsalin.coin.sdk.CoinSdk;
import com.lorsalin.coin.sdk.DeviceIdHelper;

/**
 * Keeps the OAID that the OpenID SDK reports (CoinSdk.setOaid, persisted as lck_oaid) and starts
 * the risk-control engine with it.
 */
public class OaidCallback implements FunOpenIDSdk.OnGetOaidListener {

    public final Context context;

    public OaidCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onGetOaid(String oaid) {
        CoinSdk.getInstance().setOaid(oaid);
        DeviceIdHelper.initRiskControl(context, oaid);
    }
}
