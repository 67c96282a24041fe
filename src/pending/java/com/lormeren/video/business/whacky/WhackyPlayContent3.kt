/*
 * Draws the whacky play screen inside a BoxWithConstraints: a black backdrop, a gradient over it,
 * the themed main content, and on top a loading or failure overlay chosen by the UI phase. It
 * derives the hero media height from the box's max height and passes it, with the other inputs, to
 * WhackyPlayContent2. The class serves wherever a composable lambda taking the constraints scope
 * is expected.
 */
package com.lormeren.video.business.whacky

import com.lormeren.video.R
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lormeren.video.business.home.MaterialCenterVideoFile

class WhackyPlayContent3(
    val fillAvailableHeight: Boolean,
    val phase: WhackyPlayStateHolder.UiPhase,
    val loadingMessageRes: Int,
    val failureMessage: String?,
    val onRetry: () -> Unit,
    val onPrimaryAction: () -> Unit,
    val title: String,
    val content: @Composable () -> Unit,
    val subtitle: String?,
    val media: MaterialCenterVideoFile?,
    val coverUrl: String?,
    val mediaIndex: Int,
    val onSecondaryAction: () -> Unit,
    val shareText: String
) : @Composable (BoxWithConstraintsScope) -> Unit {
    @Composable
    override fun invoke(scope: BoxWithConstraintsScope) {
        val systemBars = WindowInsets.systemBars.asPaddingValues()
        // Height left for the hero media once insets and the surrounding controls are taken out
        val heroAvailablePadding =
            scope.maxHeight -
                systemBars.calculateTopPadding() -
                WhackyPlayScreenComposables.badgeTextSize -
                WhackyPlayScreenComposables.coverSize -
                systemBars.calculateBottomPadding() -
                WhackyPlayScreenComposables.spinnerBoxSize -
                WhackyPlayScreenComposables.loadingSize -
                WhackyPlayScreenComposables.primaryControlSize
        // When filling available height, the hero takes the leftover space, capped at the standard
        // hero height and floored at zero. For example, a 700dp max height minus 500dp of insets
        // and controls leaves 200dp, which is used if it is below the standard height, and a
        // negative leftover becomes 0dp. Otherwise the fixed standard height is used whatever the
        // screen size.
        val heroHeight = if (fillAvailableHeight) {
            heroAvailablePadding.coerceAtMost(WhackyPlayScreenComposables.heroHeight).coerceAtLeast(0.dp)
        } else {
            WhackyPlayScreenComposables.heroHeight
        }

        // Children of a BoxWithConstraints stack in call order, so the black fill, the gradient,
        // the content and the overlay are layered from bottom to top.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFF000000)),
        )
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(WhackyPlayScreenComposables.gradientBrush),
        )

        ThemeProvider(
            WhackyPlayContent2(
                fillAvailableHeight,
                phase,
                heroHeight,
                onPrimaryAction,
                title,
                content,
                subtitle,
                media,
                coverUrl,
                mediaIndex,
                onSecondaryAction,
                shareText,
            ),
        )

        when (phase) {
            WhackyPlayStateHolder.UiPhase.Loading -> WhackyPlayScreenComposables.ShowLoadingState(loadingMessageRes)

            // Falls back to a string resource when no failure message is given, and other phases
            // show no overlay.
            WhackyPlayStateHolder.UiPhase.Failure ->
                WhackyPlayScreenComposables.ShowFailureMessage(
                    message = failureMessage ?: stringResource(R.string.data_head_portrait_tip_get_rw),
                    onRetry = onRetry,
                )

            else -> Unit
        }
    }
}
