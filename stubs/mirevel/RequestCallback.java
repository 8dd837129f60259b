// Stand-in for the Turing device-token SDK (shipped inlined and renamed as package mirevel):
// the request callback an app hands to the config builder.
package mirevel;

public interface RequestCallback extends IBaseCallback {
}
