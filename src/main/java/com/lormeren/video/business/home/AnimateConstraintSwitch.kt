/*
 * Reads constraint sets from the channel until it closes and switches between two slots. Each new
 * set goes into the slot not on screen, progress animates to the direction value, and then
 * direction flips. The three states are shared with the caller.
 */
package com.lormeren.video.business.home

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSet as j_2
import kotlinx.coroutines.channels.Channel

internal suspend fun Channel<j_2>.animateConstraintSwitch(
    direction: MutableState<Int>,
    progress: Animatable<Float, AnimationVector1D>,
    animationSpec: AnimationSpec<Float>,
    finishedAnimationListener: (() -> Unit)?,
    startConstraint: MutableState<j_2?>,
    endConstraint: MutableState<j_2?>,
) {
    for (constraints in this) {
        // Prefer the most recent pending constraint set, if any
        val newConstraints = this.tryReceive().getOrNull() ?: constraints

        // With direction 1, progress rests at 0 on the start set, so a set equal to that one needs
        // no animation.
        if ((if (direction.value == 1) startConstraint else endConstraint).value == newConstraints) {
            continue
        }
        if (direction.value == 1) {
            endConstraint.value = newConstraints
        } else {
            startConstraint.value = newConstraints
        }

        progress.animateTo(
            targetValue = direction.value.toFloat(),
            animationSpec = animationSpec,
        )

        // Flipped only after animateTo returns, so the next set targets the other slot.
        direction.value = if (direction.value == 1) 0 else 1

        finishedAnimationListener?.invoke()
    }
}
