package com.renvozo.library.mtsubxml.api

import android.content.DialogInterface

/**
 * Positive button of the dialogs shown after a payment was cut short (the member list and the
 * retain half window): it starts the same payment again with the same arguments and callback.
 */
class RetainDialogPayAction(private val result: VipSubPayApiHelper.PayResultCallback) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        VipSubPayApiHelper.startPay(result.payArgs, result.payCallback, result.showLoading, result.showError)
    }
}
