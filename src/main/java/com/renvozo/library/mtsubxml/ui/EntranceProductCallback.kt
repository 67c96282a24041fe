package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsubxml.ui.SubWindowTrackParams as CommonParams
import android.widget.Toast
import app.analytics.Logger2
import app.analytics.SubStatistics
import app.pricing.PriceFormatter
import app.pricing.ProductListFilter
import app.subscription2.filterNonEmptyItems
import billing.model.ErrorData2
import billing.model.ProductListData
import billing.model.ProductListsData
import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsubxml.PayFlowListener
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.RequestCallback
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import appcontext.AppContextHolder

class EntranceProductCallback(val presenter: VipSubDialogPresenter) :
    RequestCallback<ProductListsData> {
    override fun onSuccess(request: ProductListsData) {
        val config = presenter.config
        ProductListFilter.filterCartProducts(request)
        request.filterNonEmptyItems()
        SubStatistics.trackCfEvent(
            presenter.appId.toString(),
            config.appScene,
            config.callerType,
            "0",
            config.pointArgs.traceId,
            config.entranceBizCode,
            "0"
        )

        if (request.productList.isEmpty()) {
            hideLoadingDialog()
            SubStatistics.trackCfEventDefault(
                presenter.appId.toString(),
                config.appScene,
                config.callerType,
                "",
                config.pointArgs.traceId,
                config.entranceBizCode
            )

            presenter.viewCallback?.onShowFailed()
            Toast.makeText(
                AppContextHolder.context, R.string.mtsub_vip_can_noc_get_data,
                Toast.LENGTH_LONG
            ).show()
        } else {
            if ((request.style == 0 && config.subPayDialogStyleType == 0) || request.productList.size >= 2) {
                config.pointArgs.transferData["product_entrance_type"] =
                    request.entranceMode.toString()
                val customParams = config.pointArgs.customParams
                customParams["product_entrance_type"] =
                    request.entranceMode.toString()
                SceneConfigHelper.applySceneBizCode(config, request.sceneBizCode.orEmpty())
                if (!AppContextHolder.isOverseas) {
                    PriceFormatter.applyDiscounts(request, config.entranceBizCode)
                }
                presenter.firstTabProducts = ProductListData(request.productList[0].products)
                CommonParams.applyProductListParams(config, config.entranceBizCode, request)
                presenter.viewCallback?.let {
                    it.onProductListLoaded(request.productList[0].products)
                }
                presenter.firstTabRights = request
                if (presenter.firstTabRights.hitUserLayerCode.isNotBlank()) {
                    config.pointArgs.transferData["identification"] =
                        presenter.firstTabRights.hitUserLayerCode
                    customParams["identification"] =
                        presenter.firstTabRights.hitUserLayerCode
                }

                // banner type 2 needs the marketing module data before the dialog is shown
                if (config.bannerType == 2) {
                    VipSubApiHelper.requestAppMarketingModuleData(
                        config.appId.toString(),
                        config.entranceBizCode,
                        config.vipGroupId,
                        config.pointArgs.traceId,
                        DialogDataCallback(presenter)
                    )
                } else {
                    presenter.showDialog()
                }
            } else {
                hideLoadingDialog()
                SubStatistics.trackCfEventDefault(
                    presenter.appId.toString(),
                    config.appScene,
                    config.callerType,
                    "",
                    config.pointArgs.traceId,
                    config.entranceBizCode
                )

                presenter.viewCallback?.onShowFailed()
                Toast.makeText(
                    AppContextHolder.context,
                    R.string.mtsub_vip_can_noc_get_data,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    override fun onError(error: ErrorData2) {
        hideLoadingDialog()
        Logger2.log(
            "VipSubDialogFragment",
            "show getEntranceSubProductListByBizCode fail:$error"
        )
        presenter.viewCallback?.onShowFailed()
        if (AppContextHolder.apiEnvironment == MTSubAppOptions.ApiEnvironment.PRE) {
            presenter.showToast("errorMsg:" + error.message + ",errorCode:" + error.errorCode)
        } else if (error.errorCode != "20014") {
            presenter.showToastById(R.string.mtsub_vip_can_noc_get_data)
        }
    }

    // Closes the loading dialog found in the activity, or else the last shown instance.
    private fun hideLoadingDialog() {
        val activity = presenter.activity
        val fragment = activity?.supportFragmentManager?.findFragmentByTag("VipSubLoadingDialog")
        if (fragment is VipSubLoadingDialog) {
            Logger2.log(
                "VipSubLoadingDialog",
                ">>> hide(fa): \u4ece FragmentManager \u4e2d\u627e\u5230\u5b9e\u4f8b\u5e76\u5173\u95ed"
            )
            fragment.dismissAllowingStateLoss()
        } else {
            val currentInstance = VipSubLoadingDialog.currentInstance
            if (currentInstance != null) {
                Logger2.log("VipSubLoadingDialog", ">>> hide(): \u5173\u95ed currentInstance")
                currentInstance.dismissAllowingStateLoss()
            } else {
                Logger2.log("VipSubLoadingDialog", ">>> hide(): \u65e0\u53ef\u5173\u95ed\u5b9e\u4f8b")
            }
        }
    }
}
