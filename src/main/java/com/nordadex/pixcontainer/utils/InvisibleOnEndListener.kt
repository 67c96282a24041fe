/*
 * Hides the given FrameLayout when the animation it listens to ends, using INVISIBLE so the view
 * keeps its layout space.
 */
package com.nordadex.pixcontainer.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.FrameLayout

class InvisibleOnEndListener(
    private val view: FrameLayout,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        view.visibility = View.INVISIBLE
    }
}
