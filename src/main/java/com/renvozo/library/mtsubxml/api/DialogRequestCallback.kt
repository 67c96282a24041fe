package com.renvozo.library.mtsubxml.api

import billing.model.BannersData
import billing.model.ErrorData2
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.ui.ProductListCallback2

class DialogRequestCallback(
    private val dialog: ProductListCallback2
) : MTSub.ApiCallback<BannersData> {

    override fun onFailed2(error: ErrorData2) {
        // Errors reach the dialog on the calling thread, while success below is posted through
        // runOnMainThread.
        dialog.onError(error)
    }

    override fun onCallback(requestBody: BannersData) {
        VipSubApiHelper.runOnMainThread(true, BannerSubSuccessTask(dialog, requestBody))

    }

    override fun isHandled(): Boolean {
        return false
    }

}
