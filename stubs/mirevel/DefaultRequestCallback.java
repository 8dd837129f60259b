// Stand-in for the Turing device-token SDK (shipped inlined and renamed as package mirevel):
// the callback for apps that have nothing to wait for before a token request.
package mirevel;

public class DefaultRequestCallback implements RequestCallback {
    @Override
    public boolean isReady() {
        return true;
    }
}
