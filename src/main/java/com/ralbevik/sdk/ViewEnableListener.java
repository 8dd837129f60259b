/*
 * Listener with two callbacks, each receiving one boolean enable flag.
 */
package com.ralbevik.sdk;

public interface ViewEnableListener {
    void onContinueViewEnable(boolean enable);

    void onDirectViewEnable(boolean enable);
}
