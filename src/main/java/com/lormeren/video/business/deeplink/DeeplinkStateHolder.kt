/*
 * Parses a deep-link string off the main thread and publishes the matching route to a StateFlow
 * for the UI to act on. The link's host is compared with the LinkHost entries, and some hosts also
 * accept their alternative code. Query parameters then pick the target or supply its arguments.
 * Callers collect startLinkRouter, open the route, and then call consumeLinkRouter.
 */
package com.lormeren.video.business.deeplink

import android.net.Uri
import com.lormeren.video.basic.BasicStateHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import logging.logger

class DeeplinkStateHolder : BasicStateHolder() {

    /**
     * Holds the pending route, where null means nothing to open; it keeps its value until
     * consumeLinkRouter clears it.
     */
    private val _startLinkRouter = MutableStateFlow<LinkRouterData?>(null)
    val startLinkRouter: StateFlow<LinkRouterData?> = _startLinkRouter

    /**
     * A StateFlow replays its current value to every new collector, so clearing it after handling
     * stops the same route from opening again.
     */
    fun consumeLinkRouter() {
        _startLinkRouter.value = null
    }

    /**
     * Returns true only when a route was published; each false path leaves any earlier pending
     * route unchanged.
     */
    suspend fun parseDeepLink(deepLink: String): Boolean {
        return withContext(Dispatchers.Default) {
            logger().debug(TAG) { "Parse deepLink = $deepLink" }
            try {
                val parsedUri = Uri.parse(deepLink)
                val host = parsedUri.host
                when {
                    // Either form matches, so a host of "subscription" or "4" opens the
                    // subscription page.
                    host == LinkHost.SUBSCRIPTION_PAGE.host || host == LinkHost.SUBSCRIPTION_PAGE.hostCode -> {
                        _startLinkRouter.value = LinkRouterData(LinkRouter.SUBSCRIPTION_PAGE, null)
                        true
                    }

                    host == LinkHost.WEB.host || host == LinkHost.WEB.hostCode -> {
                        val url = parsedUri.getQueryParameter("url")
                        // A web link with no url parameter, or with an empty one, is rejected
                        // instead of opening a blank page.
                        if (url.isNullOrEmpty()) {
                            false
                        } else {
                            _startLinkRouter.value = LinkRouterData(LinkRouter.WEB, hashMapOf("url" to url))
                            true
                        }
                    }

                    host == LinkHost.MEDIA_EDITOR.host || host == LinkHost.MEDIA_EDITOR.hostCode -> {
                        val type = parsedUri.getQueryParameter("type")
                        val linkRouter = if (type.isNullOrEmpty()) null else {
                            // The type must equal a router string exactly, case included; for
                            // example type=eraser gives ERASER, while an unknown type returns
                            // false.
                            LinkRouter.entries.find { it.router == type }
                        }
                        if (linkRouter == null) {
                            false
                        } else {
                            _startLinkRouter.value = LinkRouterData(linkRouter, null)
                            true
                        }
                    }

                    // Unlike the hosts above, browser and projects match only on the host name,
                    // not on hostCode.
                    host == LinkHost.BROWSER.host -> {
                        val url = parsedUri.getQueryParameter("url")
                        if (url.isNullOrEmpty()) {
                            false
                        } else {
                            _startLinkRouter.value = LinkRouterData(LinkRouter.BROWSER, hashMapOf("url" to url))
                            true
                        }
                    }

                    host == LinkHost.PROJECTS.host -> {
                        // A missing type becomes an empty string, so a projects link always
                        // succeeds.
                        val type = parsedUri.getQueryParameter("type") ?: ""
                        _startLinkRouter.value = LinkRouterData(LinkRouter.PROJECTS, hashMapOf("type" to type))
                        true
                    }

                    else -> {
                        false
                    }
                }
            } catch (e: Throwable) {
                logger().debug(TAG) { "Parse deepLink error" }
                false
            }
        }
    }

    private companion object {
        private const val TAG = "DeeplinkStateHolder"
    }
}
