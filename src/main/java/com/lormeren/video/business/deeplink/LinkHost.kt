/*
 * Hosts that DeeplinkStateHolder recognizes, each by its name and, for some branches, by its code.
 */
package com.lormeren.video.business.deeplink

enum class LinkHost(val host: String, val hostCode: String) {
    SUBSCRIPTION_PAGE("subscription", "4"),
    WEB("web", "3"),
    BROWSER("browser", "12"),
    MEDIA_EDITOR("media_editor", "10"),
    PROJECTS("projects", "**")
}
