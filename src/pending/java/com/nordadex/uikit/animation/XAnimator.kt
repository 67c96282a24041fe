package com.nordadex.uikit.animation

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.animation.Interpolator

/**
 * A ValueAnimator with chained setup and one listener that gets start, update, end, cancel and
 * repeat; each update reports the animated fraction and the animated value.
 */
class XAnimator private constructor(private val animator: ValueAnimator) {

    interface XAnimationListener {
        fun onAnimationStart(animation: XAnimator) {}

        fun onAnimationUpdate(fraction: Float, value: Float) {}

        fun onAnimationEnd(animation: XAnimator) {}

        fun onAnimationCancel(animation: XAnimator) {}

        fun onAnimationRepeat(animator: XAnimator) {}
    }

    private var listener: XAnimationListener? = null

    // A cancelled animation also ends; the end is not reported after a cancel.
    private var cancelled = false

    init {
        animator.addUpdateListener {
            listener?.onAnimationUpdate(it.animatedFraction, it.animatedValue as Float)
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                cancelled = false
                listener?.onAnimationStart(this@XAnimator)
            }

            override fun onAnimationEnd(animation: Animator) {
                if (!cancelled) listener?.onAnimationEnd(this@XAnimator)
            }

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
                listener?.onAnimationCancel(this@XAnimator)
            }

            override fun onAnimationRepeat(animation: Animator) {
                listener?.onAnimationRepeat(this@XAnimator)
            }
        })
    }

    val isRunning: Boolean
        get() = animator.isRunning

    fun duration(duration: Long): XAnimator = apply { animator.duration = duration }

    fun interpolator(interpolator: Interpolator): XAnimator = apply { animator.interpolator = interpolator }

    fun setAnimationListener(listener: XAnimationListener?): XAnimator = apply { this.listener = listener }

    fun start() {
        animator.start()
    }

    fun cancel() {
        animator.cancel()
    }

    companion object {
        fun ofFloat(vararg values: Float): XAnimator = XAnimator(ValueAnimator.ofFloat(*values))
    }
}

/** Callbacks set by name; onUpdate gets the animated value, then the fraction. */
class XAnimationListenerBuilder {
    var onStart: (() -> Unit)? = null
    var onUpdate: ((value: Float, fraction: Float) -> Unit)? = null
    var onEnd: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null
}

/** Replaces the animator's listener with one built from block. */
fun XAnimator.animationListener(block: XAnimationListenerBuilder.() -> Unit): XAnimator {
    val builder = XAnimationListenerBuilder().apply(block)
    return setAnimationListener(object : XAnimator.XAnimationListener {
        override fun onAnimationStart(animation: XAnimator) {
            builder.onStart?.invoke()
        }

        override fun onAnimationUpdate(fraction: Float, value: Float) {
            builder.onUpdate?.invoke(value, fraction)
        }

        override fun onAnimationEnd(animation: XAnimator) {
            builder.onEnd?.invoke()
        }

        override fun onAnimationCancel(animation: XAnimator) {
            builder.onCancel?.invoke()
        }
    })
}

/** Maps an animation fraction onto the range marked last: from at 0, to at 1. */
class XAnimatorFraction {
    private var from = 0f
    private var to = 0f

    fun mark(from: Float, to: Float) {
        this.from = from
        this.to = to
    }

    fun calculateValue(fraction: Float): Float = from + (to - from) * fraction
}
