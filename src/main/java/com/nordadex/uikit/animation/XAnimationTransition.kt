package com.nordadex.uikit.animation

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Interpolator

/**
 * Animates a view from the pose it had before a change to the one the change set. pose() records
 * the current properties, the caller changes the view, snapShoot() records the new properties and
 * puts the view back in the recorded pose, and start() animates between the two. The running
 * transition is kept in the view's tag.
 */
class XAnimationTransition(
    private val view: View,
    private val duration: Long,
    private val interpolator: Interpolator
) {
    var engineAnimator: ValueAnimator? = null
        private set

    private var from = FloatArray(PROPERTY_COUNT)
    private var to = FloatArray(PROPERTY_COUNT)

    fun pose() {
        from = read()
    }

    fun snapShoot() {
        to = read()
        write(from)
    }

    fun start(delayed: Long) {
        view.tag = this
        engineAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = this@XAnimationTransition.duration
            interpolator = this@XAnimationTransition.interpolator
            startDelay = delayed
            addUpdateListener {
                val fraction = it.animatedValue as Float
                write(FloatArray(PROPERTY_COUNT) { i -> from[i] + (to[i] - from[i]) * fraction })
            }
            start()
        }
    }

    /** Stops where the view is and lets go of the view's tag. */
    fun cancel() {
        engineAnimator?.cancel()
        engineAnimator = null
        if (view.tag === this) view.tag = null
    }

    private fun read() = floatArrayOf(
        view.translationX, view.translationY, view.scaleX, view.scaleY, view.rotation, view.alpha
    )

    private fun write(values: FloatArray) {
        view.translationX = values[0]
        view.translationY = values[1]
        view.scaleX = values[2]
        view.scaleY = values[3]
        view.rotation = values[4]
        view.alpha = values[5]
    }

    private companion object {
        const val PROPERTY_COUNT = 6
    }
}
