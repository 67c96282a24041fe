package com.lormeren.video.business.makeup

import android.net.Uri
import android.util.Range
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.lormeren.video.R
import com.lormeren.video.business.editor.tab.makeup.MakeupItem
import com.lormeren.video.composable.ProgressSeekBarView
import com.lormeren.video.composable.ToolBar
import com.lormeren.video.composable.ToolBarType
import com.lormeren.video.data.database.entity.MakeUpEntity
import com.lormeren.video.utils.ColorUtils
import theme.themeColors

/**
 * The makeup screen: the media kit's render view ([renderContent], given the background colour as
 * hex), the picked media as a cover until the player shows it, the play and compare bar, the
 * intensity bar of the selected makeup and the row of makeups. Items report themselves once seen
 * ([onItemViewed]); a tap picks one ([onItemClick]).
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun MakeupScreenView(
    uri: Uri?,
    toolBarType: ToolBarType,
    showMediaImageCover: Boolean,
    isSubscriber: Boolean,
    showProTipsBanner: Boolean,
    videoCurrPos: Long,
    videoDuration: Long,
    tipsRes: Int?,
    onPlay: () -> Unit,
    onExport: () -> Unit,
    isPlaying: Boolean,
    onPause: () -> Unit,
    onSeek: (Int) -> Unit,
    onSeekFinished: () -> Unit,
    onCompare: (Boolean) -> Unit,
    selectedId: String?,
    selectedProgress: Int?,
    progressRange: Range<Int>?,
    onItemViewed: (MakeUpEntity) -> Unit,
    onItemClick: (MakeUpEntity) -> Unit,
    onProgressChange: (Int) -> Unit,
    entities: List<MakeUpEntity>,
    onProTipsClick: () -> Unit,
    renderContent: @Composable (String) -> Unit,
) {
    val colors = themeColors
    val listState = rememberLazyListState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.common_save_action),
                modifier = Modifier
                    .background(colors.content, RoundedCornerShape(16.dp))
                    .clickable(onClick = onExport)
                    .padding(horizontal = 16.dp, vertical = 6.dp),
                color = colors.background,
                fontSize = 14.sp
            )
        }
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
        ) {
            renderContent(ColorUtils.colorToHex(colors.background))
            if (showMediaImageCover && uri != null) {
                GlideImage(
                    model = uri,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit
                )
            }
            tipsRes?.let {
                Text(
                    text = stringResource(it),
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = 12.dp)
                        .background(colors.background.copy(alpha = 0.8f), RoundedCornerShape(12.dp))
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                    color = colors.content,
                    fontSize = 12.sp
                )
            }
            // A pro makeup shown to a non-subscriber: the banner leads to the subscription hint.
            if (showProTipsBanner && !isSubscriber) {
                Text(
                    text = stringResource(R.string.pro),
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 12.dp)
                        .background(colors.content, RoundedCornerShape(12.dp))
                        .clickable(onClick = onProTipsClick)
                        .padding(horizontal = 16.dp, vertical = 6.dp),
                    color = colors.background,
                    fontSize = 12.sp
                )
            }
        }
        ToolBar(
            modifier = Modifier,
            type = toolBarType,
            onCompare = onCompare,
            isPlaying = isPlaying,
            onClickPlay = if (isPlaying) onPause else onPlay,
            videoCurrPos = videoCurrPos,
            videoDuration = videoDuration,
            onSeekChange = { onSeek(it.toInt()) },
            onSeekFinished = onSeekFinished
        )
        // The "none" makeup has no intensity, so the bar is hidden while it is selected.
        if (selectedProgress != null && progressRange != null) {
            ProgressSeekBarView.progressSeekBar(
                progress = selectedProgress.toString(),
                progressInt = selectedProgress,
                progressValueListener = { info -> onProgressChange(info.progress) },
                startValue = progressRange.lower,
                endValue = progressRange.upper
            )
        }
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp),
            state = listState,
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            items(count = entities.size, key = { entities[it].mId }) { index ->
                val entity = entities[index]
                MakeupItem(
                    isSubscriber = isSubscriber,
                    listState = listState,
                    selectedId = selectedId,
                    makeup = entity,
                    onIntensityChange = { onItemClick(entity) },
                    onSelect = onItemViewed
                )
            }
        }
    }
}

/** The makeup screen's spinner, shown while the makeups load. */
@Composable
fun MakeupLoading() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = themeColors.content)
    }
}

/** The screen with no media and no makeups, for the preview. */
@Preview
@JvmName("MakeupScreen")
@Composable
fun MakeupScreenPreview() {
    MakeupScreenView(
        uri = null,
        toolBarType = ToolBarType.BOTH,
        showMediaImageCover = false,
        isSubscriber = false,
        showProTipsBanner = false,
        videoCurrPos = 0L,
        videoDuration = 0L,
        tipsRes = null,
        onPlay = {},
        onExport = {},
        isPlaying = false,
        onPause = {},
        onSeek = {},
        onSeekFinished = {},
        onCompare = {},
        selectedId = null,
        selectedProgress = null,
        progressRange = null,
        onItemViewed = {},
        onItemClick = {},
        onProgressChange = {},
        entities = emptyList(),
        onProTipsClick = {},
        renderContent = {},
    )
}
