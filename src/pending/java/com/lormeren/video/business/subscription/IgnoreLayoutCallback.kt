package com.lormeren.video.business.subscription

import androidx.compose.ui.layout.k_2

/**
 * Ignores its argument, for places that require a callback but need no action.
 */
class IgnoreLayoutCallback : Function1<k_2, Unit> {
    override fun invoke(it: k_2) {
    }
}
