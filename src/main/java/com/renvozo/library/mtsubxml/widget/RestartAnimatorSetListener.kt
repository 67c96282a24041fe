/*
 * Starts the given AnimatorSet again whenever an animation it is attached to ends. Attached to
 * that same set, it makes the set replay after each run.
 */
package com.renvozo.library.mtsubxml.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet

/**
 * 动画结束后重新开启动画
 */
class RestartAnimatorSetListener(
    private val animatorSet: AnimatorSet
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        animatorSet.start()
    }
}
