// Stand-in for the Turing device-token SDK (shipped inlined and renamed as package mirevel):
// what the config keeps as its status listener (the app gives it a context holder).
package mirevel;

public interface TuringStatusListener {
}
