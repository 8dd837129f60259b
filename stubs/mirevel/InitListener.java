// Stand-in for the device-info SDK's bootstrap (shipped inlined as package mirevel): the listener
// the app hands to the SDK's init; the app overrides nothing.
package mirevel;

public interface InitListener {
}
