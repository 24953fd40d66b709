/*
 * Callback pair that reports either a string result or an error message.
 */
package com.lorravel.ecycles.callback;

public interface StringCallback {
    void onSuccess(String value);
    void onError(String message);
}
