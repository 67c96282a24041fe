package com.renvozo.library.mtsubxml.ui

import billing.model.VipInfoByEntranceData
import com.renvozo.library.mtsubxml.api.RequestCallback

/**
 * 会员信息回调：更新弹窗并校验有效合同
 */
class PurchaseResultCallback(
    private val presenterRef: ModelWrapper<VipSubDialogPresenter>,
    private val withDelay: Boolean,
    private val capturedPresenter: VipSubDialogPresenter,
    private val requestState: RequestState.Request,
) : RequestCallback<VipInfoByEntranceData> {

    override fun onSuccess(data: VipInfoByEntranceData) {
        presenterRef.ref.get()?.let { presenter ->
            if (!presenter.isLoading) {
                presenter.fragment.let { fragment ->
                    if (capturedPresenter.isCurrentRequest(requestState)) {
                        if (withDelay) {
                            fragment.refreshRightsLayout(100L)
                        }
                        fragment.updateVipInfo(data)
                        presenter.productAdapter?.findSelectedProduct()?.let { product ->
                            fragment.updateRights(fragment.getRightsInfo(product))
                        }
                        presenter.checkValidContract(presenter.appId, data, 1)
                    }
                }
            }
        }
    }
}
