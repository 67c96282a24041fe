/*
 * Hosts a VipSubDialogFragment for the last config in the static serveConfigs set, and finishes at
 * once when there are no configs or any step throws. That config's window callback is wrapped in a
 * WeakActivityDelegate that holds this activity only weakly.
 */
package com.renvozo.library.mtsubxml.ui

import android.os.Bundle
import com.renvozo.library.mtsubxml.base.BaseCompatActivity
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import java.lang.ref.WeakReference
import java.util.LinkedHashSet

class VipSubContainerActivity : BaseCompatActivity() {
    companion object {
        @JvmField
        var serveConfigs: LinkedHashSet<MTSubWindowConfigForServe>? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            val serveConfig = serveConfigs ?: return finish()
            // The field is replaced before the dialog is built, and the dialog reads this same
            // config object.
            serveConfig.last().vipWindowCallback =
                WeakActivityDelegate(WeakReference(this), serveConfig.last().vipWindowCallback)
            val dialogContext = VipSubDialogFragment(this, serveConfigs?.last()!!, null)
            dialogContext.show()
        } catch (ignore: Throwable) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // With the static set cleared, a later launch that has no new configs finishes
        // immediately.
        serveConfigs = null
    }
}
