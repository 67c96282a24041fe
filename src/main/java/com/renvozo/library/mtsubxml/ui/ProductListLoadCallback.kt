package com.renvozo.library.mtsubxml.ui

import app.analytics.Logger2
import androidx.fragment.app.FragmentActivity
import billing.model.ProductListsData
import billing.model.ErrorData2 as PurchaseError
import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.RequestCallback
import appcontext.AppContextHolder
import app.pricing.PriceFormatter
import app.pricing.ProductListFilter

/**
 * 商品列表加载回调
 */
class ProductListLoadCallback(
    private val refresh: Boolean,
    private val presenter: VipSubDialogPresenter,
    private val selectedProductId: String,
    private val onLoaded: (() -> Unit)?
) : RequestCallback<ProductListsData> {
    override fun onCancel() {
        // 关闭 loading：优先关闭 FragmentManager 中的实例，其次关闭 currentInstance
        val fragmentActivity: FragmentActivity? = presenter.activity
        val loadingDialog = fragmentActivity?.supportFragmentManager?.findFragmentByTag("VipSubLoadingDialog")
        if (loadingDialog is VipSubLoadingDialog) {
            Logger2.log("VipSubLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
            loadingDialog.dismissAllowingStateLoss()
            return
        }
        val currentInstance = VipSubLoadingDialog.currentInstance
        if (currentInstance != null) {
            Logger2.log("VipSubLoadingDialog", ">>> hide(): 关闭 currentInstance")
            currentInstance.dismissAllowingStateLoss()
            return
        }
        Logger2.log("VipSubLoadingDialog", ">>> hide(): 无可关闭实例")
    }

    override fun onSuccess(data: ProductListsData) {
        val fragment = presenter.fragment
        ProductListFilter.filterCartProducts(data)
        if (refresh && !AppContextHolder.priceFormatEnabled) {
            PriceFormatter.applyDiscounts(data, fragment.bizCode)
        }
        val productListsData = presenter.createTabProducts(fragment.currentTabType, data)
        presenter.productAdapter?.setProducts(
            productListsData,
            integer = presenter.findProductIndex(selectedProductId, productListsData.data)
        )
        presenter.productAdapter?.notifyDataSetChanged()
        // 刷新时清除选中商品，200ms 后再刷新
        if (refresh) {
            presenter.productAdapter?.clearSelectedProduct()
            presenter.activity.window.decorView.postDelayed(
                RefreshAdapterTask(presenter),
                200L
            )
            fragment.dismissLoading()
        }
        onLoaded?.invoke()
    }

    override fun onError(error: PurchaseError) {
        // 显示错误 toast
        if (AppContextHolder.apiEnvironment == MTSubAppOptions.ApiEnvironment.PRE) {
            presenter.showToast("errorMsg:${error.message},errorCode:${error.errorCode}")
        } else if (error.errorCode != "20014") {
            presenter.showToastById(R.string.mtsub_vip_error_payment_failed)
        }
        Logger2.log("VipSubDialogPresenter", "reloadProductList getEntranceProductsGroup fail:$error")
    }
}
