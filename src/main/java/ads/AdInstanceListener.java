/*
 * Per-ad hooks: enabled, clickable and show checks, plus load and shown callbacks.
 */
package ads;

import model.AdInfo;

public interface AdInstanceListener {

    boolean isEnabled();

    void onLoad(AdInfo adInfo);

    boolean isClickable();

    boolean canShow(AdInfo adInfo);

    void onAdShown(AdInfo adInfo);

}
