package com.renvozo.library.mtsubxml.ui

import billing.model.BalanceResponse
import billing.model.ErrorData2
import com.renvozo.library.mtsub.MTSub

class PriceUpdateCallback(private val fragment: VipSubFragment): MTSub.ApiCallback<BalanceResponse> {
    override fun isHandled(): Boolean {
        return false
    }

    override fun onCallback(requestBody: BalanceResponse) {
        fragment.beansBalance = requestBody.beans
        fragment.extraBalance = requestBody.extra
        with(fragment.binding!!) {
            balanceText.text = requestBody.total.toString()
        }
    }

    override fun onFailed2(error: ErrorData2) {
        // 接口失败时不做处理
    }
}
