/*
 * Refreshes the product lists of several tabs at once, updates the open tab's list, optionally
 * plays the red packet animation, and closes the full-screen loading dialog. Each tab is fetched
 * in its own coroutine, and every fetch outcome, success or failure, is kept as a result instead
 * of being thrown. Once all fetches finish, the results are applied on the main thread. Only the
 * current tab's outcome decides whether the user sees a failure toast; failures on other tabs are
 * only logged.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsubxml.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import app.analytics.Logger2
import androidx.fragment.app.FragmentActivity

/**
 * 批量刷新所有 tab 的商品列表。
 * 非当前 tab 刷新失败时只记录日志。
 */
internal suspend fun VipSubDialogPresenter.reloadAllTabProductLists(
    refreshTargets: List<VipSubDialogPresenter.TabRefreshTarget>,
    isShowRedPacketAnimation: Boolean,
    onSuccess: (() -> Unit)?,
    retainedSelectedProductId: String?
) {
    coroutineScope {
        // The fetches run concurrently, and awaitAll returns the results in the same order as
        // refreshTargets.
        val refreshResults = refreshTargets.map { refreshTarget ->
            async {
                refreshTab(
                    target = refreshTarget,
                    isShowRedPacketAnimation = isShowRedPacketAnimation,
                )
            }
        }.awaitAll()

        // 所有 tab 请求结束后切回主线程更新 UI
        withContext(Dispatchers.Main) {
            // The adapter, dialog and toast calls below are made on the main thread.
            applyRefreshResults(
                refreshResults = refreshResults,
                isShowRedPacketAnimation = isShowRedPacketAnimation,
                onSuccess = onSuccess,
                retainedSelectedProductId = retainedSelectedProductId
            )
        }
    }
}

/**
 * 单个 tab 的刷新逻辑，供批量刷新协程调用。
 */
private suspend fun VipSubDialogPresenter.refreshTab(
    target: VipSubDialogPresenter.TabRefreshTarget,
    isShowRedPacketAnimation: Boolean
): VipSubDialogPresenter.TabRefreshResult {
    return VipSubDialogPresenter.TabRefreshResult(
        tabType = target.tabType,
        bizCode = target.bizCode,
        result = runCatching {
            // Any exception from the fetch is captured in the result, so one failing tab does not
            // cancel the other fetches.
            fetchRefreshedProductList(
                bizCode = target.bizCode,
                categoryType = target.categoryType,
                isRefreshCurrency = isShowRedPacketAnimation,
            )
        }
    )
}

/**
 * 关闭全屏 Loading 并依据批量刷新结果更新 UI。
 */
private fun VipSubDialogPresenter.applyRefreshResults(
    refreshResults: List<VipSubDialogPresenter.TabRefreshResult>,
    isShowRedPacketAnimation: Boolean,
    onSuccess: (() -> Unit)?,
    retainedSelectedProductId: String?
) {
    // The value is null when the current tab was not among the refresh targets or when its fetch
    // failed. Both cases take the failure branch.
    val currentTabRefreshResult = refreshResults.find { it.tabType == fragment.currentTabType }
    val currentTabData = currentTabRefreshResult?.result?.getOrNull()
    if (currentTabData == null) {
        // 当前 tab 刷新失败时保持原有状态并提示用户。
        hideLoadingDialog()
        showToastById(R.string.mtsub_vip_product_list_reloaded_failure)
        // In the failure branch, every failed tab is logged, including the current one. The
        // adapter is left untouched and onSuccess is never called.
        refreshResults.forEach { refreshResult ->
            refreshResult.result.exceptionOrNull()?.let { throwable ->
                Logger2.error(
                    "VipSubDialogPresenter",
                    throwable,
                    "reloadAllTabProductLists failed, tabType=${refreshResult.tabType}, bizCode=${refreshResult.bizCode}"
                )
            }
        }
        return
    }

    refreshResults.forEach { refreshResult ->
        val productListsData = refreshResult.result.getOrNull()
        if (productListsData == null) {
            // 非当前 tab 失败仅记录日志，不提示用户。
            Logger2.error(
                "VipSubDialogPresenter",
                refreshResult.result.exceptionOrNull(),
                "reloadAllTabProductLists failed, tabType=${refreshResult.tabType}, bizCode=${refreshResult.bizCode}"
            )
            return@forEach
        }

        val isCurrentTab = refreshResult.tabType == fragment.currentTabType
        // This runs for every tab that loaded successfully, before the current-tab check, not only
        // for the tab on screen.
        val cachedProducts = createTabProducts(refreshResult.tabType, productListsData)
        if (!isCurrentTab) {
            // 非当前 tab 不刷新列表。
            return@forEach
        }
        // 当前 tab 直接刷新并保持选中项。
        productAdapter?.setProducts(
            productList = cachedProducts,
            integer = findProductIndex(retainedSelectedProductId.orEmpty(), cachedProducts.data)
        )
    }

    // This runs once after the loop. The current tab has already been set at this point, because
    // the failure branch returned early.
    productAdapter?.notifyDataSetChanged()

    if (isShowRedPacketAnimation) {
        // 需播放红包动画时先清除之前的选中状态
        productAdapter?.clearSelectedProduct()

        // The selection is cleared first, then restored from previousProductId 200 ms later. Only
        // the restored row is redrawn.
        activity.window.decorView.postDelayed(
            {
                productAdapter?.apply {
                    selectedProductId = previousProductId
                    // 恢复之前的选中项并通知对应位置更新
                    notifyItemChanged(indexOfProduct(selectedProductId))
                }
            },
            200L
        )

        fragment.playRedPacketAnimation(activity, false)
    }

    // 全屏 Loading 关闭
    hideLoadingDialog()

    onSuccess?.invoke()
}

/**
 * Shows the current tab's red envelope over its first red packet product. It is posted, so the
 * list has laid out the refreshed items first.
 */
internal fun VipSubDialogFragment.playRedPacketAnimation(activity: FragmentActivity, useOldColor: Boolean) {
    // The method quietly does nothing when there is no presenter or no rights for the current tab.
    val tabRights = presenter?.getTabRights(currentTabType) ?: return
    // The view is null when the fragment has no view, for example before it is created or after it
    // is destroyed.
    val anchor = view ?: return
    anchor.post(RedPacketAnimRunnable(this, tabRights, activity, tabRights.redEnvelopePromotion, useOldColor, anchor))
}

/**
 * 隐藏 VipSubLoadingDialog。
 *
 * 优先通过 FragmentManager 按 tag 查找 Fragment 实例，用 dismissAllowingStateLoss() 关闭；
 * 找不到 Fragment 时才退回到操作 sInstance。
 */
internal fun VipSubDialogPresenter.hideLoadingDialog() {
    val fm = activity?.supportFragmentManager
    val loadingFragment = fm?.findFragmentByTag("VipSubLoadingDialog")

    // The is-check also covers a missing activity or a missing fragment, because null is never a
    // VipSubLoadingDialog.
    if (loadingFragment is VipSubLoadingDialog) {
        Logger2.info("VipSubLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
        loadingFragment.dismissAllowingStateLoss()
    } else {
        // The static instance is only consulted when no fragment with the tag is found.
        val sInstance = VipSubLoadingDialog.sInstance
        // 找不到 Fragment 时尝试操作 sInstance
        if (sInstance != null) {
            Logger2.info("VipSubLoadingDialog", ">>> hide(): 关闭 currentInstance")
            sInstance.dismissAllowingStateLoss()
        } else {
            Logger2.info("VipSubLoadingDialog", ">>> hide(): 无可关闭实例")
        }
    }
}
