/*
 * Callback that delivers a String result on success or an ErrorInfo on failure.
 */
package com.ralbevik.sdk;

import api.ErrorInfo;

public interface StringResultCallback {
    void onSuccess(String result);
    void onFailure(ErrorInfo error);
}
