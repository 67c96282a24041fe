/*
 * A Compose screen for removing a watermark: an AppScaffold with a top bar wraps a full-size
 * ConstraintLayout, whose body comes from ConstraintLayoutBody. The screen holds no state of its
 * own. Playback position, loading, selection and enabled flags come in as parameters, and clicks,
 * seeks and selector changes go back out through callbacks. ConstraintLayoutBody hands everything
 * to VideoControlsConstraintContent and replaces missing optional callbacks with no-ops. The
 * previews render the screen with no media, and the confirm dialog with two different message
 * resources.
 */
@file:JvmName("VideoRemoveWatermarkScreenViewKt")
package com.lormeren.video.business.rmwatermark.video

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.F0_2
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import com.lormeren.video.composable.AppScaffold
import com.lormeren.video.composable.SelectedState
import com.lormeren.video.composable.TopBarContentType
import com.lormeren.video.composable.TopBarWithResIds
import com.lormeren.video.dialog.showConfirmDialog
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import androidx.compose.ui.graphics.Color
import theme.themeColors

@Composable
@Preview
fun VideoRemoveWatermarkScreenViewPreview() {
    // Previews with no media source and a start and end time of zero; every callback does nothing.
    VideoRemoveWatermarkScreenView(
        mediaSource = null,
        startMillis = 0,
        endMillis = 0,
        onSelectorChanged = {},
        onBackButtonClick = {},
        onSaveButtonClick = {},
        renderContent = {}
    )
}

/**
 * With the defaults the selector starts at SelectedState.Right and enabled is false; enabled sets
 * the save button's state and is also passed down to the body.
 */
@Composable
fun VideoRemoveWatermarkScreenView(
    mediaSource: MediaItem? = null,
    showBorder: Boolean = false,
    enabled: Boolean = false,
    selectedState: SelectedState = SelectedState.Right,
    isLoading: Boolean = false,
    startMillis: Long = 0,
    endMillis: Long = 0,
    onStart: (() -> Unit)? = null,
    onSeek: ((Long) -> Unit)? = null,
    onPlay: (() -> Unit)? = null,
    onSelectorChanged: (SelectedState) -> Unit,
    onBackButtonClick: () -> Unit,
    onSaveButtonClick: () -> Unit,
    renderContent: @Composable () -> Unit
) {
    // The top bar takes resource ids for the left icon button, the title and the right text
    // button. Its left click goes to onBackButtonClick, its right click goes to onSaveButtonClick,
    // and the right button's enabled state follows enabled.
    AppScaffold(
        topBar = {
            TopBarWithResIds(
                leftRes = 2131887277,
                titleRes = 2131886745,
                leftContentType = TopBarContentType.ICON_BUTTON,
                rightContentType = TopBarContentType.TEXT_BUTTON,
                rightRes = 2131886784,
                containerColor = Color(F0_2.h.toULong()),
                rightEnabled = enabled,
                onLeftClick = onBackButtonClick,
                onRightClick = onSaveButtonClick,
            )
        }
    ) { innerPadding ->
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .background(themeColors.background)
                .padding(innerPadding)
        ) {
            // Runs in the scope of a ConstraintLayout that fills the screen with the theme
            // background. The scaffold's innerPadding insets that layout, so the body sits clear
            // of the top bar.
            ConstraintLayoutBody(
                mediaSource = mediaSource,
                isLoading = isLoading,
                onStart = onStart,
                startMillis = startMillis,
                endMillis = endMillis,
                onSeek = onSeek,
                onPlay = onPlay,
                selectedState = selectedState,
                onSelectorChanged = onSelectorChanged,
                enabled = enabled,
                renderContent = renderContent,
                showBorder = showBorder,
            )
        }
    }
}

@Composable
@Preview
fun VideoRemoveWatermarkConfirmDialogPreview() {
    // Shows the confirm dialog with four resource ids, two empty handlers and cancelable set to
    // true; the alert preview below differs only in the second id.
    showConfirmDialog(2131886700, 2131886746, 2131886773, 2131886327, {}, {}, cancelable = true)
}

@Composable
@Preview
fun VideoRemoveWatermarkAlertDialogPreview() {
    showConfirmDialog(2131886700, 2131886747, 2131886773, 2131886327, {}, {}, cancelable = true)
}

/**
 * The body of the screen's ConstraintLayout: the media area, the playback toolbar for videos and
 * the compare switch, laid out by [VideoControlsConstraintContent] in this scope. isLoading is the
 * playing flag, startMillis and endMillis the position and duration, showBorder the cover flag.
 */
@Composable
internal fun ConstraintLayoutScope.ConstraintLayoutBody(
    mediaSource: MediaItem?,
    isLoading: Boolean,
    onStart: (() -> Unit)?,
    startMillis: Long,
    endMillis: Long,
    onSeek: ((Long) -> Unit)?,
    onPlay: (() -> Unit)?,
    selectedState: SelectedState,
    onSelectorChanged: (SelectedState) -> Unit,
    enabled: Boolean,
    renderContent: @Composable () -> Unit,
    showBorder: Boolean,
) {
    // Builds the content with this scope, a 0 and an empty lambda ahead of the screen's own
    // arguments, turns null optional callbacks into no-op lambdas, and invokes the result at once
    // with the current composer. renderContent is cast to the (Composer, Int) -> Unit form that
    // this call takes.
    @Suppress("UNCHECKED_CAST")
    VideoControlsConstraintContent(
        this,
        0,
        {},
        mediaSource,
        isLoading,
        onStart ?: {},
        startMillis,
        endMillis,
        onSeek ?: {},
        onPlay ?: {},
        selectedState,
        onSelectorChanged,
        enabled,
        renderContent as (Composer, Int) -> Unit,
        showBorder
    ).invoke(currentComposer, 0)
}
