/*
 * Draws a bottom sheet for picking several album items: a header with a media-type label, a count,
 * an optional total video duration and an action pill, over a horizontal strip of the chosen
 * thumbnails. AlbumMultiSelectorView works out the sheet height, whether the pill is enabled and
 * the summed duration from `items` on each recomposition. A LaunchedEffect keyed on `items`
 * compares the new list with the one it saw last, and scrolls the strip to the end when the list
 * has grown. Each thumbnail is a MediaItemCell that loads its image with Glide and passes its item
 * back through `onSelect` when its corner circle is tapped. The sheet total and each cell's label
 * use two different duration formats.
 */
@file:JvmName("AlbumMultiSelectorViewKt")

package com.lormeren.video.business.album

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.R
import com.lormeren.video.composable.coloredShadow
import com.lormeren.video.composable.innerBorder
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import iconfont.IconFontText

/**
 * Sheet height in dp when there are no items; it becomes a Dp only through `height.dp`, and the
 * 164 used otherwise leaves room for the thumbnail strip and its spacer.
 */
private val collapsedHeight = 98f

/** The clock glyph of the icon font shown before the total duration. */
private val durationIcon = R.string.icon_time

/**
 * Colors are ARGB literals; `scrimColor` has alpha 0x80, so it is roughly half-transparent black.
 */
private val backgroundColor = Color(0xFF14161A)
private val primaryTextColor = Color(0xFF3D3F45)
private val secondaryTextColor = Color(0xFFBDC0C6)
private val badgeBackgroundColor = Color(0xFFF3F5FA)
private val itemBackgroundColor = Color(0xFF24262B)
private val scrimColor = Color(0x80000000)

/**
 * One shape shared by both shadows, the clip, the background and the inner border, so all of them
 * follow the same rounded top corners.
 */
private val sheetShape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp)

@Composable
fun AlbumDivider(
    modifier: Modifier
) {
    // Draws a single 1.5dp white horizontal line across the vertical middle of whatever size the
    // modifier gives; inside a cell it is 10dp wide, centred in the 18dp circle.
    Canvas(
        modifier = modifier,
        onDraw = {
            drawLine(
                color = Color.White,
                start = Offset(0f, size.height / 2),
                end = Offset(size.width, size.height / 2),
                strokeWidth = 1.5.dp.toPx(),
            )
        },
    )
}

@Composable
fun AlbumMultiSelectorView(
    modifier: Modifier,
    items: List<AlbumMediaItem>,
    selectedCount: Int,
    maxCount: Int?,
    mediaType: MediaType?,
    selected: Boolean,
    onClick: () -> Unit,
    onSelect: (AlbumMediaItem) -> Unit,
) {
    val height = if (items.isEmpty()) {
        collapsedHeight
    } else {
        164f
    }

    val lazyListState = rememberLazyListState()
    // Holds the `items` list from the previous effect run, not the live selection; its only use is
    // the size comparison that decides whether to scroll.
    val selectedItems = remember {
        mutableStateOf(emptyList<AlbumMediaItem>())
    }
    // Runs again whenever `items` changes. Going from 2 to 3 items scrolls to index 2, while
    // shrinking or keeping the same size does not scroll. The size check also avoids calling
    // animateScrollToItem(-1) when the list starts out empty.
    LaunchedEffect(items) {
        // Scroll to the newest item when the list grows
        if (items.size > selectedItems.value.size) {
            lazyListState.animateScrollToItem(items.lastIndex)
        }
        selectedItems.value = items
    }

    // With a limit, the pill is enabled only at exactly that count: for maxCount 3, two items
    // leave it disabled and three enable it. Without a limit, any non-empty list enables it.
    val enabled by rememberUpdatedState(
        if (maxCount != null) {
            items.size == maxCount
        } else {
            items.isNotEmpty()
        }
    )
    // `all` returns true on an empty list, so the isNotEmpty guard keeps an empty selection from
    // counting as all-video.
    val allVideo = items.isNotEmpty() && items.all { it is AlbumMediaItem.VideoMediaItem }
    // The unchecked cast cannot fail here, because `allVideo` has already checked every element.
    // The sum is in milliseconds, which is the unit formatDuration expects.
    val duration = if (allVideo) {
        items.sumOf {
            (it as AlbumMediaItem.VideoMediaItem).duration
        }
    } else {
        0L
    }
    val showDuration = selected && items.isNotEmpty() && allVideo

    // Both shadows come before `clip` so they draw outside the clipped area. The no-op clickable
    // with no indication consumes taps on the sheet background, so they are not passed to content
    // behind it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(height.dp)
            .coloredShadow(32.dp, Color.Black.copy(alpha = 0.18f), sheetShape)
            .coloredShadow(2.dp, Color.Black.copy(alpha = 0.04f), sheetShape)
            .clip(sheetShape)
            .background(backgroundColor, sheetShape)
            .innerBorder(sheetShape, Color.White.copy(alpha = 0.08f), 1.dp, 1.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {}
            )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp),
        ) {
            // The weighted block takes all the width the pill leaves, which keeps the pill at the
            // end. SpaceBetween pushes the duration group to this block's right edge.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 16.dp, top = 23.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A null media type falls back to the generic media label.
                    Text(
                        text = stringResource(
                            when (mediaType) {
                                MediaType.IMAGE -> R.string.album_photos
                                MediaType.VIDEO -> R.string.album_videos
                                null -> R.string.album_media
                            }
                        ),
                        color = primaryTextColor,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Start
                    )

                    // Passes the strip size first and `selectedCount` second, so the placeholders
                    // in the resource must take them in that order.
                    Text(
                        text = stringResource(
                            R.string.album_item_count,
                            items.size,
                            selectedCount
                        ),
                        color = secondaryTextColor,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Start
                    )
                }

                if (showDuration) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        IconFontText(durationIcon, color = secondaryTextColor, fontSize = 13.sp)

                        Text(
                            text = formatDuration(duration),
                            color = secondaryTextColor,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }

            // A disabled pill is drawn at 25% opacity. The clickable is added only when enabled,
            // so taps on a disabled pill do nothing rather than reaching `onClick`.
            Row(
                modifier = Modifier
                    .padding(start = 12.dp, top = 16.dp, end = 12.dp)
                    .height(32.dp)
                    .alpha(if (enabled) 1f else 0.25f)
                    .clip(RoundedCornerShape(999.dp))
                    .background(badgeBackgroundColor)
                    .then(
                        if (enabled) {
                            Modifier.clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = onClick
                            )
                        } else {
                            Modifier
                        }
                    )
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(
                        R.string.add_to_1_video
                    ),
                    color = Color.Black,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center
                )
            }
        }

        // The strip and its spacer are composed only for a non-empty list, which matches the
        // switch between collapsed and expanded height.
        if (items.isNotEmpty()) {
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(54.dp)
                    .padding(horizontal = 16.dp),
                state = lazyListState,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                items(items) { item ->
                    MediaItemCell(
                        item = item,
                        onClick = onSelect
                    )
                }
            }

            Spacer(
                modifier = Modifier
                    .height(12.dp)
            )
        }
    }
}

/**
 * Splits a millisecond count into hours, minutes and seconds. For example, 3,725,000 ms gives
 * "1:02:05" and 65,000 ms gives "01:05". Below one hour, the minutes are zero-padded to two
 * digits.
 */
private fun formatDuration(duration: Long): String {
    val hour = duration / 3600000L
    val minute = duration % 3600000L / 60000L
    val second = duration % 60000L / 1000L

    return if (hour > 0) {
        String.format("%d:%02d:%02d", hour, minute, second)
    } else {
        String.format("%02d:%02d", minute, second)
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun MediaItemCell(
    item: AlbumMediaItem,
    onClick: (AlbumMediaItem) -> Unit,
) {
    // The 54dp square matches the LazyRow height, so cells fill the strip vertically.
    Box(
        modifier = Modifier
            .size(54.dp)
            .clip(
                RoundedCornerShape(10.dp)
            )
            .background(itemBackgroundColor),
    ) {
        // The image is cropped to fill the rounded square; it has no content description.
        GlideImage(
            model = item.uri,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize(),
            contentScale = ContentScale.Crop,
        )

        // Only this 18dp circle at the top end calls `onClick(item)`, so tapping the rest of the
        // thumbnail does nothing.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 3.dp)
                .size(18.dp)
                .clip(CircleShape)
                .background(scrimColor)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) {
                    onClick(item)
                },
            contentAlignment = Alignment.Center
        ) {
            AlbumDivider(
                modifier = Modifier
                    .size(10.dp)
            )
        }

        if (item is AlbumMediaItem.VideoMediaItem) {
            // Builds the cell's own label from whole seconds, with negative durations clamped to
            // 0. Under a minute it shows a suffix form such as "45s"; 125 seconds shows "2:05" and
            // 3725 seconds shows "1:02:05". Minutes are not zero-padded here, unlike the sheet
            // total.
            val second = (item.duration / 1000L).coerceAtLeast(0L)
            val text = if (second < 60L) {
                "${second}s"
            } else {
                val hour = second / 3600L
                val minute = second % 3600L / 60L
                val remainder = second % 60L
                if (hour > 0L) {
                    String.format("%d:%02d:%02d", hour, minute, remainder)
                } else {
                    String.format("%d:%02d", minute, remainder)
                }
            }

            // The zero-offset, blurred black shadow gives the white text a halo, so it stays
            // readable over bright thumbnails.
            Text(
                text = text,
                color = Color.White,
                fontSize = 10.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 14.sp,
                style = TextStyle(
                    shadow = Shadow(
                        color = Color.Black.copy(alpha = 0.5f),
                        offset = Offset(0f, 0f),
                        blurRadius = 4f
                    )
                ),
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(
                        start = 6.dp,
                        bottom = 3.dp
                    )
            )
        }
    }
}
