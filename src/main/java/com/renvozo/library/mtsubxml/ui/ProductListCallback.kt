package com.renvozo.library.mtsubxml.ui

import app.analytics.Logger2 as Logger
import app.analytics.SubStatistics
import billing.model.CategoriesData
import billing.model.ErrorData2
import billing.model.ProductListsData
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.MTSubAppOptions
import app.pricing.MainThreadLogger
import app.pricing.ProductListFilter
import app.pricing.VipSubToastManager
import appcontext.AppContextHolder

internal class ProductListCallback(private val presenter: VipSubDialogPresenter2) : MTSub.ApiCallback<CategoriesData> {

    override fun onCallback(data: CategoriesData) {
        val list = data.data

        if (!AppContextHolder.showAllProducts) {
            list.forEach { listModel ->
                // 过滤购物车商品
                ProductListFilter.filterCartProducts(listModel.scribeProduct)
                listModel.meidouProduct = ProductListFilter.filterVisibleProducts(listModel.meidouProduct)
            }
        }

        // 埋点参数
        val config = presenter.config
        val cfParams = SubWindowTrackParams.buildCommonParams(config, "").apply {
            put("surface", "purchase_window")
            put("category_group_code", config.entranceBizCodeGroup)
            put("category_count", list.size.toString())
            put("category_biz_codes", list.joinToString(",") { it.entranceBizCode })
            put("category_types", list.joinToString(",") { it.categoryType.toString() })
            put("default_product_selections", config.defaultProductSelections.joinToString(",") { "${it.entranceBizCode}#${it.selectProductId}" })
            put("purchase_window_default_product_id", config.purchaseWindowDefaultProductId)
        }

        hideLoadingDialog(presenter.activity)

        SubStatistics.trackCfEvent(
            presenter.appId.toString(),
            config.appScene,
            config.callerType,
            "3",
            config.pointArgs.traceId,
            config.entranceBizCodeGroup,
            "0"
        )

        val selectedCategory: ProductListsData? = list.firstOrNull { it.categoryType == 1 }?.scribeProduct

        if (list.isNotEmpty() && list.size >= 2 && selectedCategory?.productList?.isNotEmpty() == true) {

            list.forEach { item ->
                item.meidouProduct.forEach { data ->
                    // 有辅文案的商品，若底部说明为空，则用辅文案填充
                    if (data.assistDesc.isNotBlank()) {
                        if (data.bottomExplain?.explain?.isBlank() == true) {
                            data.bottomExplain.apply {
                                this?.clearIcon()
                                this?.explain = data.assistDesc
                            }
                        } else if (data.bottomExplain?.explain2?.isBlank() == true) {
                            data.bottomExplain.apply {
                                this?.clearIcon2()
                                this?.explain2 = data.assistDesc
                            }
                        }
                    }
                }
            }

            presenter.categoryData = data
            var defaultActive = 0

            list.forEach { model ->
                if (model.categoryType == 1) {
                    presenter.selectedCategoryGroup = model.scribeProduct
                } else {
                    presenter.selectedProducts = model.meidouProduct
                }
                if (model.defaultSelect == 1) {
                    defaultActive = model.categoryType
                }
            }
            presenter.selectedIndex = defaultActive
            if (list.isNotEmpty()) {
                presenter.isVipSelected = list[0].categoryType == 1
            }
            presenter.fragment.show(presenter.activity.supportFragmentManager, "VipSubMDDialogFragment")
        } else {

            // 分类不足两个或默认分类无商品：上报空素材并结束展示
            SubStatistics.trackCfEventDefault(
                presenter.appId.toString(),
                config.appScene,
                config.callerType,
                "",
                config.pointArgs.traceId,
                config.entranceBizCodeGroup
            )

            MainThreadLogger.logOnMainThread("${list.size} bizCodeGroup=${config.entranceBizCodeGroup}")
            presenter.fragment.h5Script?.onRefresh()
            presenter.viewListener?.onShowFailed()
        }
    }

    override fun onFailed2(
        errorData: ErrorData2
    ) {
        hideLoadingDialog(presenter.activity)

        Logger.log("VipSubMDDialogFragment", "show getEntranceSubProductListByBizCode fail:$errorData")

        presenter.viewListener?.onShowFailed()

        if (AppContextHolder.apiEnvironment == MTSubAppOptions.ApiEnvironment.PRE) {
            presenter.showMessage("errorMsg:${errorData.message},errorCode:${errorData.errorCode}")
        } else {
            VipSubToastManager.showToastByResId(
                presenter.config.themePathInt,
                com.renvozo.library.mtsubxml.R.string.mtsub_toast_ok,
                presenter.activity
            )
        }
    }

    override fun isHandled(): Boolean = false
}
