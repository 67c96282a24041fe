/*
 * Wraps another ApiCallback so that each result is first sent to EventReporter, with the auth
 * state and endpoint, and then passed on unchanged. Failures report the error code and message,
 * and successes report a fixed product_list cache key.
 */
package com.renvozo.library.mtsub.core

import com.renvozo.library.mtsub.MTSub

import billing.model.ErrorData2 as ErrorData
import tracking.EventReporter

class ReportingCallback(
    val authState: String,
    val endpoint: String,
    val delegate: MTSub.ApiCallback<Any>
) : MTSub.ApiCallback<Any> {
    override fun onFailed(error: ErrorData) {
        val code = error.errorCode
        // A null message is reported as an empty string so that every report carries the same
        // keys.
        val message = error.message ?: ""
        EventReporter.report(
            "auth_state", authState,
            "endpoint", endpoint,
            "error_code", code,
            "error_message", message
        )
        delegate.onFailed2(error)
    }

    override fun isHandled(): Boolean {
        // The wrapper does not handle anything itself, so it takes the answer from the wrapped
        // callback.
        return delegate.isHandled()
    }

    override fun onCallback(t: Any) {
        EventReporter.report(
            "auth_state", authState,
            "endpoint", endpoint,
            "cache_key", "product_list"
        )
        delegate.onCallback(t)
    }
}
