/*
 * Groups the title and subtitle item bodies in one object, so the list builder can pass them as
 * item content.
 */
package com.lormeren.video.business.subscription.detain

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object DetainmentComposables {
    val titleContent: @Composable LazyItemScope.() -> Unit = DetainTitleContent.instance

    val subtitleContent: @Composable LazyItemScope.() -> Unit = DetainSubtitleContent.instance
}
