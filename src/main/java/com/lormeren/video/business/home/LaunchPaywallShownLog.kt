/*
 * Stateless supplier of a fixed log message, so one shared object serves every caller.
 */
package com.lormeren.video.business.home

object LaunchPaywallShownLog : () -> String {
    override fun invoke(): String = "home show paywall"
}
