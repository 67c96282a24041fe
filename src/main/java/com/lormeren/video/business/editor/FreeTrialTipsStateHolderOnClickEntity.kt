/*
 * Shows the free-trial tip for three seconds when a non-subscriber clicks a paid entity. Clicking
 * a free entity hides any tip still showing.
 */
package com.lormeren.video.business.editor

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import analytics.getAnalytics

suspend fun FreeTrialTipsStateHolder.onClickEntity(isFree: Boolean, analyticsPageName: String?) {
    if (!isFree && !isTrialActive) {
        if (!billingRepository.subscriberStatus.first()) {
            trialState.value = true
            if (analyticsPageName != null) {
                getAnalytics().logEvent("hint_impression", { addStringParam("page_name", analyticsPageName) })
            }
            // The flag stays true, so later paid clicks never show the tip again, while
            // subscribers are checked again on every click.
            isTrialActive = true
            delay(3_000L)
            trialState.value = false
            return
        }
    }
    // A free entity hides a tip that is still showing
    if (isFree && trialState.value) {
        trialState.value = false
    }
}
