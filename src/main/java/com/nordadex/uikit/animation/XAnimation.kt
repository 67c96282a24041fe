/*
 * Extension functions on View that build and start an XAnimationTransition from a lambda, apply
 * one per view across a list with per-index timing, cancel it, or report whether it runs. Each
 * function looks for the current transition in the view's tag.
 */
package com.nordadex.uikit.animation

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator

fun View.animationTransition(
    duration: Long = 300L,
    interpolator: Interpolator = AccelerateDecelerateInterpolator(),
    delayed: Long = 0L,
    content: XAnimationTransition.() -> Unit) {
    // A running transition is kept in the view's tag; cancel it before starting a new one
    (this.tag as? XAnimationTransition)?.cancel()
    val transition = XAnimationTransition(this, duration, interpolator)
    transition.pose()
    // The caller's lambda runs after pose and before snapShoot.
    transition.content()
    transition.snapShoot()
    transition.start(delayed)
}

fun List<View>.animationTransitionForEach(
    startState: ((Int,View)->Unit)? = null,
    delayeds: ((Int,View)->Long)? = null,
    durations: (Int,View)->Long = { _,_ -> 300L },
    interpolators: (Int,View)->Interpolator = {_,_ ->AccelerateDecelerateInterpolator()},
    endState: View.()->Unit) {
    forEachIndexed { i, view ->
        startState?.invoke(i, view)
        val duration = durations.invoke(i, view)
        val interpolator = interpolators.invoke(i, view)
        // Without delayeds every view starts at once; {i, _ -> i * 50L} would stagger them 0, 50,
        // 100 ms.
        val delayed = delayeds?.invoke(i, view)?:0
        view.animationTransition(duration, interpolator, delayed){
            endState.invoke(view)
        }
    }
}

fun View.clearTransition(){
    (this.tag as? XAnimationTransition)?.cancel()
}

fun View.isInTransition(): Boolean{
    // False when the tag holds no transition or its engineAnimator is null.
    return (this.tag as? XAnimationTransition)?.engineAnimator?.isRunning?:false
}
