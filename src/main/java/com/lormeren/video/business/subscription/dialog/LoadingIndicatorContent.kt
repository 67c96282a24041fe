/*
 * Builds the loading overlay: a full-screen translucent backdrop centred on a rounded 72 dp panel
 * that holds a 40 dp Lottie animation, both tinted from the dark theme's bg_b colour.
 * SubscriptionDialogContent.loadingContent returns this value, and LoadingDialog renders it as its
 * view.
 */
package com.lormeren.video.business.subscription.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.lormeren.video.composable.LottieOverlay
import app.corner.CornerSizes
import app.theme.ThemeColorAccessors

/**
 * 仅显示加载指示器的界面的 Composable 实现
 */
object LoadingIndicatorContent {

    val instance: @Composable () -> Unit
        get() {
            return {
                // The backdrop uses alpha 0.6 so content underneath stays faintly visible, and
                // fillMaxSize spreads it over the whole dialog area.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(ThemeColorAccessors.darkColors.bg_b.copy(alpha = 0.6f)),
                    contentAlignment = Alignment.Center
                ) {
                    // The panel's 0.7 tint sits on top of the 0.6 backdrop, so it looks darker.
                    // The clip comes before the background so the fill follows the 16 rounded
                    // corners.
                    Box(
                        modifier = Modifier
                            .size(72.dp)
                            .clip(CornerSizes.roundedCorners(16f))
                            .background(ThemeColorAccessors.darkColors.bg_b.copy(alpha = 0.7f)),
                        contentAlignment = Alignment.Center
                    ) {
                        // This leaves (72 - 40) / 2 = 16 dp of margin on each side inside the
                        // panel.
                        LottieOverlay(
                            modifier = Modifier.size(40.dp),
                        )
                    }
                }
            }
        }
}
