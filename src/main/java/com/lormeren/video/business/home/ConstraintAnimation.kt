/*
 * Runs a two-slot constraint transition: each received set goes into the slot not on screen,
 * progress animates toward it, then direction flips.
 */
package com.lormeren.video.business.home

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSet
import kotlinx.coroutines.channels.Channel

//约束切换时执行过渡动画
private suspend fun animateConstraintChanges(
    channel: Channel<ConstraintSet>,
    direction: MutableState<Int>,
    progress: Animatable<Float, AnimationVector1D>,
    animationSpec: AnimationSpec<Float>,
    finishedAnimationListener: (() -> Unit)?,
    startConstraint: MutableState<ConstraintSet>,
    endConstraint: MutableState<ConstraintSet>
) {
    for (constraintSet in channel) {
        // If another set is already queued it replaces this one, so of two pending sets only the
        // later animates.
        val newConstraintSet = channel.tryReceive().getOrNull() ?: constraintSet
        // Direction 1 means progress rests at 0 with start shown; direction 0 means it rests at 1
        // with end shown.
        val currentConstraintSet = if (direction.value == 1) {
            startConstraint.value
        } else {
            endConstraint.value
        }
        if (newConstraintSet != currentConstraintSet) {
            if (direction.value == 1) {
                endConstraint.value = newConstraintSet
            } else {
                startConstraint.value = newConstraintSet
            }
            // The loop suspends here, so sets sent mid-animation wait in the channel.
            progress.animateTo(direction.value.toFloat(), animationSpec)
            direction.value = if (direction.value == 1) 0 else 1
            finishedAnimationListener?.invoke()
        }
    }
}
