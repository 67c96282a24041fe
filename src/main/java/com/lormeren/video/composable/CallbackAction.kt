/*
 * A no-argument callback picked by kind: 0 runs the receiver as a lambda; any other value treats
 * the receiver as a CreditScreen, registers the credit config, then opens MtsubEntry records for
 * its activity.
 */
package com.lormeren.video.composable

import com.lormeren.video.business.subscription.MtsubEntry
import app.credit.CreditConfigRegistry
import app.credit.CreditScreen

class CallbackAction(
    private val receiver: Any,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> (receiver as () -> Unit).invoke()
            else -> {
                val hostActivity = (receiver as CreditScreen).requireActivity()
                CreditConfigRegistry.registerCreditConfig()
                MtsubEntry.openRecords(hostActivity)
            }
        }
    }

}
