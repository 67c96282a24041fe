// Stand-in for com.nordadex.kmp.duffle.MaterialType of the material SDK (Duffle), which no registry serves.
package com.nordadex.kmp.duffle

/**
 * The material lists the material service hands out (and its home pop-ups), by the type code the service uses.
 */
enum class MaterialType(val code: String) {
    MAKE_UP("makeup"),
    FILTER("filter"),
    MUSIC("music"),
    POPUP("popup"),
}
