package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import billing.model.PopupConfigData
import billing.model.ErrorData2 as PurchaseError
import com.renvozo.library.mtsubxml.api.RequestCallback
import com.renvozo.library.mtsubxml.widget.MemberListDialog

/**
 * 通栏活动弹窗回调
 */
class ProductListDialogCallback(
    private val activity: FragmentActivity,
    private val presenter: VipSubDialogPresenter
) : RequestCallback<PopupConfigData> {
    override fun onError(error: PurchaseError) {
        super.onError(error)
    }

    override fun onSuccess(data: PopupConfigData) {
        if (!data.showPopup) return
        val banners = data.popupConfig.banners
        val list = ArrayList(banners.map { it.fileUrl })
        MemberListDialog(
            activity, presenter.config.themePathInt, list, RetryDialogClickListener(presenter)
        ).show()
    }
}
