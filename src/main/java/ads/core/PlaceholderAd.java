/*
 * Empty class used as the value type of the AdManagerConfig placement map.
 */
package ads.core;

public class PlaceholderAd {
}
