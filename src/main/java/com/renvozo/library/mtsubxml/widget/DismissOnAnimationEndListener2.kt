/*
 * Dismisses the given RedEnvelopeDialog as soon as the animation it listens to ends.
 */
package com.renvozo.library.mtsubxml.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class DismissOnAnimationEndListener2(private val dialog: RedEnvelopeDialog) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        dialog.dismiss()
    }
}
