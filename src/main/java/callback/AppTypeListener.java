package callback;

import com.lorsalin.coin.sdk.entity.AppType;
import com.lorsalin.coin.sdk.entity.BuyType;

/** Told when the server settles the app type or the buy type. */
public interface AppTypeListener {
    void onAppType(AppType appType);

    void onBuyType(BuyType buyType);
}
