package ads.core;

import android.view.ViewGroup;

/**
 * Supplies the ViewGroup that hosts an ad view.
 */
public interface ContainerProvider {
    ViewGroup getContainer();
}
