package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import billing.model.ProductListData
import com.renvozo.library.mtsubxml.AgreementDialogCallback
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.widget.ServiceAgreementDialog
import kotlin.jvm.internal.Ref

class AgreementDialogOpener(
    private val urlRef: Ref.ObjectRef<String>,
    private val activity: FragmentActivity,
    private val fragment: VipSubFragment,
    private val listData: ProductListData.ListData
) : AgreementDialogCallback {
    override fun showAgreementDialog() {
        val config: MTSubWindowConfigForServe = fragment.config
        val url = ""
        if (url.isNotBlank()) urlRef.element = url

        ServiceAgreementDialog(
            activity,
            config.themePathInt,
            urlRef.element,
            config.pointArgs.customParams,
            AgreementConfirmListener(listData, fragment)
        ).show()
    }
}
