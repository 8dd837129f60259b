package ads.core;

/**
 * Per-config state of the ad manager (AdManagerConfig.internalState). Nothing reads it yet.
 */
public class AppInfo {
}
