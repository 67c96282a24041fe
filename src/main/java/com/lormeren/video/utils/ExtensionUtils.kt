/*
 * Small Kotlin extensions used across the app: boolean branching, list membership and equality,
 * rewriting id strings between the BV and VC forms, byte-size formatting, and showing toasts
 * through XToast with the context from AppContextHolder.
 */
package com.lormeren.video.utils

import android.graphics.drawable.Drawable
import android.view.Gravity
import appcontext.AppContextHolder
import kotlin.math.roundToInt

inline fun Boolean.ifElse(a: () -> Unit, b: () -> Unit) {
    if (this) a() else b()
}

/**
 * Returns true only when the element was absent and has now been added; a duplicate leaves the
 * list unchanged and returns false.
 */
inline fun <T> ArrayList<T>.addIfNotContains(any: T): Boolean {
    return (!contains(any)).also { if (it) add(any) }
}

/**
 * Compares element by element in order with !=; two empty lists are equal, and a null other is
 * never equal.
 */
fun <E> List<E>.isEqual(other: List<E>?): Boolean {
    if (other == null) return false
    if (size != other.size) return false
    return zip(other).let {
        if (it.isEmpty()) true
        else !it.any { any ->
            any.first != any.second
        }
    }
}

/**
 * 将BV转化成VC数字序列
 * @receiver String
 * @return String
 */
@Suppress("SpellCheckingInspection")
fun String.trimBV(): String {
    // Removes every occurrence of "BV_", not only a leading one.
    return this.replace("BV_", "")
}

/**
 * 将VC数字序列转化成BV序列
 * @receiver String
 * @return String
 */
@Suppress("SpellCheckingInspection")
fun String.replaceVC2BV(): String {
    return if (this.contains("VC")) {
        return this.replace("VC", "BV")
    } else {
        this
    }
}

/**
 * Removes zeros following an underscore, every 'B', 'V' and '_', and "cat";
 * appends "0" when the result ends with a letter.
 */
fun String.trimMixBV(): String {
    // Example: "BV_0012cat" loses the zeros after the underscore to give "BV_12cat", then "12cat",
    // then "12", which ends in a digit and is returned as is; "BV_01A" becomes "1A0". A result
    // that ends up empty makes last() throw NoSuchElementException.
    return this.replace("(?<=_)0+".toRegex(), "")
        .replace("[BV_]".toRegex(), "")
        .replace("cat", "")
        .let {
            return@let if (it.last().isLetter()) "${it}0" else it
        }
}

inline fun Int.resString(): String = AppContextHolder.getContext().getString(this)


/**
 * Each unit is rounded to the nearest whole number: 1023 gives "1023 B", 1536 gives 1.5 and so "2
 * KB", and 1572864 gives "2 MB".
 */
fun Long.convertBytes(): String {
    return when {
        this < 1024L -> "${this} B"
        this < 1024 * 1024L -> "${(this * 1.0 / 1024L).roundToInt()} KB"
        this < 1024 * 1024 * 1024L -> "${(this * 1.0 / (1024L * 1024L)).roundToInt()} MB"
        else -> "${(this * 1.0 / (1024L * 1024L * 1024L)).roundToInt()} GB"
    }
}

/**
 * Shows the text centred with the optional icon and zero offset; the icon may be null.
 */
fun String.toastCenterShortWithIcon(drawable: Drawable?) {
    XToast.show(AppContextHolder.getContext(), this, Gravity.CENTER, 0, drawable)
}

fun String.toastTopShort() {
    XToast.show(AppContextHolder.getContext(), this, Gravity.TOP, 0, null)
}

fun String.toastShort() {
    XToast.show(this)
}

fun String.toastLong() {
    XToast.showLong(this)
}
