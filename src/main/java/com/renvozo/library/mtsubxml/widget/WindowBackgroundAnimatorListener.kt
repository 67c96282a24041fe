/*
 * Sets the given window's background to a plain ColorDrawable of the stored colour once the
 * animation it listens to ends.
 */
package com.renvozo.library.mtsubxml.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.ColorDrawable
import android.view.Window

class WindowBackgroundAnimatorListener(private val window: Window,
                                       private val backgroundColor: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        window.setBackgroundDrawable(ColorDrawable(backgroundColor))
    }
}
