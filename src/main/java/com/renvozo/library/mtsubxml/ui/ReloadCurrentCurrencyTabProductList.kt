package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsubxml.R
import appcontext.AppContextHolder
import app.analytics.Logger2
import billing.model.ProductListsData
import app.pricing.ProductListFilter

/**
 * 应用“当前币种专属 tab”补数结果。
 *
 * 成功时刷新当前页列表并按条件播放红包动画，失败时提示用户；最后收起全屏 Loading。
 *
 * @param result 拉取当前币种专属 tab 的结果。
 * @param targetTabType 目标 tabType。
 * @param retainedSelectedProductId 刷新列表后希望优先保留选中的商品 ID。
 * @param targetBizCode 目标 tab 的 bizCode，用于失败日志。
 * @param isShowRedPacketAnimation 是否需要在补齐列表后播放红包动画。
 * @param onSuccess 补数成功且列表已刷新后的回调。
 */
internal fun VipSubDialogPresenter.applyCurrentCurrencyTabResult(
    result: Result<ProductListsData>,
    targetTabType: Int,
    retainedSelectedProductId: String?,
    targetBizCode: String?,
    isShowRedPacketAnimation: Boolean,
    onSuccess: (() -> Unit)?
) {
    // The cart products are filtered before createTabProducts, so the adapter gets the filtered
    // list.
    result.onSuccess { productListsData ->
        ProductListFilter.filterCartProducts(productListsData)
        val cachedProducts = createTabProducts(targetTabType, productListsData)
        // 刷新当前 tab 列表，并保留已有选中项。
        productAdapter?.setProducts(
            productList = cachedProducts,
            integer = findProductIndex(retainedSelectedProductId.orEmpty(), cachedProducts.data)
        )
        productAdapter?.notifyDataSetChanged()

        // Unlike the batch refresh, this path also skips the animation when skipRedPacketAnimation
        // is set.
        if (isShowRedPacketAnimation && !AppContextHolder.skipRedPacketAnimation) {
            fragment.playRedPacketAnimation(activity, false)
        }

        // onSuccess runs before hideLoadingDialog, so the loading dialog is still showing during
        // the callback.
        onSuccess?.invoke()
    }.onFailure { throwable ->
        Logger2.error(
            "VipSubDialogPresenter",
            throwable,
            "reloadProductList getMeiDouEntranceProductsGroup failed, tabType=$targetTabType, bizCode=$targetBizCode"
        )
        // On failure the adapter keeps its previous list and selection.
        showToastById(R.string.mtsub_vip_product_list_reloaded_failure)
    }

    // 成功或失败后统一关闭补数 Loading。
    hideLoadingDialog()
}
