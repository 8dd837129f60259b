/*
 * Callback that delivers a typed result on success or an error string on failure.
 */
package com.ralbevik.sdk;

public interface GenericResultCallback<T> {
    void onSuccess(T result);
    void onFail(String error);
}
