package com.lormeren.video.business.facetune

import androidx.compose.runtime.Composable

/**
 * Composable content that renders nothing.
 */
@Composable
fun EmptyComposableContent() {
}
