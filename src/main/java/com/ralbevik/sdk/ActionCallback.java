/*
 * Callback with one method that passes a single value of type T to the caller's code.
 */
package com.ralbevik.sdk;

public interface ActionCallback<T> {
    void call(T arg);
}
