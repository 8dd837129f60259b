// Stand-in for the RC ad-control plugin (com.med.plugin.rc): what it tells the app.
package com.med.plugin.rc;

public interface RCCallback {
    void onEnable();

    void onWarnCtr(String word, String interceptor);

    void onForbiddenCtr(String word, String interceptor);
}
