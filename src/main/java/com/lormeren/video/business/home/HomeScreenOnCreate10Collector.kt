/*
 * Handles each emitted link string: a non-empty link is parsed by the screen's deeplink holder and
 * then the shared keyword is reset to empty. An empty string does nothing.
 */
package com.lormeren.video.business.home

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class HomeScreenOnCreate10Collector(
    private val screen: HomeScreen
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        val link = value

        suspend fun handleLink(link: String) {
            if (link.isNotEmpty()) {
                screen.deeplinkStateHolder.parseDeepLink(link)
                // Clear the pending link once it has been handled
                screen.mainShareStateHolder.keyword.update {
                    ""
                }
            }
        }

        handleLink(link)
    }
}
