/*
 * Lets the list adapter's retry row ask its host to fetch the failed page again.
 */
package com.dornenix.sanskar.pagging;

public interface PaginationAdapterCallback {
    void retryPageLoad();
}
