/*
 * A route plus its optional arguments; params is null when the route takes none.
 */
package com.lormeren.video.business.deeplink

data class LinkRouterData(
    val router: LinkRouter,
    val params: Map<String, Any>?,
)
