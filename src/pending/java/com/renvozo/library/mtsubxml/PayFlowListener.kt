package com.renvozo.library.mtsubxml

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import billing.model.CallbackResult
import billing.model.ProductListData
import billing.model.ErrorData2
import com.renvozo.library.mtsubxml.ui.CallbackHolder
import java.util.concurrent.ConcurrentHashMap

/**
 * 支付流程监听器，提供不同对象以监听不同阶段
 */
interface PayFlowListener {

    /**
     * Default is a no-op. Override to react once the activity is available.
     */
    fun onActivityReady(activity: Activity) {
        //NOP
    }

    fun onPayWindowOpen(activity: Activity) {
        //NOP
    }

    fun onPayStateChanged(activity: Activity, state: Int)

    fun onPayWindowClosed(activity: Activity)

    fun onPayPageFinished(activity: Activity)

    fun onShowPoint(activity: Activity, pointArgs: MTSubWindowConfig.PointArgs) {
    }

    fun onPayPoint(activity: Activity, pointArgs: MTSubWindowConfig.PointArgs) {
    }

    fun onClosePoint(activity: Activity, pointArgs: MTSubWindowConfig.PointArgs) {
    }

    fun onPayError(error: ErrorData2) {
    }

    fun onPayStart() {
        //NOP
    }

    fun onPayFinished() {
        //NOP
    }

    fun onPayCancel() {
        //NOP
    }

    fun onPayRetry() {
        //NOP
    }

    fun onPayProcessing() {
        //NOP
    }

    fun onPayInterrupted(activity: Activity) {
    }

    fun onPayRecover() {
    }

    fun onPayReset() {
    }

    fun onPayDialogDismissed() {
    }

    fun onPayDialogShown() {
    }

    fun shouldInterceptBizCode(activity: FragmentActivity, bizCode: String): Boolean {
        // By default no biz code is intercepted.
        return false
    }

    fun onUrlOpen(activity: Activity, url: String) {
    }

    fun onRecharge(
        oriTransferData: ConcurrentHashMap<String, String>,
        callback: MTSubPayWindowKt.PayWindowMarker,
    ) {
    }

    fun onBeforePay(
        data: ProductListData.ListData,
        oriTransferData: ConcurrentHashMap<String, String>,
        callback: CallbackHolder
    ) {
        // The default passes straight to allowPay. An override that never calls allowPay or the
        // callback leaves resultCallback uninvoked here.
        allowPay(data, callback)
    }

    fun allowPay(data: ProductListData.ListData, callback: CallbackHolder) {
        // 仅首次调用生效
        if (!callback.called.compareAndSet(false, true)) {
            return
        }
        // resultCallback always fires before onComplete.
        callback.resultCallback.invoke("allowed", callback.transferData)
        callback.onComplete.invoke()
    }

    fun onProductListLoaded(data: List<ProductListData.ListData>) {
    }

    fun onProductSelected(data: ProductListData.ListData) {
    }

    fun onProductExposed(data: ProductListData.ListData) {
    }

    fun onProductChanged(data: ProductListData.ListData) {
    }

    fun onProductClick(data: ProductListData.ListData) {
    }

    fun onProductSwitch(data: ProductListData.ListData, show: Boolean) {
    }

    fun onAgreementCheck(
        tabIndex: Int,
        product: ProductListData.ListData,
        callback: AgreementDialogCallback
    ) {
        // The default agrees at once without showing any agreement prompt.
        callback.onAgree()
    }

    fun onPayResultHandled(payResult: CallbackResult, data: ProductListData.ListData) {
    }

    fun checkShowSubDialog(
        payResult: CallbackResult,
        data: ProductListData.ListData,
        isShowSubDialogCallback: MTSubPayWindowKt.RechargeCallback
    ) {
        // The default takes the dismiss path, so no subscription dialog is shown.
        isShowSubDialogCallback.onDismiss()
    }


    fun onWindowExit(activity: Activity) {
    }

    fun onSkip(skipUrl: String) {
    }
}
