/*
 * Converts colors between packed ARGB ints, RGBA-ordered ints, hex strings and Compose colors. Its
 * stateless functions parse strings with Android's Color.parseColor, and the convertHexColor pair
 * turn its failures into null or a fallback.
 */
package com.lormeren.video.utils

import android.graphics.Color

import androidx.compose.ui.graphics.Color as ComposeColor

import okhttp3.internal.toHexString

object ColorUtils {
    fun argb2Rgba(argb: Int): Int {
        // The ushr 24 brings alpha down to the low byte and shl 8 moves red, green and blue up, so
        // 0x80112233 becomes 0x11223380.
        return ((argb and 0xFF000000.toInt()) ushr 24) or (argb shl 8)
    }

    fun rgba(color: String?): Int? {
        if (color.isNullOrEmpty()) {
            return null
        }

        var inColor = color
        // Each "0x" becomes "#" and seven-character strings get "ff" appended; parseColor's
        // IllegalArgumentException on other input propagates to the caller.
        if (inColor.startsWith("0x")) {
            inColor = inColor.replace("0x", "#")
        }

        if (inColor.length == 7) {
            inColor += "ff"
        }

        return Color.parseColor(inColor)
    }

    fun rgb2rgba(rgb: Int): Int {
        // Alpha is forced to 255, so 0x00112233 yields 0x112233FF.
        return argb2Rgba(Color.argb(255, Color.red(rgb), Color.green(rgb), Color.blue(rgb)))
    }

    fun splitHexRgb(rgb: String): Array<Int?>? {
        val hex: String = kotlin.runCatching {
            if (rgb.startsWith("0x")) {
                rgb.substring(rgb.indexOf("x") + 1)
            } else if (rgb.startsWith("#")) {
                rgb.substring(rgb.indexOf("#") + 1)
            } else {
                ""
            }
        }.getOrDefault("")

        // Only a "0x" or "#" prefix followed by six characters passes; non-hex digits then throw
        // from toInt below.
        if (hex.length != 6) {
            return null
        }

        val rgbArray = arrayOfNulls<Int>(3)
        rgbArray[0] = hex.substring(0, 2).toInt(16)
        rgbArray[1] = hex.substring(2, 4).toInt(16)
        rgbArray[2] = hex.substring(4, 6).toInt(16)
        return rgbArray
    }

    fun convertHexColor(color: String?): Int? {
        return try {
            color?.let {
                // Without "0x" it is prepended so the same replace gives "#", e.g. "112233"
                // becomes "#112233"; any failure yields null.
                Color.parseColor(
                    if (it.startsWith("0x")) {
                        it.replace("0x", "#")
                    } else {
                        "0x$it".replace("0x", "#")
                    }
                )
            }
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * One-argument calls resolve to the overload above, as Kotlin prefers candidates needing no
     * defaults; null returns defaultColor straight from inside the when.
     */
    fun convertHexColor(color: String?, defaultColor: Int = -1): Int {
        return try {
            Color.parseColor(
                when {
                    color == null -> return defaultColor
                    color.startsWith("0x") -> color.replace("0x", "#")
                    else -> "0x$color".replace("0x", "#")
                }
            )
        } catch (e: Throwable) {
            defaultColor
        }
    }

    /**
     * Formats a Compose color as a "#RRGGBBAA" hex string.
     */
    fun colorToHex(color: ComposeColor): String {
        // Channels are scaled to 0..255, truncated and padded to two hex digits, so 0.5 gives 127,
        // written "7f".
        val red = (color.red * 255).toInt().toHexString()
            .let { if (it.length <= 1) "0$it" else it }
        val green = (color.green * 255).toInt().toHexString()
            .let { if (it.length <= 1) "0$it" else it }
        val blue = (color.blue * 255).toInt().toHexString()
            .let { if (it.length <= 1) "0$it" else it }
        val alpha = (color.alpha * 255).toInt().toHexString()
            .let { if (it.length <= 1) "0$it" else it }

        return buildString {
            append("#")
            append(red)
            append(green)
            append(blue)
            append(alpha)
        }
    }

}
