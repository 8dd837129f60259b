/*
 * Single-call startup hook; AdComponents wires in HandlerInitializer as the implementation.
 */
package ads;

public interface Initializer {
    void init();
}
