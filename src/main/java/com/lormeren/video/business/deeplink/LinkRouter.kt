/*
 * Destinations a deep link can resolve to. The media_editor type parameter must match a router
 * string exactly, so renaming one breaks existing links.
 */
package com.lormeren.video.business.deeplink

enum class LinkRouter(val router: String) {
    TUTORIAL("tutorial"),
    ENHANCE("enhance"),
    ERASER("eraser"),
    FACIAL("facial"),
    MAKE_UP("makeup"),
    CUTOUT("cutout"),
    REMOVE_WATERMARK("removeWatermark"),
    FACIAL_RESHAPE("facialReshape"),
    MAGIC_BACKGROUND("aiBackground"),
    AI_REPLACE("aiReplace"),

    SUBSCRIPTION_PAGE("subscriptionPage"),
    WEB("web"),
    BROWSER("browser"),

    VIDEO_CUT_OUT("videoCutout"),
    PROJECTS("projects"),
}
