/*
 * Lays out the enhance screen's bottom control panel as a black column pinned above the navigation
 * bar: an optional playback toolbar, an optional share button and a three-way tab selector. The
 * composable holds no state of its own; the caller supplies the selected tab and playback values
 * and receives changes through callbacks, so the selection moves only when the caller feeds the
 * new state back in. A preview renders it with the left tab selected and no export action.
 */
@file:JvmName("VideoEnhanceControls")
package com.lormeren.video.business.enhance.video

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.R
import com.lormeren.video.composable.SelectedState
import com.lormeren.video.composable.TabSelector
import com.lormeren.video.composable.ToolBar
import com.lormeren.video.composable.ToolBarType
import app.theme.AppTheme
import theme.appColors

@Composable
fun EnhanceControls(
    selectedState: SelectedState,
    onSelectorChanged: (SelectedState) -> Unit,
    onExportClick: (() -> Unit)? = null,
    isPlaying: Boolean = false,
    isMuted: Boolean = false,
    currentPosition: Long = 0,
    duration: Long = 0,
    onPlayClick: () -> Unit = {},
    onSeek: (Long) -> Unit = {},
    onPreviewClick: () -> Unit = {}
) {
    // Maps the selection to the tab index TabSelector expects; None becomes index 2, the inverse
    // of the mapping in onSelect below.
    val selectorIndex = when (selectedState) {
        SelectedState.Left -> 0
        SelectedState.Right -> 1
        SelectedState.None -> 2
    }

    // Fills the screen only to place the column at the bottom; the navigation bar inset keeps the
    // panel above the system buttons.
    Box(modifier = Modifier
        .fillMaxSize()
        .padding(WindowInsets.navigationBars.asPaddingValues()),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Without a share button the bottom padding grows from 16 to 28 dp, giving the selector
        // extra space beneath it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(Color.Black, RectangleShape)
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = if (onExportClick == null) 28.dp else 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The playback toolbar is composed only while isPlaying is true; releasing the seek
            // bar calls onPreviewClick.
            if (isPlaying) {
                ToolBar(
                    modifier = Modifier.fillMaxWidth(),
                    type = ToolBarType.VIDEO_CONTROLLER,
                    // Callers pass the player's playing state in this slot; it picks the play or pause icon.
                    isPlaying = isMuted,
                    onClickPlay = onPlayClick,
                    videoCurrPos = currentPosition,
                    videoDuration = duration,
                    onSeekChange = onSeek,
                    onSeekFinished = onPreviewClick,
                    bottomPadding = 20.dp
                )
            }
            // A null onExportClick both hides the share button and switches the column's bottom
            // padding to 28 dp.
            if (onExportClick != null) {
                Text(
                    text = stringResource(R.string.share_action_share),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color(0xFF2A2C31), RectangleShape)
                        .clickable(onClick = onExportClick)
                        .padding(horizontal = 12.dp, vertical = 10.dp),
                    color = appColors().textPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center
                )
            }
            // Any index other than 0 or 1 maps to None, so an out-of-range index clears the
            // selection instead of failing.
            TabSelector(
                Modifier,
                selectedIndex = selectorIndex,
                onSelect = { index ->
                    val state =
                        when (index) {
                            0 -> SelectedState.Left
                            1 -> SelectedState.Right
                            else -> SelectedState.None
                        }
                    onSelectorChanged(state)
                }
            )
        }
    }
}

/**
 * The preview passes only the required arguments, so both the toolbar and the share button stay
 * hidden.
 */
@Preview(heightDp = 400)
@Composable
fun VideoEnhancePreview() {
    AppTheme.applyTheme(true) {
        EnhanceControls(selectedState = SelectedState.Left, onSelectorChanged = {})
    }
}
