/*
 * When the purchase-success button is confirmed, notifies listeners of the completed purchase and
 * then animates the subscription dialog away. The H5 script, when present, receives the
 * transaction data first, then the window callback gets a pay result marked as subscribed and
 * SKU-updated, followed by the selected product. A 300 ms animation from 1 to 0 drives the mask
 * and card through AlphaTranslateUpdateListener, and LoadingDialogDismissListener reacts to its
 * lifecycle.
 */
package com.renvozo.library.mtsubxml.ui

import android.animation.ValueAnimator
import app.pricing.SubscribeDialogs.ButtonClickCallback
import billing.model.CallbackResult
import billing.model.PayResultListener
import billing.model.ProductListData

/**
 * 关闭动画, 购买成功回调
 */
class DismissAnimationCallback(
    private val fragment: VipSubDialogFragment,
    private val progressCheckData: PayResultListener,
    private val data: ProductListData.ListData
) : ButtonClickCallback {
    override fun onConfirm() {

        val config = fragment.config
        val h5Script = fragment.h5Script
        h5Script?.onProductsLoaded(progressCheckData, data)

        val vipPurchaseListener = config.vipWindowCallback
        vipPurchaseListener?.onPayResult(
            CallbackResult(
                isSubscribe = true,
                isSkuUpdated = true
            ).apply {
                setProgressCheckData(progressCheckData)
            },
            data
        )
        vipPurchaseListener?.onProductSelected(data)

        // The notifications above are already sent when this runs, so a missing binding throws
        // IllegalArgumentException after listeners have been told of the purchase.
        val dialogBinding = requireNotNull(fragment.binding)
        val maskBackground = dialogBinding.maskBackground
        val dialogCard = dialogBinding.dialogCard
        ValueAnimator.ofFloat(1f, 0f)
            .apply {
                // The card's height is read once here, when the listener is built, not on each
                // frame.
                addUpdateListener(
                    AlphaTranslateUpdateListener(
                        maskBackground,
                        dialogCard,
                        dialogCard.height.toFloat()
                    )
                )
                addListener(LoadingDialogDismissListener(fragment))
                duration = 300
                start()
            }
    }
}
