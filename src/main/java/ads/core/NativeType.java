package ads.core;

/**
 * Native ads are bound into the app's own views; express ads render their own view.
 */
public enum NativeType {
    NATIVE,
    EXPRESS;

    public boolean isExpress() {
        return this == EXPRESS;
    }
}
