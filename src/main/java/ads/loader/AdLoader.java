package ads.loader;

import ads.config.AdConfig;
import ads.core.AdProvider;
import ads.core.SlotDescriptor;

/**
 * A loader for one platform slot: the per-slot AdProvider operations, plus its descriptor.
 */
public interface AdLoader extends AdProvider {
    SlotDescriptor getRequest();

    AdConfig.AdSlot getSlot();
}
