/*
 * Hides the given layout through ViewUtils when the animation it listens to ends, so that a
 * fade-out finishes with the layout hidden.
 */
package com.renvozo.library.mtsubxml.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.LinearLayout
import app.pricing.ViewUtils

class LayoutFadeOutListener(
    private val layout: LinearLayout
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        ViewUtils.hide(layout)
    }
}
