/*
 * Opens the subscription member page each time the free-trial click flow emits, ignoring the
 * emitted value; if the page is not attached to an activity, the emission is dropped.
 */
package com.lormeren.video.business.editor.tab.makeup

import com.lormeren.video.business.subscription.MtsubEntry
import kotlinx.coroutines.flow.FlowCollector

class SubscriptionPromptCollector<T>(private val page: MakeupPage) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        page.activity?.let {
            MtsubEntry.showMemberPage(
                activity = it,
                navController = page.navController
            )
        }
    }
}
