/*
 * Builds the skip-paywall log message only when invoked, adding the gate result's string form at
 * the end.
 */
package com.lormeren.video.business.home

import com.lormeren.video.business.subscription.FunctionAccessResult

class LaunchPaywallGateLog(
    private val gate: FunctionAccessResult
) : () -> String {
    override fun invoke(): String = "home skip paywall, gate=${gate}"
}
