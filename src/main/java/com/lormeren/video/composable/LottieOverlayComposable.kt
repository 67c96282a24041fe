package com.lormeren.video.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier

/**
 * LottieOverlay (LottieOverlayKt, compiled Compose in Java) as Kotlin screens call it: the looping
 * loading animation, clipped to its bounds (the Java default, defaults bit 4).
 */
@Composable
fun LottieOverlay(modifier: Modifier = Modifier) =
    LottieOverlayKt.LottieOverlay(modifier, true, currentComposer, 0, 4)
