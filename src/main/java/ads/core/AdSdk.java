package ads.core;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

/**
 * SDK-level operations, keyed by a capability or ad id string.
 */
public interface AdSdk {
    void loadAd(Context context, AdLoadRequest config, AdLoadListener listener);
    boolean isAdReady(String capability);
    void releaseAd(String capability);
    List<AdRecord> getAdInfos(String adId);
    NativeAd createNativeAd(Context context, String adId);
    void showAd(Activity activity, ViewGroup container, String capability, AdListener listener);

}
