/*
 * Declares the asynchronous HTTP calls the app uses: GET and POST variants that hand back either
 * the raw response text through a StringCallback or a parsed object through a ValueCallback, plus
 * a form PUT and an image upload. Each call returns at once, and results arrive later through the
 * callback.
 */
package com.lorravel.ecycles.net;

import com.lorravel.ecycles.callback.StringCallback;
import com.lorravel.ecycles.callback.ValueCallback;

import java.util.Map;

public interface ApiClient {

    void getString(String url, Map<String, Object> params, StringCallback callback);

    void getRawString(String url, Map<String, Object> params, StringCallback callback);

    void getTyped(String url, Map<String, Object> params, ValueCallback callback);

    <T> void getObject(String url, Map<String, Object> params, ValueCallback callback);

    void postString(String url, Map<String, Object> params, StringCallback callback);

    void postJsonString(String url, Map<String, Object> params, StringCallback callback);

    <T> void postObject(String url, Map<String, Object> params, ValueCallback callback);

    <T> void postObjectBody(String url, Map<String, Object> params, ValueCallback callback);

    void postForm(String url, Map<String, Object> params, StringCallback callback);

    void putForm(String url, Map<String, Object> params, StringCallback callback);

    /**
     * Takes a local file path instead of a parameter map, and sends that file as a multipart form
     * part.
     */
    void uploadImage(String url, String imgPath, StringCallback callback);

}
