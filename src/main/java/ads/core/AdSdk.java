/*
 * Declares ad operations keyed by slot id: loading, checking readiness, releasing, listing offers
 * as AdRecords, creating native ads and showing into a container.
 */
package ads.core;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

/**
 * SDK-level operations, keyed by the app's ad slot id (sid).
 */
public interface AdSdk {
    void loadAd(Context context, AdLoadRequest config, AdLoadListener listener);
    boolean isAdReady(String sid);
    void releaseAd(String sid);
    List<AdRecord> getAdInfos(String sid);
    NativeAd createNativeAd(Context context, String sid);
    void showAd(Activity activity, ViewGroup container, String sid, AdListener listener);

}
