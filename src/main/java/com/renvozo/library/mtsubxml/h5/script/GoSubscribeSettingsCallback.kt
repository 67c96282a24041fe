/*
 * Makes a pay-window action open the contact-us flow through the serve config's window callback,
 * using the subscribe-settings script's activity, and does nothing when that callback is null.
 */
package com.renvozo.library.mtsubxml.h5.script

import com.renvozo.library.mtsubxml.MTSubPayWindowKt
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe

// Forwards the action to the window callback's contact-us handler
class GoSubscribeSettingsCallback(
    val config: MTSubWindowConfigForServe,
    val goSubscribeScript: MTSubGoSubscribeSettingsScript
) :
    MTSubPayWindowKt.PayWindowListener {
    override fun onAction() {
        config.vipWindowCallback?.onContactUs(goSubscribeScript.activity)
    }
}
