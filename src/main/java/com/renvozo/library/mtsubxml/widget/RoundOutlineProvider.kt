package com.renvozo.library.mtsubxml.widget

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Gives a view a rounded-rectangle outline of [radius] px over its whole bounds, so that
 * clipToOutline rounds its corners.
 */
class RoundOutlineProvider(private val radius: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}
