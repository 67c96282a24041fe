/*
 * Lays out the video preview screen from top to bottom: a back icon at the top right, the screen
 * title, then a video player filling the remaining height with a playback toolbar overlaid at its
 * bottom. Every piece of playback state arrives from the caller as a MutableState holder, so the
 * player listener, the player and the toolbar all read and write the same values. Player creation
 * goes through PlayerSetupAction with the listener and player holders. Toolbar taps and seeks go
 * through action objects bound to the same holders.
 */
package com.lormeren.video.business.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.R
import com.lormeren.video.business.ralmevel.RalmeVelDispatchAction
import com.lormeren.video.business.home.UrlVideoPlayer
import com.lormeren.video.composable.ToolBar
import com.lormeren.video.composable.ToolBarType
import com.lormeren.video.composable.FontSizeRange
import com.lormeren.video.composable.AutoSizeText
import com.lormeren.video.extension.noRipperClick
import com.google.android.exoplayer2.ExoPlayer
import widget.VerticalSpacer

@Composable
fun PreviewScreenContent(
    screen: VideoPreviewScreen,
    playerListener: MutableState<PlayerStateListener>,
    player: MutableState<ExoPlayer?>,
    isPlaying: MutableState<Boolean>,
    duration: MutableState<Long>,
    position: MutableState<Long>,
    resumeAfterSeek: MutableState<Boolean>,
    paddingValues: PaddingValues
) {
    val bgColor = Color(0xFF0A0A0D)
    val commonPadding = 16.dp
    // Only the bottom inset is padded on the column, after the background, so the dark background
    // still reaches both screen edges; the top inset is added to the back button row instead.
    Column(
        modifier = Modifier
            .background(bgColor)
            .padding(bottom = paddingValues.calculateBottomPadding()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 返回按钮
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = paddingValues.calculateTopPadding() + commonPadding, end = commonPadding),
            contentAlignment = Alignment.CenterEnd
        ) {
            // Keyed on screen, so a new back action is built only when a different screen instance
            // is passed; the 1 is handed to RalmeVelDispatchAction unchanged.
            val onBack = remember(screen) { RalmeVelDispatchAction(screen, 1) }
            Image(
                painter = painterResource(id = R.drawable.icon_back_common),
                contentDescription = null,
                modifier = Modifier
                    .size(28.dp)
                    .noRipperClick(onClick = { onBack.invoke() }),
                colorFilter = ColorFilter.tint(color = Color.White)
            )
        }
        // VerticalSpacer takes an Int, so the 16.dp spacing is passed as its raw value 16.
        VerticalSpacer(commonPadding.value.toInt())
        // Nothing is drawn for the title while its state holds null, but the spacers above and
        // below it still remain.
        screen.title.value?.let { title ->
            AutoSizeText(
                text = title.toString(),
                fontSizeRange = FontSizeRange(min = 10.sp, max = 16.sp),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = commonPadding)
                    .wrapContentHeight(),
                // 文本颜色为白色
                textColor = Color.White,
                fontWeight = FontWeight.W800,
                maxLines = 1
            )
        }
        VerticalSpacer(commonPadding.value.toInt())
        // 视频预览，占满中间剩余空间
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            // The player is composed only once a URL is present; the toolbar further down is shown
            // either way.
            screen.url.value?.let { url ->
                val onPlayStateChanged = remember { ConsumeBooleanAction() }
                val onPlayerCreated = remember { PlayerSetupAction(playerListener, player) }
                UrlVideoPlayer(
                    modifier = Modifier.fillMaxSize(),
                    url = url.toString(),
                    onRenderedFirstFrame = { onPlayStateChanged.invoke(it) },
                    onPlayerCreated = onPlayerCreated,
                )
            }
            // Keyless remember means these actions keep the holder instances passed on first
            // composition; if the caller later passes different MutableState objects, the actions
            // still hold the old ones.
            val togglePlay = remember { PlayPauseAction(0, isPlaying, player) }
            // seekTo and resumePlayback receive the same resumeAfterSeek holder, which links a
            // seek drag to what runs when the drag finishes.
            val seekTo = remember { SeekPlayerAction(isPlaying, resumeAfterSeek, player, position) }
            val resumePlayback = remember { ResumePlaybackAction(resumeAfterSeek, player) }
            // Reading isPlaying.value, duration.value and position.value here subscribes this
            // composable to those states, so updates from the listener recompose the toolbar.
            ToolBar(
                modifier = Modifier.align(Alignment.BottomCenter),
                type = ToolBarType.VIDEO_CONTROLLER,
                playBtnColor = Color.White,
                thumbColor = Color.White,
                activeTrackColor = Color.White,
                inactiveTrackColor = Color(0xFFAAAABD),
                durationTextColor = Color.White,
                isPlaying = isPlaying.value,
                onClickPlay = { togglePlay.invoke() },
                videoDuration = duration.value,
                videoCurrPos = position.value,
                onSeekChange = { seekPos -> seekTo.invoke(seekPos) },
                onSeekFinished = { resumePlayback.invoke() },
            )
        }
        VerticalSpacer(commonPadding.value.toInt())
    }
}
