/*
 * Drives the scan line's Animatable in an endless linear sweep toward 1f and back, unless
 * allAnimationEnd is already true when the function is called.
 */
package com.lormeren.video.business.rmbg

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing

internal suspend fun runScanAnimation(
    allAnimationEnd: Boolean,
    scanningAnimatable: Animatable<Float, AnimationVector1D>,
) {
    // Sweep the scan line back and forth until all animations have ended
    if (!allAnimationEnd) {
        // Each 1000 ms leg alternates between the starting value and 1f. The flag is read only
        // once, and this call suspends until its coroutine is cancelled.
        scanningAnimatable.animateTo(
            1.0f,
            infiniteRepeatable(
                tween(
                    durationMillis = 1000,
                    easing = LinearEasing
                ),
                RepeatMode.Reverse
            )
        )
    }
}
