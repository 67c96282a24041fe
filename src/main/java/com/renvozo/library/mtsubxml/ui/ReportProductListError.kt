package com.renvozo.library.mtsubxml.ui

import app.analytics.Logger2
import app.analytics.SubStatistics
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import billing.model.EntranceCategoryConfigListData
import com.renvozo.library.mtsubxml.R
import appcontext.AppContextHolder

/**
 * 商品列表加载失败上报
 */
internal fun VipSubDialogPresenter.reportProductListError(
    dataList: List<EntranceCategoryConfigListData.CategoryConfigItem>
) {
    val fragmentActivity: FragmentActivity? = activity
    val loadingDialog = fragmentActivity?.supportFragmentManager?.findFragmentByTag("VipSubLoadingDialog")
    if (loadingDialog is VipSubLoadingDialog) {
        Logger2.log("VipSubLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
        loadingDialog.dismissAllowingStateLoss()
    } else {
        val currentInstance = VipSubLoadingDialog.currentInstance
        if (currentInstance != null) {
            Logger2.log("VipSubLoadingDialog", ">>> hide(): 关闭 currentInstance")
            currentInstance.dismissAllowingStateLoss()
        } else {
            Logger2.log("VipSubLoadingDialog", ">>> hide(): 无可关闭实例")
        }
    }
    dataList.forEach { item ->
        SubStatistics.trackCfEventDefault(
            appId.toString(),
            config.appScene,
            config.callerType,
            "",
            config.pointArgs.traceId,
            item.entranceBizCode
        )
    }
    viewCallback?.onLoadFailed()
    Toast.makeText(AppContextHolder.appContext, R.string.mtsub_vip_error_payment_failed, Toast.LENGTH_LONG).show()
}
