/*
 * Hands each non-null router entry to the home screen, then clears it from the deeplink state
 * holder; null emissions are ignored.
 */
package com.lormeren.video.business.home

import com.lormeren.video.business.deeplink.LinkRouterData
import kotlinx.coroutines.flow.FlowCollector

class LinkRouterCollector<T>(private val screen: HomeScreen) : FlowCollector<LinkRouterData?> {
    override suspend fun emit(value: LinkRouterData?) {
        if (value != null) {
            screen.handleLinkRouter(value)
            screen.deeplinkStateHolder.consumeLinkRouter()
        }
    }
}
