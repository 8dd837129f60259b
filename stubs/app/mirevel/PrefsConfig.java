// Stand-in for the Turing device-info SDK internals the app carries inlined in package app.mirevel:
// which config slot the store's preferences file belongs to.
package app.mirevel;

public final class PrefsConfig {
    /** The app runs one SDK instance, in slot 0. */
    public static final int id = 0;
}
