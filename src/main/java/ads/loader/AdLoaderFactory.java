package ads.loader;

import ads.config.AdConfig;

/**
 * Makes the loader for a slot of one platform, or null when it has none for the slot's type.
 */
public interface AdLoaderFactory {
    AdLoader create(AdConfig.AdSlot slot);
}
