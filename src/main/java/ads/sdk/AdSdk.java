package ads.sdk;

/**
 * The ad SDK in use, as SdkHolder keeps it.
 */
public interface AdSdk {
    String getName();
}
