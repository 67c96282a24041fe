package com.renvozo.library.mtsubxml.ui

import app.analytics.Logger2
import billing.model.GetValidContractData
import billing.model.ErrorData2 as PurchaseError
import billing.model.VipInfoByEntranceData
import com.renvozo.library.mtsubxml.api.RequestCallback

/**
 * 合同查询回调（带重试）
 */
class ContractCheckCallback(
    private val retryCount: Int,
    private val presenter: VipSubDialogPresenter,
    private val appId: Long,
    private val vipInfo: VipInfoByEntranceData?
) : RequestCallback<GetValidContractData> {
    override fun onError(error: PurchaseError) {
        if (retryCount > 1) {
            Logger2.log("VipSubDialogPresenter", "checkValidContract==>retry")
            presenter.checkValidContract(appId, vipInfo, retryCount - 1)
        } else {
            Logger2.log("VipSubDialogPresenter", "checkValidContract,onSubRequestFailed")
            presenter.fragment.updateContract(null)
        }
    }

    override fun onSuccess(data: GetValidContractData) {
        presenter.fragment.updateContract(data)
    }
}
