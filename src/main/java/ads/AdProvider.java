package ads;

import android.content.Context;

import ads.core.SlotDescriptor;

/**
 * Interface for providing ad instance listeners
 *
 *
 */
public interface AdProvider {

    /**
     * Callback to initialize the provider
     */
    void initialize(Context context);

    /**
     * create adListener, may not always create, may be return null.
     */
    AdInstanceListener createListener(String type, SlotDescriptor configure);
}
