// Stand-in for the Turing device-token SDK (shipped inlined and renamed as package mirevel):
// the callback the SDK asks whether the app is ready for a token request.
package mirevel;

public interface IBaseCallback {
    boolean isReady();
}
