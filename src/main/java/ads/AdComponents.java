/*
 * Holds the single shared instances of the ad policy, event dispatcher, initializer, listener
 * provider and event tracker, created when the class loads.
 */
package ads;

public class AdComponents {
    public static final AdPolicy adPolicy = new DisabledAdPolicy();
    public static final AdEventDispatcher dispatcher = new ReportingAdDispatcher();
    public static final Initializer initializer = new HandlerInitializer();
    public static final AdProvider adProvider = new AdProviderSelector();
    public static final EventTracker tracker = new NoOpEventTracker();
}
