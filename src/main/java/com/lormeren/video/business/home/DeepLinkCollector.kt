/*
 * Feeds each non-empty emitted link to the deeplink parser, then marks the link consumed on the
 * home state.
 */
package com.lormeren.video.business.home

import kotlinx.coroutines.flow.FlowCollector

class DeepLinkCollector<T>(private val screen: HomeScreen) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        if (value.isNullOrEmpty()) {
            return
        }
        val isSuccess = screen.deeplinkStateHolder.parseDeepLink(value)
        screen.homeScreenStateHolder.adjustDeepLinkConsumed()
        // A failed parse clears the pending router entry.
        if (!isSuccess) {
            screen.deeplinkStateHolder.consumeLinkRouter()
        }
    }
}
