/*
 * Adapts an MTSub API callback to a RequestCallback. Failures pass straight to onError, and a
 * successful section is cast to PopupConfigData and passed to onSuccess, so a section of any other
 * type throws ClassCastException.
 */
package com.renvozo.library.mtsubxml.api

import billing.model.ErrorData2
import billing.model.PopupConfigData
import com.renvozo.library.mtsub.MTSub

internal class CallbackForwarder(private val callback: RequestCallback<PopupConfigData>) :
    MTSub.ApiCallback<Any> {
    override fun onFailed2(error: ErrorData2) {
        callback.onError(error)
    }

    override fun isHandled(): Boolean {
        return false
    }

    override fun onCallback(section: Any) {
        val data = section as PopupConfigData
        callback.onSuccess(data)
    }
}
