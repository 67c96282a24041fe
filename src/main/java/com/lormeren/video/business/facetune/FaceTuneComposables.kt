package com.lormeren.video.business.facetune

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

/**
 * Reusable composable lambdas of the face tune screen.
 */
object FaceTuneComposables {

    /**
     * A composable that renders nothing.
     */
    val emptyComposable: @Composable () -> Unit = { EmptyComposableContent() }

    /**
     * A small circular surface shown inside an AnimatedVisibility scope.
     */
    val surfaceComposable: @Composable AnimatedVisibilityScope.() -> Unit = { AnimatedSurfaceContent() }

    /**
     * A composable that renders nothing.
     */
    val placeholderComposable: @Composable () -> Unit = { PlaceholderComposableContent() }
}
