package com.renvozo.library.mtsubxml.api

import billing.model.CommonData
import billing.model.ErrorData2
import com.lormeren.video.business.eraser.TabSelectOrSubscribeAction
import com.lormeren.video.business.editor.tab.makeup.MakeupPageActions
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.ui.MangerRequestCallback

class SubRequestCallback(
    private val dialog: MangerRequestCallback
) : MTSub.ApiCallback<CommonData> {

    override fun onFailed2(error: ErrorData2) {
        // Both paths post two tasks one after the other. The manager-specific task (error or
        // success) is always the second.
        VipSubApiHelper.runOnUiThread(true, TabSelectOrSubscribeAction(dialog, 1))
        VipSubApiHelper.runOnUiThread(true, ManagerErrorTask(dialog, error))
    }

    override fun onCallback(requestBody: CommonData) {
        // On success MakeupPageActions is queued before ManagerSuccessTask.
        VipSubApiHelper.runOnUiThread(true, MakeupPageActions(dialog, 4))
        VipSubApiHelper.runOnUiThread(true, ManagerSuccessTask(dialog, requestBody))
    }

    override fun isHandled(): Boolean {
        return false
    }

}
