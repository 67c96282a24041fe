package com.renvozo.library.mtsubxml.ui

import billing.model.ProductListData
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.widget.ServiceAgreementDialog
import app.analytics.Logger2

class AgreementConfirmListener(
    private val product: ProductListData.ListData,
    private val dialog: VipSubFragment

) : ServiceAgreementDialog.Callback2 {
    override fun onAgree() {
        with(dialog) {
            binding!!.let {
                it.agreeCheck.isSelected = !it.agreeCheck.isSelected
            }
            binding!!.let {
                if (it.agreeCheck.isSelected) {
                    it.agreeCheck.setText(R.string.vip_sub_auto_renewal_tip)
                } else {
                    it.agreeCheck.text = ""
                }
            }

            handlePurchaseClick(product)
        }
    }

    override fun onClose() {
        Logger2.log("", "")
    }

}
