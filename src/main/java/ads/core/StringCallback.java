/*
 * Callback with one method taking one string, shaped like ResultCallback.
 */
package ads.core;

public interface StringCallback {

    void accept(String string);
}
