/*
 * Shows the pro banner for a pro entity when the user has neither pro nor trial, and only while
 * proTipShowed is still false. Selecting a non-pro entity hides a visible banner.
 */
package com.lormeren.video.business.makeup

import com.lormeren.video.data.database.entity.MakeUpEntity
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

internal suspend fun MakeupStateHolder.setCurrentSelectedCheck(entity: MakeUpEntity) {
    if (entity.isPro && !proTipShowed) {
        // first() reads only the current purchase state and suspends until one is available.
        val isBought = billingRepository.isProOrTrialPro.first()
        if (!isBought) {
            analyseHintImpression()
            _showProTipsBanner.value = true
            proTipShowed = true
            // Hide the banner again after three seconds
            delay(3000)
            _showProTipsBanner.value = false
        }
    } else if (!entity.isPro && _showProTipsBanner.value == true) {
        _showProTipsBanner.value = false
    }
}
