/*
 * Supplies a composable lambda for an AnimatedVisibility slot that draws one drawable resource,
 * cropped to fill all the available space, with no content description.
 */
package com.lormeren.video.business.home

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

/**
 * Uses the same drawable id as the default of HomeBanner.ImageBanner, which fallbackBanners
 * builds.
 */
internal val AnimatedImageSlot: @Composable AnimatedVisibilityScope.() -> Unit = {
    Image(
        painter = painterResource(2131230976), contentDescription = null,
        modifier = Modifier.fillMaxSize(1.0F), contentScale = ContentScale.Crop,
    )
}
