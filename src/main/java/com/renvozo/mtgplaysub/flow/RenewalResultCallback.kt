package com.renvozo.mtgplaysub.flow

import billing.model.ErrorData2
import billing.model.TransferIdData
import com.renvozo.library.mtsub.MTSub

/** Callback that stores the new transfer id and advances the chain. */
class RenewalResultCallback(
    private val request: CashierFlow
) : MTSub.ApiCallback<TransferIdData> {

    /**
     * On failure transferId keeps its previous value.
     */
    override fun onFailed2(error: ErrorData2) {
        // A failure is not reported; the chain still advances.
        request.advanceChain()
    }

    override fun isHandled(): Boolean {
        return false
    }

    override fun onCallback(requestBody: TransferIdData) {
        // Later steps read this value; SubscribeFlowCallback builds profileId from transferId.
        request.request.transferId = requestBody.transfer_id
        request.advanceChain()
    }
}
