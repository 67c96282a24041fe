package com.renvozo.library.mtsubxml.api

import billing.model.ErrorData2
import com.renvozo.library.mtsubxml.ui.LoadingCallback

class TokenCallback(
    private val dialog: LoadingCallback
) : VipSubApiHelper.VipSubCallback {

    override fun onSuccess(token: String) {
        dialog.let {
            // On success the loading dialog is shown and then hidden immediately.
            it.onShow()
            it.onHide()
        }
    }

    override fun onError(error: ErrorData2) {
        // The inherited handling runs first. The dialog is then shown and hidden immediately.
        super.onError(error)
        dialog.let {
            it.onShow()
            it.onHide()
        }
    }

}
