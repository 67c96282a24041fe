package com.lormeren.video.business.album

import android.net.Uri
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.lormeren.video.R
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import iconfont.IconFontText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private val screenBackground = Color(0xFF0D0E10)
private val cellBackground = Color(0xFF24262B)
private val titleColor = Color.White
private val accentColor = Color(0xFF3D7BFF)

/** The album's palette: selected tab and marks, unselected tab text, light glyphs. */
internal val colorAccent = accentColor
internal val colorGreen = Color(0xFF8C9A93)
internal val colorLightGray = Color(0xFFBDC0C6)
private val tipsBackground = Color(0xFF3D7BFF)
private val proBackground = Color(0xFFFFC83D)
private val scrimColor = Color(0x66000000)

/**
 * The album picker: a title bar, the bucket tabs and the media grid. In batch add mode the grid
 * marks the chosen items with their order and the multi-selector sheet lists them at the bottom.
 */
@Composable
fun AlbumScreenView(
    title: String,
    showSelectPermissionEntry: Boolean,
    selectedBucket: BucketItem?,
    buckets: List<BucketItem>,
    mediaItems: List<AlbumMediaItem>,
    onBucketSelected: (BucketItem) -> Unit,
    canSelect: suspend (AlbumMediaItem) -> Boolean,
    onMediaItemClick: (AlbumMediaItem) -> Unit,
    onBack: () -> Unit,
    showPro: Boolean,
    isEnhanceRoute: Boolean,
    supportsBatch: Boolean,
    showBatchTips: Boolean,
    isBatchAddMode: Boolean,
    onBatchAddModeClick: () -> Unit,
    onRequestPermission: () -> Unit,
    selectedItems: List<AlbumMediaItem>,
    onConfirm: () -> Unit,
    onRemoveSelected: (AlbumMediaItem) -> Unit,
    maxSelectCount: Int,
    requiredCount: Int?,
    mediaType: MediaType?,
    isSubscriber: Boolean,
    onMediaImport: () -> Unit,
    onExitBatchAddMode: () -> Unit,
    isVideoOnly: Boolean,
    isPermissionDenied: Boolean,
    showEmpty: Boolean = false,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(screenBackground)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            TintedButton(Modifier.padding(start = 12.dp), onBack, titleColor)
            Text(
                text = title,
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 8.dp),
                color = titleColor,
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            if (isBatchAddMode) {
                // Leaving batch mode drops the selection; the screen decides where that leads.
                Text(
                    text = stringResource(R.string.cancel),
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .clickable(onClick = onExitBatchAddMode),
                    color = titleColor,
                    fontSize = 14.sp,
                )
            } else if (supportsBatch) {
                Row(
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .clickable(onClick = onBatchAddModeClick),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    Text(
                        text = stringResource(R.string.album_batch_add),
                        color = titleColor,
                        fontSize = 14.sp,
                    )
                    // Batch enhancing is a paid feature: non-subscribers see the PRO mark.
                    if (showPro && isEnhanceRoute && !isSubscriber) {
                        Text(
                            text = stringResource(R.string.album_pro),
                            modifier = Modifier
                                .clip(RoundedCornerShape(4.dp))
                                .background(proBackground)
                                .padding(horizontal = 4.dp),
                            color = Color.Black,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }
        }
        if (showBatchTips && !isBatchAddMode) {
            BatchTips(onBatchAddModeClick)
        }
        if (showSelectPermissionEntry) {
            PermissionBanner(onRequestPermission, onRequestPermission, true)
        }
        AlbumMediaContent(
            selectedBucket,
            buckets,
            mediaItems,
            onBucketSelected,
            canSelect,
            onMediaItemClick,
            selectedItems,
            isBatchAddMode,
            maxSelectCount,
            isPermissionDenied,
            showEmpty,
            onRequestPermission,
            Modifier.weight(1f),
        )
        if (isBatchAddMode) {
            AlbumMultiSelectorView(
                Modifier,
                selectedItems,
                requiredCount ?: maxSelectCount,
                requiredCount,
                mediaType,
                isVideoOnly,
                onConfirm,
                onRemoveSelected,
            )
        }
    }
}

/** The bucket tabs above the grid, the grid itself, or the state shown instead of it. */
@Composable
fun AlbumMediaContent(
    selectedBucket: BucketItem?,
    buckets: List<BucketItem>,
    mediaItems: List<AlbumMediaItem>,
    onBucketSelected: (BucketItem) -> Unit,
    canSelect: suspend (AlbumMediaItem) -> Boolean,
    onMediaItemClick: (AlbumMediaItem) -> Unit,
    selectedItems: List<AlbumMediaItem>,
    isBatchAddMode: Boolean,
    maxSelectCount: Int,
    isPermissionDenied: Boolean,
    showEmpty: Boolean,
    onRequestPermission: () -> Unit,
    modifier: Modifier,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        if (buckets.isNotEmpty() && !isPermissionDenied) {
            BucketSelector(buckets, selectedBucket ?: buckets.first(), onBucketSelected)
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.Center,
        ) {
            when {
                isPermissionDenied -> PermissionDeniedContent(onRequestPermission)
                showEmpty -> EmptyAlbumPlaceholder(Modifier)
                else -> MediaGrid(
                    Modifier.fillMaxSize(),
                    mediaItems,
                    canSelect,
                    onMediaItemClick,
                    selectedItems,
                    isBatchAddMode,
                    4,
                    2f,
                    maxSelectCount,
                )
            }
        }
    }
}

/** One tab per bucket: its name over a bar that is coloured while the bucket is selected. */
@Composable
fun BucketSelector(
    buckets: List<BucketItem>,
    selectedBucket: BucketItem,
    onBucketSelected: (BucketItem) -> Unit,
) {
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp),
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.CenterVertically,
        content = BucketSegmentLazyRowContent(buckets, selectedBucket, onBucketSelected),
    )
}

@Composable
fun BucketTabItem(item: BucketItem, isSelected: Boolean, onClick: () -> Unit) {
    Column(
        modifier = Modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = onClick,
        ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = item.displayName,
            color = if (isSelected) titleColor else colorGreen,
            fontSize = 14.sp,
            fontWeight = if (isSelected) FontWeight.Medium else FontWeight.Normal,
            maxLines = 1,
        )
        Spacer(modifier = Modifier.height(4.dp))
        Box(
            modifier = Modifier
                .width(12.dp)
                .height(3.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(if (isSelected) accentColor else Color.Transparent)
        )
    }
}

/** The media in a grid of [columns] square cells [spacing] dp apart, newest first. */
@Composable
fun MediaGrid(
    modifier: Modifier,
    items: List<AlbumMediaItem>,
    canSelect: suspend (AlbumMediaItem) -> Boolean,
    onMediaItemClick: (AlbumMediaItem) -> Unit,
    selectedItems: List<AlbumMediaItem>,
    isBatchAddMode: Boolean,
    columns: Int,
    spacing: Float,
    maxSelectCount: Int,
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = modifier,
        contentPadding = PaddingValues(spacing.dp),
        horizontalArrangement = Arrangement.spacedBy(spacing.dp),
        verticalArrangement = Arrangement.spacedBy(spacing.dp),
    ) {
        val cell = MediaGridItemContent(items, canSelect, onMediaItemClick, selectedItems, maxSelectCount, isBatchAddMode)
        items(items.size, key = { index -> "${items[index].type}_${items[index].id}" }) { index ->
            cell(this, index)
        }
    }
}

/**
 * A photo cell. A tap runs [canSelect] first (it may show why the photo is refused) and passes
 * the photo on only when it is accepted.
 */
@Composable
fun ImageItemView(
    item: AlbumMediaItem.ImageMediaItem,
    canSelect: suspend (AlbumMediaItem) -> Boolean,
    onClick: (AlbumMediaItem.ImageMediaItem) -> Unit,
    currentSelectedList: List<AlbumMediaItem>,
    maxSelectCount: Int,
    isInBatchAddMode: Boolean,
    isDarkTheme: Boolean = true,
) {
    val scope = rememberCoroutineScope()
    val index = currentSelectedList.indexOf(item)
    val dimmed = index < 0 && currentSelectedList.size >= maxSelectCount
    MediaCell(item.uri, if (index >= 0) "${index + 1}" else null, dimmed, isInBatchAddMode, null, isDarkTheme) {
        scope.launch(block = ImageItemClickEffect(canSelect, item, onClick))
    }
}

/** A video cell; like a photo cell, with the video's length in its corner. */
@Composable
fun VideoItemView(
    item: AlbumMediaItem.VideoMediaItem,
    canSelect: suspend (AlbumMediaItem) -> Boolean,
    onClick: (AlbumMediaItem.VideoMediaItem) -> Unit,
    currentSelectedList: List<AlbumMediaItem>,
    maxSelectCount: Int,
    isInBatchAddMode: Boolean,
    isDarkTheme: Boolean = true,
) {
    val scope = rememberCoroutineScope()
    val index = currentSelectedList.indexOf(item)
    val dimmed = index < 0 && currentSelectedList.size >= maxSelectCount
    MediaCell(item.uri, if (index >= 0) "${index + 1}" else null, dimmed, isInBatchAddMode, item.duration, isDarkTheme) {
        scope.launch(block = VideoItemClickEffect(canSelect, item, onClick))
    }
}

/** The tap on a video cell: the video is passed on only when [canSelect] accepts it. */
internal class VideoItemClickEffect(
    private val canSelect: suspend (AlbumMediaItem.VideoMediaItem) -> Boolean,
    private val item: AlbumMediaItem.VideoMediaItem,
    private val onClick: (AlbumMediaItem.VideoMediaItem) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        selectVideoItem(item, canSelect, onClick)
    }
}

/** A cell that only knows whether its item is chosen, not its place in the selection. */
@Composable
fun MediaGridItem(item: AlbumMediaItem, isSelected: Boolean, columns: Int, isSelectionMode: Boolean, onClick: () -> Unit) {
    val durationMs = (item as? AlbumMediaItem.VideoMediaItem)?.duration
    MediaCell(item.uri, if (isSelected) "✓" else null, false, isSelectionMode, durationMs, columns > 0, onClick)
}

/**
 * In batch add mode a chosen item shows its mark (its place in the selection); once the selection
 * is full the other items are dimmed.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun MediaCell(
    uri: Uri,
    selectionMark: String?,
    dimmed: Boolean,
    isInBatchAddMode: Boolean,
    durationMs: Long?,
    isDarkTheme: Boolean,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .background(if (isDarkTheme) cellBackground else Color(0xFFF3F5FA))
            .clickable(onClick = onClick),
    ) {
        GlideImage(
            model = uri,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        if (durationMs != null) {
            Text(
                text = formatVideoDuration(durationMs),
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 6.dp, bottom = 4.dp),
                color = Color.White,
                fontSize = 11.sp,
            )
        }
        if (isInBatchAddMode) {
            if (dimmed) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(scrimColor)
                )
            }
            SelectionMark(selectionMark, Modifier.align(Alignment.TopEnd).padding(6.dp))
        }
    }
}

/** The place (from 1) of a chosen item, or an empty ring for an item that is not chosen (-1). */
@Composable
fun IndexBadge(index: Int, modifier: Modifier) {
    SelectionMark(if (index >= 0) "${index + 1}" else null, modifier)
}

/** A filled circle with the mark of a chosen item, or an empty ring when [mark] is null. */
@Composable
private fun SelectionMark(mark: String?, modifier: Modifier) {
    Box(
        modifier = modifier
            .size(20.dp)
            .clip(CircleShape)
            .then(
                if (mark != null) {
                    Modifier.background(accentColor)
                } else {
                    Modifier
                        .background(scrimColor)
                        .border(1.5.dp, Color.White, CircleShape)
                }
            ),
        contentAlignment = Alignment.Center,
    ) {
        if (mark != null) {
            Text(text = mark, color = Color.White, fontSize = 11.sp, textAlign = TextAlign.Center)
        }
    }
}

/** Minutes and seconds, e.g. 65,000 ms gives "01:05"; an hour field only appears when needed. */
private fun formatVideoDuration(durationMs: Long): String {
    val seconds = (durationMs / 1000L).coerceAtLeast(0L)
    val hour = seconds / 3600L
    val minute = seconds % 3600L / 60L
    val second = seconds % 60L
    return if (hour > 0L) {
        String.format("%d:%02d:%02d", hour, minute, second)
    } else {
        String.format("%02d:%02d", minute, second)
    }
}

/** The back arrow of the title bar in the given colour. */
@JvmName("TintedButton")
@Composable
fun TintedButton(modifier: Modifier, onClick: () -> Unit, tint: Color) {
    IconFontText(
        R.string.icon_back,
        modifier = modifier.size(32.dp),
        color = tint,
        fontSize = 28.sp,
        onClick = onClick,
    )
}

/** The bubble that points at the batch button and tells about batch adding; a tap starts it. */
@Composable
private fun BatchTips(onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(end = 16.dp),
        horizontalAlignment = Alignment.End,
    ) {
        Canvas(
            modifier = Modifier
                .padding(end = 24.dp)
                .size(width = 12.dp, height = 6.dp),
            onDraw = TrianglePathDrawer(tipsBackground),
        )
        Text(
            text = stringResource(R.string.album_batch_tips),
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(tipsBackground)
                .clickable(onClick = onClick)
                .padding(horizontal = 12.dp, vertical = 8.dp),
            color = Color.White,
            fontSize = 13.sp,
        )
    }
}

/**
 * Shown on Android 14 and later when only some photos were shared: tapping the banner or its
 * button asks for access to more.
 */
@Composable
fun PermissionBanner(onClick: () -> Unit, onManageClick: () -> Unit, enabled: Boolean) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(cellBackground)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.album_select_permission_tip),
            modifier = Modifier.weight(1f),
            color = titleColor,
            fontSize = 13.sp,
        )
        Text(
            text = stringResource(R.string.album_select_permission_manage),
            modifier = Modifier
                .padding(start = 8.dp)
                .clickable(enabled = enabled, onClick = onManageClick),
            color = accentColor,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

/** Without storage access the album explains why and offers to ask again. */
@Composable
private fun PermissionDeniedContent(onRequestPermission: () -> Unit) {
    Column(
        modifier = Modifier.padding(horizontal = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(
            text = stringResource(R.string.album_permission_denied),
            color = titleColor,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
        Text(
            text = stringResource(R.string.album_permission_allow),
            modifier = Modifier
                .clip(RoundedCornerShape(20.dp))
                .background(accentColor)
                .clickable(onClick = onRequestPermission)
                .padding(horizontal = 24.dp, vertical = 10.dp),
            color = Color.White,
            fontSize = 14.sp,
        )
    }
}

@Composable
fun EmptyAlbumPlaceholder(modifier: Modifier) {
    Text(
        text = stringResource(R.string.album_empty),
        modifier = modifier.padding(32.dp),
        color = colorGreen,
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
    )
}

@Preview
@Composable
fun AlbumScreenPreview() {
    AlbumScreenView(
        "Album", false, null, emptyList(), emptyList(), {}, DarkPreviewCanSelect(), {}, {}, false, false, true,
        true, false, {}, {}, emptyList(), {}, {}, 10, null, MediaType.IMAGE, false, {}, {}, false, false, true,
    )
}
