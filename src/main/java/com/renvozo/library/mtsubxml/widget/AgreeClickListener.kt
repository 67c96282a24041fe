/*
 * Handles a click on the agree button of a ServiceAgreementDialog: it calls the callback's
 * onAgree, marks the dialog agreed, logs a click event and then starts the dismiss on the stored
 * view.
 */
package com.renvozo.library.mtsubxml.widget

import android.view.View
import app.analytics.SubStatistics

class AgreeClickListener(
    val dialog: ServiceAgreementDialog,
    val view: View
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.callback.onAgree()
        dialog.agreed = true
        // Copies the map so that adding click_type leaves the dialog's own customParams unchanged.
        val params = HashMap<String, String>(dialog.customParams)
        params["click_type"] = "agree"
        SubStatistics.sendEventWithParams(
            "vip_halfwindow_agreement_pop_click", customParams = params
        )
        dialog.startDialogDismiss(view)
    }
}
