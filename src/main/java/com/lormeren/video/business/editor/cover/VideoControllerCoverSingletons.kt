package com.lormeren.video.business.editor.cover

import androidx.compose.runtime.Composable

/**
 * Shared composable lambdas of the cover views.
 */
internal object VideoControllerCoverSingletons {
    /** The skin-tone swatch shows only its Surface colour and border, with no content inside. */
    val skinColorItemContent: @Composable () -> Unit = {}
}
