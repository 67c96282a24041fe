/*
 * Keeps a deduplicated list of pay-dialog callbacks, so the single shared listener can be handed
 * out once and still reach whichever callbacks are registered when an event fires.
 */
package app.pricing

import android.content.Context
import app.analytics.Logger2
import com.renvozo.library.mtsub.MTSub

object GlobalCallbacks {

    val callbacks = mutableListOf<MTSub.PayDialogCallback>()

    fun registerCallback(callback: MTSub.PayDialogCallback) {
        // Duplicates are skipped by equality. A second distinct callback is still added; it is
        // only logged first.
        if (!callbacks.contains(callback)) {
            if (callbacks.isNotEmpty()) {
                Logger2.log("MTVipSubGlobalHelper", "register,more one")
            }
            callbacks.add(callback)
        }
    }

    fun unregisterCallback(callback: MTSub.PayDialogCallback) {
        // Removing a callback that was never registered leaves the list unchanged.
        callbacks.remove(callback)
    }

    /**
     * This one listener fans out each show and dismiss event to every registered callback.
     */
    val listener = object : MTSub.PayDialogCallback {
        override fun onShow(context: Context) {
            Logger2.log("MTVipSubGlobalHelper", "showPayDialog")
            callbacks.forEach { it.onShow(context) }
        }

        override fun onDismiss(context: Context) {
            Logger2.log("MTVipSubGlobalHelper", "dismissPayDialog")
            callbacks.forEach { it.onDismiss(context) }
        }

    }

}
