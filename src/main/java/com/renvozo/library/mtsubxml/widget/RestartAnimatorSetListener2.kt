/*
 * Starts the given AnimatorSet again whenever a listened animation ends, so attaching it to that
 * same set makes it loop.
 */
package com.renvozo.library.mtsubxml.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet

class RestartAnimatorSetListener2(private val animatorSet: AnimatorSet) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        animatorSet.start()
    }
}
