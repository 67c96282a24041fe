/*
 * Opens the service agreement dialog for a scene window when asked. The dialog gets the window
 * config's theme path and tracking custom params, the URL now in urlHolder, and an
 * AgreementDialogCallback built from the product list data, pay platform, scene window and own-pay
 * flag.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import billing.model.ProductListData
import com.renvozo.library.mtsub.core.config.MTSubConstants.OwnPayPlatform
import com.renvozo.library.mtsubxml.AgreementDialogCallback as ServiceAgreementListener
import com.renvozo.library.mtsubxml.widget.ServiceAgreementDialog
import kotlin.jvm.internal.Ref

class ServiceAgreementAction(
    private val urlHolder: Ref.ObjectRef<String>,
    private val activity: FragmentActivity,
    private val sceneWindow: VipSubDialogFragment,
    private val callback: ProductListData.ListData,
    private val payPlatform: OwnPayPlatform?,
    private val ownPayFlag: Boolean,
) : ServiceAgreementListener {
    override fun showAgreementDialog() {
        val windowConfig = sceneWindow.config
        val agreementUrl = ""
        if (agreementUrl.isNotBlank()) {
            urlHolder.element = agreementUrl
        }
        // The URL is read from the shared urlHolder when the dialog is shown, so the dialog uses
        // whatever value was last set there.
        ServiceAgreementDialog(
            activity,
            windowConfig.themePathInt,
            urlHolder.element,
            windowConfig.pointArgs.customParams,
            AgreementDialogCallback(callback, payPlatform, sceneWindow, ownPayFlag)
        ).show()
    }
}
