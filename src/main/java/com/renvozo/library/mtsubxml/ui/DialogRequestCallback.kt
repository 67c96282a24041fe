package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsub.MTSub
import billing.model.BalanceResponse
import billing.model.ErrorData2

class DialogRequestCallback(private val dialog: VipSubFragment) : MTSub.ApiCallback<BalanceResponse> {
    override fun isHandled(): Boolean {
        return false
    }

    override fun onCallback(requestBody: BalanceResponse) {
        dialog.beansBalance = requestBody.beans
        dialog.extraBalance = requestBody.extra
        with(dialog.binding!!) {
            balanceText.text = requestBody.total.toString()
        }
    }

    override fun onFailed2(error: ErrorData2) {
        // 接口失败时不做处理
    }
}
