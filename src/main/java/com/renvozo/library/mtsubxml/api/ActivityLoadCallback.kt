/*
 * Receives the user-rights reply, calls onCancel on the wrapped ResultCallback at once, then hands
 * the data or error to it through a task posted to the main thread.
 */
package com.renvozo.library.mtsubxml.api

import billing.model.ErrorData2
import billing.model.UserRightsInfoData
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.ui.ResultCallback

class ActivityLoadCallback(@JvmField val activity: ResultCallback) : MTSub.ApiCallback<Any> {

    override fun isHandled(): Boolean {
        return false
    }

    override fun onCallback(requestBody: Any) {
        // Any other reply type throws ClassCastException here, before onCancel runs.
        requestBody as UserRightsInfoData
        activity.onCancel()
        VipSubApiHelper.runOnMainThread(
            true,
            ResultSuccessTask(activity, requestBody)
        )
    }

    override fun onFailed2(error: ErrorData2) {
        activity.onCancel()
        VipSubApiHelper.runOnMainThread(
            true,
            SubFailedTask(activity, error)
        )
    }

}
