/*
 * Names the two output channels; toString yields the lowercase raw value.
 */
package com.nordadex.kmp.remove.bg

enum class RemoveBgChannels(val rawValue: String) {
    RGBA("rgba"), ALPHA("alpha");

    override fun toString(): String {
        return rawValue
    }
}
