package com.nordadex.kmp.remove.bg

/**
 * size/resolution of the result image.
 * @param rawValue Enum raw value
 */
enum class RemoveBgSize(internal val rawValue: String) {
    /**
     * Each constant maps to its lowercase raw string, e.g. FULL to "full".
     */
    PREVIEW("preview"), FULL("full"), AUTO("auto");
}
