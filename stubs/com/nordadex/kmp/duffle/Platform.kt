// Stand-in for com.nordadex.kmp.duffle.Platform of the material SDK (Duffle), which no registry serves.
package com.nordadex.kmp.duffle

/**
 * The client platforms the material service knows; appId is the app's id on that platform.
 */
enum class Platform(var appId: String, val code: String) {
    ANDROID("", "android"),
}
