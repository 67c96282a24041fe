/*
 * Wraps an optional PayCallback and a weakly held activity, and passes pay window events on in
 * three ways. Product choice, proceed and submit go to the delegate alone when it exists, and to
 * the interface default only when it does not. The other overrides that call super run the default
 * first and then the delegate, while the rest only forward and do nothing with a null delegate.
 * Holding the activity weakly lets it be collected while this object lives.
 */
package com.renvozo.library.mtsubxml.ui

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import billing.model.CallbackResult
import billing.model.ErrorData2
import billing.model.ProductListData
import com.renvozo.library.mtsubxml.MTSubWindowConfig
import com.renvozo.library.mtsubxml.PayCallback
import com.renvozo.library.mtsubxml.MTSubPayWindowKt.PayWindowMarker
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * 弱引用 activity 委托。
 */
class WeakActivityDelegate(
    /** activity 弱引用 */
    val activityRef: WeakReference<Activity>,
    /** 委托监听器 */
    val delegate: PayCallback?
) : PayCallback {

    /** 检查 bizCode */
    override fun shouldInterceptBizCode(activity: FragmentActivity, bizCode: String): Boolean {
        // A null delegate gives false, so nothing is intercepted.
        return delegate?.shouldInterceptBizCode(activity, bizCode) == true
    }

    /** 关闭点击交由委托的 onFinishRequested 处理，本身不结束 activity */
    override fun onCloseClick() {
        // Calls the delegate's onFinishRequested, not this class's, so the held activity is not
        // finished from here.
        delegate?.onFinishRequested()
    }

    override fun onProductChosen(
        tabType: Int,
        product: ProductListData.ListData,
        callback: AgreementDialogCallback
    ) {
        // Either the delegate or the default runs, never both; the same rule holds in
        // proceedIfAllowed and onSubmitData.
        if (delegate != null) {
            delegate.onProductChosen(tabType, product, callback)
            return
        }
        super.onProductChosen(tabType, product, callback)
    }

    override fun proceedIfAllowed(
        data: ProductListData.ListData,
        callback: PayProceedCallback
    ) {
        if (delegate != null) {
            delegate.proceedIfAllowed(data, callback)
            return
        }
        super.proceedIfAllowed(data, callback)
    }

    override fun onSubmitData(
        data: ProductListData.ListData,
        oriTransferData: ConcurrentHashMap<String, String>,
        callback: PayProceedCallback
    ) {
        if (delegate != null) {
            delegate.onSubmitData(data, oriTransferData, callback)
            return
        }
        super.onSubmitData(data, oriTransferData, callback)
    }

    override fun onExposure(activity: Activity, pointArgs: MTSubWindowConfig.PointArgs) {
        // The default runs first, then the delegate; the other overrides with a super call keep
        // this order.
        super.onExposure(activity, pointArgs)
        delegate?.onExposure(activity, pointArgs)
    }

    override fun onStartPoint(activity: Activity, pointArgs: MTSubWindowConfig.PointArgs) {
        super.onStartPoint(activity, pointArgs)
        delegate?.onStartPoint(activity, pointArgs)
    }

    override fun onEndPoint(activity: Activity, pointArgs: MTSubWindowConfig.PointArgs) {
        super.onEndPoint(activity, pointArgs)
        delegate?.onEndPoint(activity, pointArgs)
    }

    override fun onProductChanged(data: ProductListData.ListData) {
        super.onProductChanged(data)
        delegate?.onProductChanged(data)
    }

    override fun onProductSelected(data: ProductListData.ListData) {
        super.onProductSelected(data)
        delegate?.onProductSelected(data)
    }

    override fun onPayResult(data: ProductListData.ListData, result: Boolean) {
        super.onPayResult(data, result)
        delegate?.onPayResult(data, result)
    }

    /**
     * This overload skips the default and only forwards, while onPayStart(data) below also runs
     * the default.
     */
    override fun onPayStart() {
        delegate?.onPayStart()
    }

    override fun onPayStart(data: ProductListData.ListData) {
        super.onPayStart(data)
        delegate?.onPayStart(data)
    }

    override fun onActivityRequest(activity: Activity, requestCode: Int) {
        // Request codes reach the delegate unchanged; without a delegate, the request is dropped
        // here.
        delegate?.onActivityRequest(activity, requestCode)
    }

    override fun onActivityFocused(activity: Activity) {
        delegate?.onActivityFocused(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        delegate?.onActivityStarted(activity)
    }

    override fun onError(error: ErrorData2) {
        super.onError(error)
        delegate?.onError(error)
    }

    override fun onPayDetailLoaded(data: ProductListData.ListData) {
        super.onPayDetailLoaded(data)
        delegate?.onPayDetailLoaded(data)
    }

    override fun onPageSwitched() {
        delegate?.onPageSwitched()
    }

    override fun onRefresh() {
        delegate?.onRefresh()
    }

    /**
     * The delegate runs first, then the activity is finished if it is still reachable; once it has
     * been collected, the weak reference yields null and nothing is finished.
     */
    override fun onFinishRequested() {
        delegate?.onFinishRequested()
        activityRef.get()?.finish()
    }

    override fun onPayDialogShown() {
        delegate?.onPayDialogShown()
    }

    override fun onPayDialogDismissed() {
        delegate?.onPayDialogDismissed()
    }

    override fun onCancel(activity: Activity) {
        delegate?.onCancel(activity)
    }

    override fun onRedirect(skipUrl: String) {
        delegate?.onRedirect(skipUrl)
    }

    override fun onTransferData(oriTransferData: ConcurrentHashMap<String, String>, callback: PayWindowMarker) {
        delegate?.onTransferData(oriTransferData, callback)
    }

    override fun onOpenUrl(activity: Activity, url: String) {
        delegate?.onOpenUrl(activity, url)
    }

    override fun onPayFinished(payResult: CallbackResult, data: ProductListData.ListData) {
        super.onPayFinished(payResult, data)
        delegate?.onPayFinished(payResult, data)
    }

    override fun onPageDestroy(activity: Activity) {
        delegate?.onPageDestroy(activity)
    }

    override fun onDismiss() {
        delegate?.onDismiss()
    }

    override fun onLoginChanged() {
        delegate?.onLoginChanged()
    }

    /**
     * The default runs before the delegate, while onPageDestroy above only forwards.
     */
    override fun onActivityDestroy(activity: Activity) {
        super.onActivityDestroy(activity)
        delegate?.onActivityDestroy(activity)
    }
}
