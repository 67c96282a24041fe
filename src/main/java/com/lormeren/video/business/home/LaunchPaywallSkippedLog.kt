/*
 * Stateless supplier of a fixed log message, so one shared object serves every caller.
 */
package com.lormeren.video.business.home

object LaunchPaywallSkippedLog : () -> String {
    override fun invoke(): String = "home skip paywall after wait: not canShow"
}
