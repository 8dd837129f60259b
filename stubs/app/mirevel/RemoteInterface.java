// Stand-in for the Turing device-info SDK internals the app carries inlined in package app.mirevel:
// the interface its binder stubs implement.
package app.mirevel;

public interface RemoteInterface {
}
