/*
 * Runs one of two actions, chosen by kind, when invoked with no arguments. For 0 it asks the
 * body-tune screen's state holder to show the unsaved-changes dialog. For any other value it opens
 * a pay window from the credit screen's activity through SubscriptionGidManager.
 */
package com.lormeren.video.business.bodytune

import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.ralmevel.RalmeVelCallback
import com.lormeren.video.business.subscription.SubscriptionGidManager
import com.renvozo.library.mtsubxml.MTSubPayWindowOpenConfig

import app.credit.CreditScreen

class BodyTuneActionFunction(
    private val screen: BasicScreen,
    private val kind: Int
) : Function0<Unit> {

    override fun invoke() {
        // kind must match the real type of screen, because each branch casts it; a mismatch throws
        // ClassCastException.
        when (kind) {
            0 -> (screen as BodyTuneScreen).stateHolder.setShowUnSaveDialog(true)

            else -> {
                val s = screen as CreditScreen
                val activity = s.requireActivity()
                SubscriptionGidManager.withGid(
                    RalmeVelCallback(
                        1,
                        activity,
                        MTSubPayWindowOpenConfig().apply {
                            appID = 7329803307051000000L
                            bizCode = "Airvid_CreditTab"
                        }
                    )
                )
            }
        }
    }
}
