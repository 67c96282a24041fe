/*
 * Handles the negative button of the non-cancelable device-change dialog by ending the flow with
 * error 20014 and a localized cancel message; the dialog object itself is not used.
 */
package com.renvozo.mtgplaysub.flow

import android.content.DialogInterface
import billing.model.ErrorData2
import com.renvozo.mtgplaysub.R

/** Device change cancel listener. */
class DeviceChangeCancelListener(
    private val request: CashierFlow
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val errorData = ErrorData2(
            errorCode = "20014",
            errorMsg = request.hostActivity.getString(R.string.mtsub2_dc_cancel_message)
        )
        request.onRequestError(errorData)
    }
}
