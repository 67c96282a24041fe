/*
 * Calls onFreeTrialShow on each invocation, but only when the flag given at construction is true.
 */
package com.lormeren.video.business.trim

class SubscriptionBannerEffect(
    private val showSubscriptionBanner: Boolean,
    private val onFreeTrialShow: () -> Unit,
) {
    operator fun invoke() {
        if (showSubscriptionBanner) {
            onFreeTrialShow()
        }
    }
}
