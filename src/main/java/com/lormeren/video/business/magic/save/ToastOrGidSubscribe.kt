/*
 * Kind 0 shows the same short offensive-content toast on a MagicSaveScreen as
 * ToastOrCreditPurchase. Any other kind hands a ResumeBuyClickAction, built from a
 * SettingsScreen's activity, to SubscriptionGidManager.withGid. SaveOrSubscribeAction uses kind 0
 * when saving an AI_REPLACE share.
 */
package com.lormeren.video.business.magic.save

import android.widget.Toast
import com.lormeren.video.R
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.settings.SettingsScreen
import com.lormeren.video.business.subscription.ResumeBuyClickAction
import com.lormeren.video.business.subscription.SubscriptionGidManager

class ToastOrGidSubscribe(
    private val screen: BasicScreen,
    private val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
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
                // The action is built with the activity from requireActivity, which throws if the
                // settings screen is detached.
                SubscriptionGidManager
                    .withGid(
                        ResumeBuyClickAction(activity),
                    )
            }
        }
    }
}
