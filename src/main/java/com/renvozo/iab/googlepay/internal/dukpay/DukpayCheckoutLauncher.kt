package com.renvozo.iab.googlepay.internal.dukpay

import android.app.Activity
import com.renvozo.iab.googlepay.internal.util.LogUtils

/** Opens a Dukpay checkout URL in DukpayCheckoutActivity. */
object DukpayCheckoutLauncher {

    /**
     * False for a blank URL or when the activity can't be started; true once it is started.
     */
    @JvmStatic
    fun launch(activity: Activity, checkoutUrl: String): Boolean {
        if (checkoutUrl.isBlank()) {
            return false
        }
        return try {
            activity.startActivity(
                DukpayCheckoutActivity.CheckoutIntentFactory.createIntent(activity, checkoutUrl.trim())
            )
            true
        } catch (e: Exception) {
            LogUtils.error(e.toString())
            false
        }
    }
}
