/*
 * Once the request behind this callback succeeds, reloads the manager activity's contract for the
 * current account's gid with the flag true; isHandled returns false.
 */
package com.renvozo.library.mtsubxml.ui

import app.account2.AccountUtils
import billing.model.CommonData
import billing.model.ErrorData2
import com.renvozo.library.mtsub.MTSub

/**
 * 请求成功后重新加载合同的回调
 */
class MangerActivityCallback(
    private val activity: VipSubMangerActivity
) : MTSub.ApiCallback<CommonData> {

    override fun isHandled(): Boolean {
        return false
    }

    override fun onCallback(response: CommonData) {
        activity.loadContract(AccountUtils.getGid(), true)
    }

    override fun onFailed2(error: ErrorData2) {
    }
}
