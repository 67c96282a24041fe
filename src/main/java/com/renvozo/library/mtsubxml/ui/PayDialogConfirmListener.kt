/*
 * On dismiss, opens a payment confirmation dialog on the host's active activity. A custom
 * BaseDialog is shown only when the style type is 1 or 2, dialogs are not disabled in
 * AppContextHolder and the product status is 4. Otherwise the SubscribeDialogs helper shows its
 * own product dialog. Both paths reuse the host's theme, countdown, background image and window
 * callback, along with the result listener.
 */
package com.renvozo.library.mtsubxml.ui

import appcontext.AppContextHolder
import app.pricing.DialogButtonListener
import app.pricing.SubscribeDialogs
import app.pricing.getActiveActivity
import app.subscription2.getStatus
import billing.model.PayResultListener
import billing.model.ProductListData
import com.renvozo.library.mtsubxml.MTSubPayWindowKt
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.widget.BaseDialog
import java.lang.ref.WeakReference

/**
 * <p>
 * 确认按钮事件
 */
internal class PayDialogConfirmListener(
    private val host: VipSubDialogFragment,
    private val product: ProductListData.ListData,
    private val listener: PayResultListener
) : MTSubPayWindowKt.RechargeCallback {
    override fun onDismiss() {
        if ((host.config.subPayDialogStyleType == 1 || host.config.subPayDialogStyleType == 2) &&
            !AppContextHolder.isDialogDisabled &&
            product.getStatus() == 4
        ) {
            // Without an active activity, neither dialog appears.
            host.getActiveActivity()?.apply {
                val themePathInt = host.config.themePathInt
                val payDialogOkCountDown = host.config.payDialogOkCountDown
                val callback = host.windowCallback
                val dialogImage = host.config.alertBackgroundImage
                val buttonClick = LoadingDialogHideCallback(host, this)
                val titleFormat =
                    AppContextHolder.context?.resources?.getString(2131887898).toString()
                val contentPrefix =
                    AppContextHolder.context?.resources?.getString(2131887897).toString()
                BaseDialog.BaseDialogBuilder(WeakReference(this)).apply {
                    setCancelable(false)
                    // The title fills the price into the resource's format string, and the content
                    // appends the product name to a fixed prefix.
                    title = String.format(titleFormat, product.productPrice?.formatPrice)
                    content = contentPrefix + product.productName
                    textSize = 14
                    countDown = payDialogOkCountDown
                    backgroundImage = dialogImage
                    setPositiveButton(
                        R.string.mtsub_string_ok,
                        DialogButtonListener(callback, product, buttonClick, listener)
                    )
                }.create(themePathInt).show()
            }
        } else {
            host.getActiveActivity()?.apply {
                // This path passes LoadingDialogHideCallbackAlt in place of
                // LoadingDialogHideCallback.
                SubscribeDialogs.showProductDialogWithCallbacks(
                    this,
                    host.config.themePathInt,
                    host.windowCallback,
                    product,
                    host.config.payDialogOkCountDown,
                    host.config.alertBackgroundImage,
                    LoadingDialogHideCallbackAlt(host, this),
                    listener
                )
            }
        }
    }

}
