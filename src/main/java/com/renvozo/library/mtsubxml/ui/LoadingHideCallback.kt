package com.renvozo.library.mtsubxml.ui

import android.animation.ValueAnimator
import androidx.fragment.app.FragmentActivity
import app.analytics.Logger2
import app.pricing.SubscribeDialogs
import billing.model.CallbackResult
import billing.model.PayResultListener
import billing.model.ProductListData
import com.renvozo.library.mtsubxml.MTSubPayWindowKt as VipSubPayFlow
import com.renvozo.library.mtsubxml.h5.script.PurchaseDialogCallback

/**
 * 确认后通知支付结果与商品，播放弹窗关闭动画，并关闭 loading 弹窗。
 */
class LoadingHideCallback(
    private val product: ProductListData.ListData,
    private val fragment: VipSubMdDialogFragment,
    private val floatingView: VipSubPayFlow.PayCallback?,
    private val scriptHandler: PurchaseDialogCallback,
    private val transferData: PayResultListener
) : SubscribeDialogs.ButtonClickCallback {
    override fun onConfirm() {
        floatingView?.apply {
            val callbackResult = CallbackResult(true, false)
            callbackResult.removePayListener(transferData)
            onPayResult(callbackResult, product)
        }
        scriptHandler.onProductsLoaded(transferData, product)
        val b = fragment.binding!!
        val maskBackground = b.maskBackground
        val dialogCard = b.dialogCard
        val translationY = dialogCard.height.toFloat()
        val animator = ValueAnimator.ofFloat(1f, 0f)
        animator.addUpdateListener(
            AlphaTranslateUpdateListener(maskBackground, dialogCard, translationY)
        )
        animator.addListener(LoadingDialogDismissListener(fragment))
        animator.setDuration(300L).start()
        // 关闭 loading 弹窗：优先从 FragmentManager 中查找实例
        val host = fragment.hostActivity as FragmentActivity
        val currentLoading: VipSubLoadingDialog? = host.let { fa ->
            val tag = "VipSubLoadingDialog"
            val found = fa.supportFragmentManager.findFragmentByTag(tag)
            val loading = (found as? VipSubLoadingDialog)
            if (loading != null) {
                Logger2.a("VipSubLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭")
            }
            loading
        } ?: VipSubLoadingDialog.sInstance?.also {
            Logger2.a("VipSubLoadingDialog", ">>> hide(): 关闭 currentInstance")
        }
        currentLoading?.dismissAllowingStateLoss() ?: run {
            Logger2.a("VipSubLoadingDialog", ">>> hide(): 无可关闭实例")
        }
    }
}
