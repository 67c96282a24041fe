/*
 * Handles the positive button of the device-change dialog. It sends the comma-joined purchase
 * tokens bound to another gid, with the flow's session id and trace id, to MTSub.deviceChange, and
 * DeviceChangeCallback receives the answer.
 */
package com.renvozo.mtgplaysub.flow

import android.content.DialogInterface
import billing.model.GetTransactionIdReqData
import com.renvozo.library.mtsub.MTSub

/** Device change confirm listener. */
class DeviceChangeConfirmListener(
    private val request: CashierFlow,
    private val tokenBuilder: StringBuilder
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        MTSub.deviceChange(
            GetTransactionIdReqData(
                request.sessionId.toString(),
                tokenBuilder.toString(),
                request.request.traceId
            ),
            DeviceChangeCallback(request)
        )
    }
}
