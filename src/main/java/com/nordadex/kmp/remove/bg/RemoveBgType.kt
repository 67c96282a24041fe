package com.nordadex.kmp.remove.bg

/**
 * Foreground type of reference image.
 */
enum class RemoveBgType(internal val rawValue: String) {
    /**
     * Raw values are the lowercase constant names, e.g. CAR to "car".
     */
    AUTO("auto"), PERSON("person"), PRODUCT("product"), CAR("car");
}
