/*
 * Finishes the host activity when the VipSubRightsDialog it listens to is dismissed.
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsubxml.widget.VipSubRightsDialog

class VipSubRedeemContainerDismissListener(private val activity: android.app.Activity) :
    VipSubRightsDialog.DismissListener {
    override fun onDismiss() {
        activity.finish()
    }
}
