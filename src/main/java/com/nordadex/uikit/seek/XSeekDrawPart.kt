/*
 * A drawing piece of a seek bar: it computes geometry, draws, and by default finds no adsorb
 * progress.
 */
package com.nordadex.uikit.seek

import android.graphics.Canvas

abstract class XSeekDrawPart(val parent: XSeekBar) {

    abstract fun calculateDrawValue(fromUser: Boolean)

    abstract fun onDraw(canvas: Canvas)

    open fun findAdsorbProgress(progress: Int): Int? {
        return null
    }
}
