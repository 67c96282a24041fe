/*
 * Handles the two buttons of the service agreement dialog that ShowAgreementAction opens. Agreeing
 * flips the fragment's agreement checkbox and runs the payment check again with the same product,
 * platform and switch flag, so a checkbox that is now selected lets checkProductPaymentSubmit pass
 * its agreement gate. Closing only writes a log line.
 */
package com.renvozo.library.mtsubxml.ui

import app.analytics.Logger2
import com.renvozo.library.mtsub.core.config.MTSubConstants.OwnPayPlatform
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.widget.ServiceAgreementDialog
import billing.model.ProductListData

/**
 * 协议同意回调实现类
 */
class AgreementConfirmCallback(
    private val product: ProductListData.ListData,
    private val payPlatform: OwnPayPlatform?,
    private val fragment: VipSubMdDialogFragment,
    private val fromPay: Boolean
) : ServiceAgreementDialog.Callback2 {

    /**
     * This toggles the checkbox rather than setting it, so agreeing while the box is already
     * selected clears it, and the repeated check stops at the agreement gate again.
     */
    override fun onAgree() {
        fragment.binding!!.apply {
            agreementCheckbox.isSelected = !agreementCheckbox.isSelected
            if (agreementCheckbox.isSelected) {
                agreementCheckbox.setText(R.string.mtsub_vip_upgrade_agreement_confirm)
            } else {
                agreementCheckbox.text = ""
            }
        }
        fragment.checkProductPaymentSubmit(
            product,
            fragment.hostActivity,
            payPlatform,
            ProductPaymentSubmitFunction(product, payPlatform, fragment, fromPay),
            fromPay
        )
    }

    override fun onClose() {
        Logger2.log("", "")
    }
}
