/*
 * Marks animation-type ints; CENTER, value 1, is the only constant.
 */
package com.nordadex.uikit.dialog

@Retention(AnnotationRetention.RUNTIME)
annotation class DialogPopAnimation {
    companion object {
        const val CENTER = 1
    }
}
