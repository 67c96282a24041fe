/*
 * On each true emission, opens the function-limit page when an activity is attached, then resets
 * the dialog flag. False emissions do nothing.
 */
package com.lormeren.video.business.ralmevel

import com.lormeren.video.business.subscription.MtsubEntry
import kotlinx.coroutines.flow.FlowCollector

internal class EnhanceSubscriptionCollector(
    private val screen: RalmeVelEditScreen,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            val act = screen.activity
            if (act != null) {
                MtsubEntry.showFunctionLimitPageDefaults(act, screen.navController, 0, "100001", "100")
            }
            // The flag is reset even when the activity is null and no page was shown.
            screen.studioStateHolder.showEnhanceSubscriptionDialog.value = false
        }
    }
}
