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

    /** A listener to subclass for the callbacks one needs. */
    open class SimpleAnimationListener : XAnimationListener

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

/**
 * A value animated over the range marked last: startValue at fraction 0, endValue at 1.
 * calculateValue moves value to the fraction's point and returns it.
 */
class XAnimatorFraction {
    var startValue = 0f
    var endValue = 0f
    var value = 0f

    fun mark(from: Float, to: Float) {
        startValue = from
        endValue = to
        value = from
    }

    /** Animates from the current value to end. */
    fun to(end: Float) = mark(value, end)

    fun calculateValue(fraction: Float): Float {
        value = startValue + (endValue - startValue) * fraction
        return value
    }
}
