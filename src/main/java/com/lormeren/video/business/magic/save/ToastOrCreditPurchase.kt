/*
 * Kind 0 shows a short toast on a MagicSaveScreen, using the offensive-text-or-photos string. Any
 * other kind opens the purchase page from a SettingsScreen's activity. SaveOrSubscribeAction
 * passes kind 0 as the success callback of a plain save.
 */
package com.lormeren.video.business.magic.save

import android.widget.Toast
import com.lormeren.video.R
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.settings.SettingsScreen
import com.lormeren.video.business.subscription.MtsubEntry
import com.lormeren.video.business.subscription.SubscriptionPurchaseEntry

class ToastOrCreditPurchase(
    private val screen: BasicScreen,
    private val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                // requireContext throws if the screen is no longer attached.
                val context =
                    (screen as MagicSaveScreen).requireContext()
                Toast
                    .makeText(
                        context,
                        R.string.Unable_to_process___please_avoid_using_offensive_text_or_photos,
                        Toast.LENGTH_SHORT,
                    ).show()
            }

            else -> {
                val activity = (screen as SettingsScreen).requireActivity()
                // Opens the CREDIT purchase entry stamped with the current time. The trailing
                // lambda is empty, so nothing runs when the page calls it back.
                MtsubEntry.showPurchasePage(
                    System.currentTimeMillis(),
                    SubscriptionPurchaseEntry.CREDIT,
                    activity,
                    3,
                    "",
                    "",
                ) {}
            }
        }
    }
}
