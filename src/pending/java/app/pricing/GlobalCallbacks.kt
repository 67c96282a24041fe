package app.pricing

import android.content.Context
import app.analytics.Logger2
import com.renvozo.library.mtsub.MTSub

object GlobalCallbacks {

    /**
     * Callbacks are dispatched in registration order, and a callback already in the list is not
     * added again.
     */
    val callbacks = mutableListOf<MTSub.g_2>()

    fun registerCallback(callback: MTSub.g_2) {
        if (!callbacks.contains(callback)) {
            if (callbacks.isNotEmpty()) {
                Logger2.log("MTVipSubGlobalHelper", "register,more one")
            }
            callbacks.add(callback)
        }
    }

    fun unregisterCallback(callback: MTSub.g_2) {
        callbacks.remove(callback)
    }

    /**
     * This one listener fans out each a and b event to every registered callback.
     */
    val listener = object : MTSub.g_2 {
        override fun a(context: Context) {
            Logger2.log("MTVipSubGlobalHelper", "showPayDialog")
            callbacks.forEach { it.a(context) }
        }

        override fun b(context: Context) {
            Logger2.log("MTVipSubGlobalHelper", "dismissPayDialog")
            callbacks.forEach { it.b(context) }
        }

    }

}
