/*
 * Reports the result of a contract unsign request to a MangerRequestCallback on the main thread.
 * Completion is posted through complete first, followed by an UnSignContractFailedTask or an
 * UnSignContractSuccessTask.
 */
package com.renvozo.library.mtsubxml.api

import billing.model.CommonData
import billing.model.ErrorData2
import app.analytics.Logger2
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.ui.MangerRequestCallback

class SubRequestCallback(
    private val dialog: MangerRequestCallback
) : MTSub.ApiCallback<CommonData> {

    override fun onFailed2(error: ErrorData2) {
        // On failure, the failure task receives the original ErrorData2 after completion has been
        // queued.
        VipSubApiHelper.runOnMainThread(true) { complete() }
        VipSubApiHelper.runOnMainThread(true, UnSignContractFailedTask(dialog, error))
    }

    override fun onCallback(requestBody: CommonData) {
        // On success the completion is queued before the success task.
        VipSubApiHelper.runOnMainThread(true) { complete() }
        VipSubApiHelper.runOnMainThread(true, UnSignContractSuccessTask(dialog, requestBody))
    }

    private fun complete() {
        // This line is logged at every completion, on success or failure, before the dialog is
        // told.
        Logger2.log("VipSubApiHelper", "unSignContract->onSubRequestComplete")
        dialog.onComplete()
    }

    override fun isHandled(): Boolean {
        return false
    }

}
