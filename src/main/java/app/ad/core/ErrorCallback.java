/*
 * Single-method interface that receives an error's text description and its Throwable.
 */
package app.ad.core;

public interface ErrorCallback {
    void onError(String info, Throwable t);
}
