/*
 * Defines a listener for the pay flow in which every method has a default body, so an
 * implementation overrides only the events it needs. Most defaults do nothing. Many alias hooks
 * forward to one main hook: all close-like events end in onDialogClosed, and the point, error,
 * cancel, URL and transfer aliases end in their main counterparts. A few defaults decide the flow.
 * onBeforePay, proceedIfAllowed and requestPay answer a CallbackHolder through allowPay.
 * onAgreementCheck agrees at once, checkShowSubDialog answers at once, and onShowAgreement opens
 * the agreement dialog.
 */
package com.renvozo.library.mtsubxml

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import billing.model.CallbackResult
import billing.model.ProductListData
import billing.model.ErrorData2
import com.renvozo.library.mtsubxml.ui.CallbackHolder
import com.renvozo.library.mtsubxml.ui.AgreementDialogCallback
import java.util.concurrent.ConcurrentHashMap

/**
 * 支付流程监听器，提供不同对象以监听不同阶段
 */
interface PayFlowListener {

    fun onActivityReady(activity: Activity) {
        //NOP
    }

    fun onPayWindowOpen(activity: Activity) {
        //NOP
    }

    fun onPayStateChanged(activity: Activity, state: Int) {
    }

    fun onPayWindowClosed(activity: Activity) {
        // Closing the pay window counts as a dialog close by default. An override of
        // onPayWindowClosed that skips super also keeps the event from reaching onDialogClosed.
        onDialogClosed()
    }

    fun onPayPageFinished(activity: Activity) {
    }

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
        // By default the answer is false, so no biz code is intercepted.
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
        // By default the purchase is allowed at once. An override that must check something first
        // can skip super and call allowPay itself once the check passes.
        allowPay(data, callback)
    }

    /**
     * compareAndSet succeeds only for the call that finds the flag false and sets it to true. A
     * second call on the same holder, from a retry or from another alias such as requestPay,
     * returns without invoking either callback.
     */
    fun allowPay(data: ProductListData.ListData, callback: CallbackHolder) {
        // 仅首次调用生效
        if (!callback.flag.compareAndSet(false, true)) {
            return
        }
        // onResult always fires before onDismiss, which lets the purchase go on.
        callback.onResult.invoke("allowed", data)
        callback.onDismiss.invoke()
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
        // By default the user agrees straight away. An override can show its own prompt and call
        // onAgree only after the user accepts.
        callback.onAgree()
    }

    fun onPayResultHandled(payResult: CallbackResult, data: ProductListData.ListData) {
    }

    fun checkShowSubDialog(
        payResult: CallbackResult,
        data: ProductListData.ListData,
        isShowSubDialogCallback: MTSubPayWindowKt.RechargeCallback
    ) {
        // By default nothing is shown, and the check is answered at once through onDismiss.
        isShowSubDialogCallback.onDismiss()
    }


    fun onWindowExit(activity: Activity) {
        // Both onPayWindowClosed and onWindowExit reach onDialogClosed, so a single window can
        // trigger it through each of them.
        onDialogClosed()
    }

    fun onSkip(skipUrl: String) {
    }

    // The hooks below are the names the windows, dialogs and scripts of this SDK call. Those that
    // report the same event fall back on one hook, so an implementation need only override that
    // one: closing -> onDialogClosed, privacy -> onPrivacyClick, terms -> onTermsOfServiceClick,
    // contact -> onInstagramClick, purchase confirmed -> onPayConfirmed.

    /** The pay window or dialog was closed or left; may be reported more than once. */
    fun onDialogClosed() {
    }

    /**
     * A back press counts as a close. An override that skips super also skips onDialogClosed.
     */
    fun onBackPressed() {
        onDialogClosed()
    }

    fun onVipWindowClose() = onDialogClosed()

    fun onWindowClose(activity: Activity, type: Int) = onDialogClosed()

    fun onFinish() = onDialogClosed()

    fun onVipWindowFinish() = onDialogClosed()

    fun onVipWindowDestroy() = onDialogClosed()

    fun onDestroyed() = onDialogClosed()

    fun onActivityDestroy() = onDialogClosed()

    /**
     * Both onActivityDestroy overloads, with and without an Activity, end in onDialogClosed.
     */
    fun onActivityDestroy(activity: Activity) = onDialogClosed()

    fun onDialogDestroy() = onDialogClosed()

    fun onPageDestroy(activity: Activity) = onDialogClosed()

    fun onDismiss() = onDialogClosed()

    fun onFinishRequested() = onDialogClosed()

    /**
     * onCloseClick goes through onFinishRequested rather than straight to onDialogClosed.
     * Overriding onFinishRequested therefore catches both the close button and a finish request.
     */
    fun onCloseClick() = onFinishRequested()

    fun onPrivacyClick(activity: Activity) {
    }

    fun onPrivacyPolicy(activity: Activity) = onPrivacyClick(activity)

    fun onPrivacyPolicyClick(activity: Activity) = onPrivacyClick(activity)

    fun onPrivacyClauseClick(activity: Activity) = onPrivacyClick(activity)

    /** An agreement link of the window; [index] tells which one. */
    fun onPrivacyPolicyClick(activity: Activity, index: Int) = onPrivacyClick(activity)

    /**
     * This chains through the indexed onPrivacyPolicyClick, which drops index before it reaches
     * onPrivacyClick. An override that needs to know which link was tapped must override one of
     * the indexed hooks.
     */
    fun onMembershipAgreement(activity: Activity, index: Int) = onPrivacyPolicyClick(activity, index)

    /**
     * type is passed on as the index and is then dropped in the same way.
     */
    fun onProtocolClick(activity: Activity, type: Int) = onPrivacyPolicyClick(activity, type)

    fun onTermsOfServiceClick(activity: Activity) {
    }

    fun onServiceTerms(activity: Activity) = onTermsOfServiceClick(activity)

    fun onInstagramClick(activity: Activity) {
    }

    fun onContactUs(activity: Activity) = onInstagramClick(activity)

    fun onContactUsClick(activity: Activity) = onInstagramClick(activity)

    /**
     * The product is dropped, and the no-argument onPayStart receives the event.
     */
    fun onPayStart(data: ProductListData.ListData) = onPayStart()

    /**
     * Unlike onPayFinished with the same arguments, this hook has no fallback and does nothing by
     * default.
     */
    fun onPayResult(payResult: CallbackResult, data: ProductListData.ListData) {
    }

    /**
     * This two-argument onPayFinished does not call the no-argument onPayFinished. It routes to
     * onPayResultHandled instead.
     */
    fun onPayFinished(payResult: CallbackResult, data: ProductListData.ListData) =
        onPayResultHandled(payResult, data)

    /** The purchase went through, before its result is reported. */
    fun onPayConfirmed() {
    }

    /**
     * A success notice goes to onPayConfirmed, and the product is dropped.
     */
    fun notifyPaySuccess(data: ProductListData.ListData) = onPayConfirmed()

    /**
     * This hook has no fallback, so a true success flag here does not reach onPayConfirmed.
     */
    fun onPayResult(data: ProductListData.ListData, success: Boolean) {
    }

    /**
     * The Activity is dropped, and the no-argument onPayDialogShown receives the event.
     */
    fun onPayDialogShown(activity: Activity) = onPayDialogShown()

    fun onPayRequestFinished() {
    }

    fun onError(error: ErrorData2) = onPayError(error)

    fun onCancel(activity: Activity) = onPayCancel()

    /**
     * The point aliases map in order: exposure goes to onShowPoint, start to onPayPoint, and end
     * to onClosePoint.
     */
    fun onExposure(activity: Activity, pointArgs: MTSubWindowConfig.PointArgs) = onShowPoint(activity, pointArgs)

    fun onStartPoint(activity: Activity, pointArgs: MTSubWindowConfig.PointArgs) = onPayPoint(activity, pointArgs)

    fun onEndPoint(activity: Activity, pointArgs: MTSubWindowConfig.PointArgs) = onClosePoint(activity, pointArgs)

    fun onRedirect(skipUrl: String) = onSkip(skipUrl)

    fun onOpenUrl(activity: Activity, url: String) = onUrlOpen(activity, url)

    /**
     * Transfer data and its marker go unchanged to onRecharge, which does nothing by default.
     */
    fun onTransferData(oriTransferData: ConcurrentHashMap<String, String>, callback: MTSubPayWindowKt.PayWindowMarker) =
        onRecharge(oriTransferData, callback)

    /**
     * This overload passes tabType as the tab index to onAgreementCheck, whose default agrees at
     * once. The single-argument overload goes to onProductSelected instead.
     */
    fun onProductChosen(tabType: Int, product: ProductListData.ListData, callback: AgreementDialogCallback) =
        onAgreementCheck(tabType, product, callback)

    fun onProductChosen(product: ProductListData.ListData) = onProductSelected(product)

    /**
     * A required agreement of [product] is still unchecked. The default shows the agreement
     * dialog through [callback]; a host may show its own agreement page instead.
     */
    fun onShowAgreement(agreementType: Int, product: ProductListData.ListData, callback: com.renvozo.library.mtsubxml.AgreementDialogCallback) {
        callback.showAgreementDialog()
    }

    /**
     * proceedIfAllowed and requestPay go straight to allowPay and skip onBeforePay, so an override
     * of onBeforePay does not see these calls.
     */
    fun proceedIfAllowed(data: ProductListData.ListData, callback: CallbackHolder) = allowPay(data, callback)

    /**
     * onSubmitData goes through onBeforePay, so an override there decides whether and when
     * allowPay runs.
     */
    fun onSubmitData(data: ProductListData.ListData, oriTransferData: ConcurrentHashMap<String, String>, callback: CallbackHolder) =
        onBeforePay(data, oriTransferData, callback)

    fun requestPay(data: ProductListData.ListData, transferData: ConcurrentHashMap<String, String>, callback: CallbackHolder) =
        allowPay(data, callback)

    /**
     * From here to the end, each hook has no fallback and an empty default, so each one must be
     * overridden on its own to be observed.
     */
    fun onActivityCreated() {
    }

    fun onVipWindowShow() {
    }

    fun onDialogCreate() {
    }

    fun onDialogShow() {
    }

    fun onActivityRequest(activity: Activity, requestCode: Int) {
    }

    fun onActivityFocused(activity: Activity) {
    }

    fun onActivityStarted(activity: Activity) {
    }

    fun onPayDetailLoaded(data: ProductListData.ListData) {
    }

    fun onPageSwitched() {
    }

    fun onRefresh() {
    }

    fun onLoginChanged() {
    }

    fun onDeviceChangeSuccess() {
    }

    fun onOpenFailed() {
    }

    fun onLoadFailed() {
    }

    fun onShowFailed() {
    }

    fun onEmptyProducts() {
    }

    fun resetPayFlow() {
    }

    fun onDuoPlanClick(activity: Activity, pointArgs: MTSubWindowConfig.PointArgs) {
    }

    fun onVipClick(activity: Activity, pointArgs: MTSubWindowConfig.PointArgs) {
    }

    fun onActionClick(activity: Activity) {
    }

    fun onResumeClick(activity: Activity, type: Int) {
    }

    fun onFeaturePricingClick(activity: Activity) {
    }

    fun onFaqClick(activity: Activity) {
    }

    fun onSubmitClick(product: ProductListData.ListData) {
    }

    fun openBenefits(activity: Activity) {
    }

    fun openLink(activity: Activity, url: String) {
    }

    fun onBannerClick(scheme: String) {
    }
}
