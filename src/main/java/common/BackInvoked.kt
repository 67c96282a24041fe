package common

import android.app.Activity
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.annotation.RequiresApi
import app.ui.common.UnregisterAction

/** A platform back callback (API 33+) that runs [onBackInvoked]. */
@RequiresApi(33)
class BackInvokedCallbackAdapter(private val onBackInvoked: () -> Unit) : OnBackInvokedCallback {
    override fun onBackInvoked() {
        onBackInvoked.invoke()
    }
}

/** Registers platform back callbacks at the default priority. */
@RequiresApi(33)
object BackInvokedRegistrar {
    @JvmStatic
    fun register(dispatcher: OnBackInvokedDispatcher, callback: OnBackInvokedCallback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback)
    }
}

/**
 * Takes [callback] off [activity]'s back dispatcher. [priority] is the one it was registered with,
 * kept for the caller's bookkeeping.
 */
@RequiresApi(33)
class BackInvokedUnregisterAction(
    val priority: Int,
    private val activity: Activity,
    private val callback: OnBackInvokedCallback
) : UnregisterAction {
    override fun invoke() {
        activity.onBackInvokedDispatcher.unregisterOnBackInvokedCallback(callback)
    }
}
