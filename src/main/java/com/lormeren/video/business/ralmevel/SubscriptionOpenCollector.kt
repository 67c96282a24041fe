/*
 * Each emission from openSubscription opens the function limit page through MtsubEntry, using this
 * screen's activity and navController with fixed arguments.
 */
package com.lormeren.video.business.ralmevel

import com.lormeren.video.business.subscription.MtsubEntry
import kotlinx.coroutines.flow.FlowCollector

internal class SubscriptionOpenCollector(
    private val thiz: RalmeVelScreen
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        MtsubEntry.showFunctionLimitPageDefaults(
            thiz.requireActivity(), thiz.navController, 0, "200001", "200"
        )
    }
}
