/*
 * Starts the agreement dialog's dismiss on click with the view passed to the constructor; the
 * clicked view is ignored.
 */
package com.renvozo.library.mtsubxml.widget

import android.view.View

class AgreementViewClickListener(
    val dialog: ServiceAgreementDialog,
    val view: View
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.startDialogDismiss(view)
    }
}
