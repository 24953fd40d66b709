/*
 * Generic callback that delivers either a typed value or a text message.
 */
package com.lorravel.ecycles.callback;

public interface ValueCallback<T> {
    void onValue(T value);
    void onMessage(String message);
}
