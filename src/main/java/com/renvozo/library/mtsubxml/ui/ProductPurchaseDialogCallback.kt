package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import billing.model.PopupConfigData
import billing.model.ErrorData2 as PurchaseError
import com.renvozo.library.mtsubxml.api.RequestCallback
import com.renvozo.library.mtsubxml.widget.RetainHalfWindowDialog

/**
 * 挽留弹窗回调
 */
class ProductPurchaseDialogCallback(
    private val activity: FragmentActivity,
    private val presenter: VipSubDialogPresenter,
) : RequestCallback<PopupConfigData> {
    override fun onError(error: PurchaseError) {
        super.onError(error)
    }

    override fun onSuccess(data: PopupConfigData) {
        if (!presenter.isPayPending && data.showPopup) {
            val config = presenter.config
            val payCallback = DialogCancelListener(presenter)
            val reloadCallback = DialogReloadListener(presenter)
            val dialog = RetainHalfWindowDialog(
                activity,
                config.themePathInt,
                data.popupConfig,
                config.pointArgs,
                presenter.productAdapter?.findSelectedProduct()!!,
                payCallback,
                reloadCallback
            )
            dialog.show()
            presenter.isPayPending = true
        }
    }
}
