package com.renvozo.library.mtsubxml.ui

import billing.model.VipInfoByEntranceData
import com.renvozo.library.mtsubxml.api.RequestCallback

/**
 * 会员信息回调：更新弹窗并校验有效合同
 */
class PurchaseResultCallback(
    private val presenterRef: WeakRef<VipSubDialogPresenter>,
    private val withDelay: Boolean,
    private val capturedPresenter: VipSubDialogPresenter,
    private val requestState: RequestState.Request2,
) : RequestCallback<VipInfoByEntranceData> {

    override fun onSuccess(data: VipInfoByEntranceData) {
        presenterRef.ref.get()?.let { presenter ->
            if (!presenter.isLoading) {
                presenter.fragment.let { fragment ->
                    if (VipSubDialogPresenter.isCurrentRequest(capturedPresenter, requestState)) {
                        if (withDelay) {
                            fragment.setLoadingDelay(100L)
                        }
                        fragment.setVipInfo(data)
                        presenter.productAdapter?.findSelectedProduct()?.let { product ->
                            fragment.setPayItem(fragment.toPayItem(product))
                        }
                        presenter.checkValidContract(presenter.appId, data, 1)
                    }
                }
            }
        }
    }
}
