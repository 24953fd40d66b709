/*
 * Hands callers the ApiClient interface backed by the shared ApiClientImpl singleton.
 */
package com.lorravel.ecycles.net;

public class ApiClientProvider {

    public static ApiClient getClient() {
        return ApiClientImpl.getInstance();
    }

}
