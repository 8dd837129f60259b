package com.ralbevik.sdk;

import ApiModels.ErrorInfo;

public interface StringResultCallback {
    void onSuccess(String result);
    void onFailure(ErrorInfo error);
}
