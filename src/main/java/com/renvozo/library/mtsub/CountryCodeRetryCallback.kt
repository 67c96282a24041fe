/*
 * Handles country-code lookup results: success stores the country in AppContextHolder, failure
 * asks MTSub again with one fewer retry.
 */
package com.renvozo.library.mtsub

import appcontext.AppContextHolder

class CountryCodeRetryCallback(
    private val source: String,
    private val retryCount: Int,
    private val refresh: Boolean,
    private val useCache: Boolean
) : MTSub.CountryCodeCallback {
    override fun onComplete(country: String) {
        AppContextHolder.country = country
    }

    override fun onFailed(msg: String) {
        // At zero retries the failure is dropped with no further action.
        if (retryCount > 0) {
            // 按剩余重试次数决定下次重试的延迟
            val delay = when (retryCount) {
                // Starting from 3 retries, the delays run 5000, 1500, then 3000 ms.
                1 -> 3000L
                2 -> 1500L
                else -> 5000L
            }
            MTSub.tryGetCountryCode(refresh, source, useCache, retryCount - 1, delay)
            return
        }
    }
}
