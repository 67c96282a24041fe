package com.nordadex.kmp.remove.bg

/**
 * Format of the result image.
 */
enum class RemoveBgFormat(internal val rawValue: String) {
    /**
     * rawValue holds the lowercase string form and is internal to this module.
     */
    AUTO("auto"), PNG("png"), JPG("jpg"), ZIP("zip");
}
