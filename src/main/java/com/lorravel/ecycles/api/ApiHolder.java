/*
 * Gives every implementing type one shared client, fetched once from ApiClientProvider.
 */
package com.lorravel.ecycles.api;

import com.lorravel.ecycles.net.ApiClient;
import com.lorravel.ecycles.net.ApiClientProvider;

public interface ApiHolder {
    ApiClient httpClient = ApiClientProvider.getClient();
}
