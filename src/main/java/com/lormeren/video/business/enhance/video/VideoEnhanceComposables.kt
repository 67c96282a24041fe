/*
 * Builds the enhance screen's layout: an AppScaffold whose optional top bar has a leading icon
 * button and a trailing text button, above a full-size ConstraintLayout body. The body delegates
 * its drawing to VideoEnhanceScreenViewConstraintContentLambda, passing the caller's content,
 * padding, tool bar type and playback values. Null play, seek and seek-finished callbacks reach
 * that lambda as empty ones, so callers may omit them. The elevated flag turns the bar and the
 * body black with a white bar tint, and transparent forces the dark theme. Two preview composables
 * show the layout with empty callbacks and a vertical confirm dialog.
 */
package com.lormeren.video.business.enhance.video

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.lormeren.video.composable.AppScaffold
import com.lormeren.video.composable.ToolBarType
import com.lormeren.video.composable.TopBarContentType
import com.lormeren.video.composable.TopBarWithResIds
import com.lormeren.video.dialog.AlertDialogStyle
import com.lormeren.video.dialog.showConfirmDialog
import theme.LocalDarkTheme
import theme.appColors

/**
 * Preview with the video controller bar type, the save action enabled and every callback empty, so
 * no playback state or progress is wired in; JvmName exposes it on the JVM as VideoEnhanceToolBar.
 */
@JvmName("VideoEnhanceToolBar")
@Composable
fun VideoEnhanceToolBarLayoutPreview() {
    VideoEnhanceToolBarLayout(
        type = ToolBarType.VIDEO_CONTROLLER,
        showLeading = true,
        onLeadingContentClick = {},
        onTrailingContentClick = {},
        renderContent = {}
    )
}

/**
 * Scaffold with the enhance top bar above a body that lays out renderContent and the video's
 * play/seek bar.
 */
@Composable
fun VideoEnhanceToolBarLayout(
    type: ToolBarType?,
    titleRes: Int = 2131886731,
    showLeading: Boolean,
    onLeadingContentClick: () -> Unit,
    onTrailingContentClick: () -> Unit,
    trailingVisible: Boolean = false,
    containerColor: Long = 0L,
    contentColor: Long = 0L,
    onLeadingAction: (() -> Unit)? = null,
    onProgress: ((Long) -> Unit)? = null,
    onTrailingAction: (() -> Unit)? = null,
    renderContent: @Composable () -> Unit,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    leadingVisible: Boolean = true,
    centered: Boolean = true,
    bordered: Boolean = false,
    elevated: Boolean = false,
    transparent: Boolean = false,
    gradient: Boolean = false,
    onBackClick: () -> Unit = {}
) {
    val density = LocalDensity.current
    // Previews have no app theme, so they follow the system setting
    val darkTheme = transparent || if (LocalInspectionMode.current) isSystemInDarkTheme() else LocalDarkTheme.current
    // The top bar is composed only when leadingVisible is true, and the body renders either way.
    // darkTheme is true whenever transparent is set, because the || short-circuits before the
    // inspection-mode check.
    AppScaffold(
        topBar = {
            if (leadingVisible) {
                // Elevated gives a white title and icon tint, otherwise the app's primary text
                // color.
                val tint = if (elevated) Color.White else appColors().textPrimary
                // The trailing text stays white in every mode, matching the black right background
                // set below.
                val trailingTextColor = Color.White
                // Same rule as the body background, so the bar and the body share one color: black
                // when elevated, otherwise the app background.
                val background = if (elevated) Color.Black else appColors().background
                TopBarWithResIds(
                    titleRes = titleRes,
                    leftRes = 2131887277,
                    rightRes = 2131886784,
                    leftColor = tint,
                    onLeftClick = onLeadingContentClick,
                    onRightClick = onTrailingContentClick,
                    leftContentType = TopBarContentType.ICON_BUTTON,
                    rightContentType = TopBarContentType.TEXT_BUTTON,
                    titleColor = tint,
                    rightBackgroundColor = Color.Black,
                    rightColor = trailingTextColor,
                    // showLeading gates the save action on the right.
                    rightEnabled = showLeading,
                    titleAlignStart = !centered,
                    containerColor = background
                )
            }
        },
        darkTheme = darkTheme,
        content = { padding ->
            val background = if (elevated) Color.Black else appColors().background
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxSize()
                    .background(background)
                    .padding(padding)
            ) {
                // renderContent inside the animated contentPadding, and the play/seek bar of the
                // type: trailingVisible is the playing flag, containerColor and contentColor the
                // position and duration, onLeadingAction, onProgress and onTrailingAction play,
                // seek and seek finished; elevated (AI repair) gives the bar the AI repair chrome.
                @Suppress("UNCHECKED_CAST")
                VideoEnhanceScreenViewConstraintContentLambda(
                    this, 0, {}, contentPadding, elevated, type, renderContent as (Composer, Int) -> Unit,
                    trailingVisible, onLeadingAction ?: {}, containerColor, contentColor, onProgress ?: {},
                    onTrailingAction ?: {}
                ).invoke(currentComposer, 0)
            }
        }
    )
}

/**
 * Preview of a cancelable confirm dialog in the vertical style, with fixed text arguments and two
 * empty handlers so no button does anything; JvmName exposes it as VideoEnhanceAlertDialog.
 */
@JvmName("VideoEnhanceAlertDialog")
@Composable
fun VideoEnhanceDialogPreview() {
    showConfirmDialog(
        2131886258,
        2131886257,
        2131886773,
        2131886295,
        {},
        {},
        cancelable = true,
        style = AlertDialogStyle.VERTICAL
    )
}
