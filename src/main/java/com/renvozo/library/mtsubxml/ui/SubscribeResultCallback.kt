package com.renvozo.library.mtsubxml.ui

import app.analytics.Logger2
import app.analytics.SubStatistics
import app.pricing.ProductListFilter
import appcontext.AppContextHolder
import billing.model.ErrorData2
import billing.model.GetEntranceProductsByFunctionData
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.R

class SubscribeResultCallback(private val dialog: VipSubDialogFragment): MTSub.ApiCallback<GetEntranceProductsByFunctionData> {
    override fun isHandled(): Boolean {
        return false
    }

    override fun onCallback(requestBody: GetEntranceProductsByFunctionData) {
        val fragment = dialog.hostActivity?.supportFragmentManager?.findFragmentByTag("VipSubLoadingDialog")
        if (fragment is VipSubLoadingDialog) {
            Logger2.log("VipSubLoadingDialog", ">>> hide(fa): \u4ece FragmentManager \u4e2d\u627e\u5230\u5b9e\u4f8b\u5e76\u5173\u95ed")
            fragment.dismissAllowingStateLoss()
        } else {
            val instance = VipSubLoadingDialog.currentInstance
            if (instance != null) {
                Logger2.log("VipSubLoadingDialog", ">>> hide(): \u5173\u95ed currentInstance")
                instance.dismissAllowingStateLoss()
            } else {
                Logger2.log("VipSubLoadingDialog", ">>> hide(): \u65e0\u53ef\u5173\u95ed\u5b9e\u4f8b")
            }
        }

        ProductListFilter.filterResponseProducts(requestBody)

        dialog.functionData = requestBody

        if (dialog.isSilentMode) requestBody.clearPurchaseInfo()

        SubStatistics.trackCfEvent(
            dialog.config.appId.toString(),
            dialog.config.appScene,
            dialog.config.callerType,
            "1",
            dialog.config.pointArgs.traceId,
            dialog.config.functionModel.functionCode,
            "0"
        )

        // purchaseInfo 和 subInfo 都为空时提示错误并结束
        if (requestBody.purchaseInfo == null && requestBody.subInfo == null) {
            SubStatistics.trackCfEventDefault(
                dialog.config.appId.toString(),
                dialog.config.appScene,
                dialog.config.callerType,
                "",
                dialog.config.pointArgs.traceId,
                dialog.config.functionModel.functionCode
            )

            dialog.showMessageToast(
                AppContextHolder.context?.resources?.getString(R.string.vip_sub_network_error).toString()
            )
            dialog.h5Script?.onStart()
            return
        }

        if (requestBody.subInfo == null) {
            dialog.config.pointArgs.transferData["half_window_type"] = "2"
            dialog.config.pointArgs.customParams["half_window_type"] = "2"
        }

        requestBody.purchaseInfo?.let {
            // The beans entrance carries only an app id and a biz code; the code tags the source.
            dialog.sourceTag = it.meidouEntrance.entranceBizCode
        }

        dialog.hostActivity?.let {
            dialog.show(it.supportFragmentManager, "MDSubDialogFragment")
        }
    }

    override fun onFailed2(error: ErrorData2) {
        if (error.errorCode == "") {
            dialog.showMessageToast(error.message)
        } else {
            dialog.showMessageToast(
                AppContextHolder.context?.resources?.getString(R.string.vip_sub_network_error).toString()
            )
        }
        dialog.h5Script?.onStart()
        val fragment = dialog.hostActivity?.supportFragmentManager?.findFragmentByTag("VipSubLoadingDialog")
        if (fragment is VipSubLoadingDialog) {
            Logger2.log("VipSubLoadingDialog", ">>> hide(fa): \u4ece FragmentManager \u4e2d\u627e\u5230\u5b9e\u4f8b\u5e76\u5173\u95ed")
            fragment.dismissAllowingStateLoss()
        } else {
            val instance = VipSubLoadingDialog.currentInstance
            if (instance != null) {
                Logger2.log("VipSubLoadingDialog", ">>> hide(): \u5173\u95ed currentInstance")
                instance.dismissAllowingStateLoss()
            } else {
                Logger2.log("VipSubLoadingDialog", ">>> hide(): \u65e0\u53ef\u5173\u95ed\u5b9e\u4f8b")
            }
        }
        Logger2.log("MDSubDialogFragment", error.message)
    }
}
