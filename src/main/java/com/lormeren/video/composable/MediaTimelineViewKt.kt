/*
 * Draws a horizontally scrolling video timeline: a row of thumbnails between two half-width
 * spacers, a time ruler above it, a fixed playhead at the centre and an optional time button. The
 * current position becomes a pixel offset (thumbnail width × thumbnail count × progress), and the
 * list is scrolled so that this time sits under the playhead. Pan gestures turn pixels back into
 * milliseconds and report them through onProgressChange. When a new currentPosition comes back,
 * the list scrolls again. The same scrollOffset drives both the list scroll and the ruler's start
 * position, and formatDuration builds every time label.
 */
@file:JvmName("MediaTimelineViewKt")

package com.lormeren.video.composable

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.lormeren.video.extension.toNonScaledSp
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import iconfont.IconFontText
import theme.themeColors
import kotlin.math.round
import kotlinx.coroutines.launch
import widget.AppText

/**
 * Corner radius, used only on the outer corners of the first and last thumbnails.
 */
private val edgePadding = 6.dp

private val thumbnailBackgroundColor = Color(0xFF303237)

private val handleColor = Color(0xFF1E1F24)

/**
 * The media timeline view.
 *
 * @param previewList The thumbnail preview list.
 * @param duration The duration of the timeline.
 * @param currentPosition The current preview position.
 * @param onProgressChange Called with the new position when the user pans the timeline.
 * @param onScrollStart Called when the user pans the timeline.
 * @param onTimeOffsetChanged Called with the time covered by a single thumbnail.
 * @param showTimeButton Whether to show the current time button.
 * @param isActive Selects the icon of the time button.
 * @param timeButtonEnabled Whether the time button is clickable.
 * @param onTimeButtonClick Called when the time button is clicked.
 * @param alpha The alpha of the timeline.
 * @param isDimmed Whether the thumbnails are dimmed and the ruler is hidden.
 */
@Composable
fun MediaTimelineView(
  modifier: Modifier,
  previewList: List<Bitmap>,
  duration: Long,
  currentPosition: Long,
  onProgressChange: (Long) -> Unit,
  onScrollStart: () -> Unit = {},
  onTimeOffsetChanged: (Long) -> Unit,
  showTimeButton: Boolean,
  isActive: Boolean,
  timeButtonEnabled: Boolean,
  onTimeButtonClick: (() -> Unit)?,
  alpha: Float = 1f,
  isDimmed: Boolean = false,
) {
  val density = LocalDensity.current
  // Width of one thumbnail. It is also the height of the strip and of the ruler, and every
  // pixel-to-time conversion scales by it.
  val singleWidth = 40.dp

  // Keeps the latest currentPosition so that the scroll effect and the time button text follow it.
  val currentDuration by rememberUpdatedState(currentPosition)

  // Milliseconds covered by one thumbnail, fixed at 1000. It is reported to onTimeOffsetChanged
  // while remembering whenever duration changes, and again by the effect below.
  val timeOffset by remember(duration) {
    onTimeOffsetChanged(1000L)
    mutableLongStateOf(1000L)
  }

  // Fractional number of thumbnails, for example duration 12500 / 1000 = 12.5. It is recomputed
  // when duration or timeOffset changes.
  val ceilCount by remember(duration, timeOffset) { mutableStateOf(duration.toFloat() / timeOffset) }

  // Equals timeOffset, so the ruler has one tick per thumbnail.
  val tickInterval by remember(timeOffset) {
    derivedStateOf {
      timeOffset
    }
  }

  LaunchedEffect(timeOffset) {
    onTimeOffsetChanged(timeOffset)
  }

  // LazyListState for MediaTimelineView
  val lazyListState = rememberLazyListState()
  val coroutineScope = rememberCoroutineScope()

  // Measured width of the outer box, 0.dp until first layout. The scroll effect and the ruler wait
  // for it.
  var timelineWidth by remember { mutableStateOf(0.dp) }

  // Pixel distance from the timeline start to the playhead. Only the scroll effect writes it.
  var scrollOffset by remember { mutableStateOf(0f) }

  // Pixel position of the timeline start inside the view
  val tickStartOffset by remember {
    // X of time 0 in pixels: half the view width minus scrollOffset. For example, 720px wide with
    // scrollOffset 500 gives -140.
    derivedStateOf {
      with(density) { timelineWidth.toPx() } / 2f - scrollOffset
    }
  }

  // Keeps the current position under the playhead
  LaunchedEffect(currentDuration, duration, timelineWidth) {
    // Skips work before layout or when duration is not positive, which also avoids dividing by
    // zero.
    if (duration <= 0L || timelineWidth <= 0.dp) {
      return@LaunchedEffect
    }
    val progress = currentDuration.toFloat() / duration
    // For example, 40dp at density 2 is 80px, and 80 × 12.5 × 0.5 = 500px into the timeline.
    val offset = with(density) { singleWidth.toPx() } * ceilCount * progress
    val halfWidth = with(density) { timelineWidth.toPx() } / 2f
    scrollOffset = offset
    // Item 0 is the leading spacer, which is halfWidth wide. Scrolling offset pixels into it puts
    // time offset under the centre.
    if (offset <= halfWidth) {
      lazyListState.scrollToItem(0, offset.toInt())
    } else {
      // Past the spacer: whole thumbnails give the index, and the rest is the in-item offset. The
      // +1 skips the spacer. For example, offset 500 and halfWidth 360 leave 140, so index 1, item
      // offset 60 and scrollToItem(2, 60).
      val remaining = offset - halfWidth
      val index = (remaining / with(density) { singleWidth.toPx() }).toInt()
      val itemOffset = (remaining - with(density) { singleWidth.toPx() } * index).toInt()
      lazyListState.scrollToItem(index + 1, itemOffset)
    }
  }

  // Position reached by pan events that the parent has not passed back yet; reset whenever
  // currentPosition changes. A plain state, as TransformGestureHandler.java builds this pan coroutine
  // with a MutableState in its place.
  var panPosition by remember(currentPosition) { mutableStateOf(currentPosition) }

  // Each pan event first signals onScrollStart. It then converts -panChange.x pixels to
  // milliseconds over the full strip width. Dragging left (negative x) moves later in time. For
  // example, -80px over 1000px with a 12500 ms duration adds 1000 ms. The result is clamped to [0,
  // duration] and accumulated in panPosition until currentPosition changes.
  val transformableState = rememberTransformableState { _, panChange, _ ->
    onScrollStart()
    coroutineScope.launch {
      val timeChange = (-panChange.x / (with(density) { singleWidth.toPx() } * ceilCount) * duration).toLong()
      panPosition = (panPosition + timeChange).coerceIn(0L, duration)
      onProgressChange(panPosition)
    }
  }

  // Total duration rounded to whole seconds for the label on the first thumbnail. For example,
  // 12600 gives 13000 and "13s". It is empty when duration ≤ 0, which hides the label.
  val timeText: String = remember(duration) {
    if (duration <= 0L) "" else {
      formatDuration(
        duration = round(duration / 1000.0).toLong() * 1000L,
        isEdit = false,
      )
    }
  }

  // The size callback stores the width in dp. This restarts the scroll effect and resizes the edge
  // spacers.
  Box(
    modifier = modifier
      .fillMaxWidth()
      .height(108.dp)
      .onSizeChanged { timelineWidth = with(density) { it.width.toDp() } },
  ) {
    // Thumbnail strip, 56dp from the top. Dimming multiplies the given alpha by 0.55.
    Box(
      modifier = Modifier
        .align(Alignment.TopStart)
        .padding(top = 56.dp)
        .height(singleWidth)
        .fillMaxWidth()
        .alpha((if (isDimmed) 0.55f else 1f) * alpha),
    ) {
      // Horizontal scrolling area
      LazyRow(
        modifier = Modifier
          .fillMaxSize()
          .transformable(transformableState),
        state = lazyListState,
        userScrollEnabled = false,
      ) {
        // Half-width leading spacer so that time 0 can reach the centred playhead.
        item {
          Spacer(modifier = Modifier.width(timelineWidth / 2))
        }

        // Whole thumbnails; a partial remainder is appended to the last one
        val fullCount = ceilCount.toInt()
        // For example, ceilCount 12.5 gives 12 items, with the last one 40 + 20 = 60dp wide. A
        // ceilCount of 0.5 gives one 20dp item, and 0 gives one full 40dp item.
        val remainder = ceilCount - fullCount
        val mergeRemainder = fullCount > 0 && remainder > 0f
        val itemCount = if (fullCount > 0) fullCount else 1
        val lastItemWidth = if (remainder > 0f) singleWidth * remainder else singleWidth
        // Without any bitmaps, no corners are rounded.
        val squareCorners = previewList.isEmpty()

        items(itemCount) { index ->
          val isLast = index == itemCount - 1
          val itemWidth = if (isLast && mergeRemainder) {
            singleWidth + lastItemWidth
          } else if (isLast) {
            lastItemWidth
          } else {
            singleWidth
          }
          val roundStart = index == 0 && !squareCorners
          val roundEnd = isLast && !squareCorners
          val shape = RoundedCornerShape(
            topStart = if (roundStart) edgePadding else 0.dp,
            topEnd = if (roundEnd) edgePadding else 0.dp,
            bottomEnd = if (roundEnd) edgePadding else 0.dp,
            bottomStart = if (roundStart) edgePadding else 0.dp,
          )
          Box(
            modifier = Modifier
              .fillMaxHeight()
              .width(itemWidth)
              .clip(shape)
              .background(thumbnailBackgroundColor),
          ) {
            // A merged last item shows bitmap index at full width and bitmap index+1 cropped to
            // the remainder width. getOrNull leaves an empty spacer when the list is shorter.
            if (isLast && mergeRemainder) {
              Row(modifier = Modifier.fillMaxSize()) {
                Thumbnail(
                  imageBitmap = previewList.getOrNull(index),
                  modifier = Modifier.width(singleWidth).fillMaxHeight(),
                )
                Thumbnail(
                  imageBitmap = previewList.getOrNull(index + 1),
                  modifier = Modifier.width(lastItemWidth).fillMaxHeight(),
                )
              }
            } else {
              Thumbnail(
                imageBitmap = previewList.getOrNull(index),
                modifier = Modifier.fillMaxSize(),
              )
            }

            // Total-duration label, drawn only inside the first thumbnail.
            if (index == 0 && timeText.isNotEmpty()) {
              Text(
                text = timeText,
                modifier = Modifier
                  .align(Alignment.BottomStart)
                  .padding(start = 6.dp, bottom = 4.dp),
                style = TextStyle(
                  color = Color.White,
                  fontSize = 10.dp.toNonScaledSp(),
                  fontWeight = FontWeight.Bold,
                  shadow = Shadow(
                    color = Color.DarkGray.copy(alpha = 0.55f),
                    offset = Offset(0f, 1f),
                    blurRadius = 4f,
                  ),
                ),
              )
            }
          }
        }

        // Trailing spacer so that the end of the timeline can also reach the playhead.
        item {
          Spacer(modifier = Modifier.width(timelineWidth / 2))
        }
      }
    }

    // Current time in whole seconds, shown in the time button.
    val currentTimeText = remember(currentDuration) {
      formatDuration(duration = currentDuration, isEdit = false)
    }

    // Time ruler above the thumbnails
    if (!isDimmed && duration > 0L) {
      Box(
        modifier = Modifier
          .fillMaxWidth()
          .height(singleWidth)
          .align(Alignment.TopStart)
          .padding(top = 21.dp)
          .alpha(alpha),
        contentAlignment = Alignment.CenterStart,
      ) {
        // Ticks fall every tickInterval milliseconds, inclusive of both ends. For example, 12500 /
        // 1000 = 12 gives 13 ticks, from 0 to 12000 ms. Each tick sits one thumbnail width after
        // the previous one.
        val tickCount = (duration / tickInterval).toInt()
        for (index in 0..tickCount) {
          val fraction = (tickInterval * index).toFloat() / duration
          val tickOffset = ceilCount * singleWidth * fraction
          // Converts the pixel start of time 0 to dp and adds this tick's distance along the
          // strip.
          val tickX = with(density) { tickStartOffset.toDp() } + tickOffset
          // Ticks left of the view are skipped. Because tickX only grows, the first tick past the
          // right edge ends the loop.
          if (tickX < 0.dp) {
            continue
          }
          if (tickX > timelineWidth) {
            break
          }
          // Every fourth tick (0 s, 4 s, 8 s…) gets a time label. The others draw a short mark.
          drawTimeTick(
            x = tickX,
            isHeaderTick = index % 4 == 0,
            timeIndex = tickInterval * index,
            maxWidth = timelineWidth,
          )
        }
      }
    }

    // Fixed at the horizontal centre and 52dp down, so it overlaps the strip that starts at 56dp.
    Playhead(
      modifier = Modifier
        .align(Alignment.TopCenter)
        .offset(y = 52.dp)
        .alpha(alpha),
    )

    // Shown only when requested and a click handler exists. timeButtonEnabled only turns clicks on
    // or off.
    if (showTimeButton && onTimeButtonClick != null) {
      Row(
        modifier = Modifier
          .align(Alignment.TopCenter)
          .offset(y = 12.dp)
          .height(32.dp)
          .widthIn(min = 68.dp)
          .clip(RoundedCornerShape(999.dp))
          .background(handleColor)
          .clickable(enabled = timeButtonEnabled) {
            onTimeButtonClick()
          }
          .padding(horizontal = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        // The icon resource is chosen by isActive.
        IconFontText(
          iconRes = if (isActive) 2131888097 else 2131888099,
          color = themeColors.textPrimary,
          fontSize = 16.dp.toNonScaledSp(),
        )
        AppText(
          text = currentTimeText,
          color = themeColors.textPrimary,
          fontSize = 12.dp.toNonScaledSp(),
          fontWeight = FontWeight.Medium,
          textAlign = TextAlign.Center,
        )
      }
    }
  }
}

/**
 * Crops the bitmap to fill the given size. A null bitmap leaves an equally sized spacer, so the
 * background colour shows through.
 */
@Composable
fun Thumbnail(imageBitmap: Bitmap?, modifier: Modifier) {
  if (imageBitmap != null) {
    Image(
      painter = rememberDrawablePainter(drawable = BitmapDrawable(imageBitmap)),
      contentDescription = null,
      modifier = modifier,
      contentScale = ContentScale.Crop,
    )
  } else {
    // Keep the space when there is no bitmap
    Spacer(modifier = modifier)
  }
}

/**
 * Draw playhead.
 *
 * @param modifier The modifier for Playhead.
 */
@Composable
fun Playhead(
  modifier: Modifier,
) {
  // Draw vertical line
  Box(
    modifier = modifier.width(2.dp).height(44.dp),
  ) {
    // A 2dp × 44dp white pill with a faint dark border.
    Box(
      modifier = Modifier
        .fillMaxSize()
        .background(Color.White, RoundedCornerShape(999.dp))
        .border(1.dp, Color(0x26000000), RoundedCornerShape(999.dp)),
    )
  }
}

/** Draw time tick lines and labels on the ruler. */
@JvmName("drawTimeTick")
@Composable
fun BoxScope.drawTimeTick(
  x: Dp,
  isHeaderTick: Boolean,
  timeIndex: Long,
  maxWidth: Dp,
) {
  // Same font size and line height as the label, without colour, used only to measure label width.
  val measureStyle = TextStyle(
    fontSize = 10.dp.toNonScaledSp(),
    fontWeight = FontWeight.Normal,
    lineHeight = 14.dp.toNonScaledSp(),
  )
  if (isHeaderTick) {
    // Uses isEdit = true, so tick labels keep fractional seconds.
    val text = remember(timeIndex) { formatDuration(duration = timeIndex, isEdit = true) }
    val textStyle = TextStyle(
      color = Color.White.copy(alpha = 0.5f),
      fontSize = 10.dp.toNonScaledSp(),
      fontWeight = FontWeight.Normal,
      lineHeight = 14.dp.toNonScaledSp(),
    )
    val textMeasurer = rememberTextMeasurer()
    // Measured label width in dp, used to centre the label on the tick.
    val textWidth = with(LocalDensity.current) {
      textMeasurer.measure(text, measureStyle).size.width.toDp()
    }
    // Center the label on the tick but keep it inside the timeline
    val startX = x - textWidth / 2
    Text(
      text = text,
      modifier = Modifier
        .offset(
          x = if (maxWidth > 0.dp) {
            // Keeps the label inside [0, maxWidth − textWidth]. coerceAtLeast prevents an inverted
            // range when the label is wider than the view. For example, x 10dp with a 24dp label
            // gives startX -2dp, which becomes 0dp.
            startX.coerceIn(0.dp, (maxWidth - textWidth).coerceAtLeast(0.dp))
          } else {
            startX
          },
        )
        .align(Alignment.CenterStart),
      overflow = TextOverflow.Visible,
      maxLines = 1,
      style = textStyle,
    )
  } else {
    // Minor tick: a 1dp × 6dp mark at x.
    Box(
      modifier = Modifier
        .offset(x = x)
        .height(6.dp)
        .width(1.dp)
        .background(Color.White.copy(alpha = 0.3f)),
    )
  }
}

/**
 * Convert the duration to a string.
 *
 * @param isEdit Whether to keep fractional seconds.
 */
fun formatDuration(duration: Long, isEdit: Boolean): String {
  // Splits milliseconds into hours, minutes and fractional seconds. For example, 3723500 gives 1,
  // 2 and 3.5, so "1h2m3s", or "1h2m3.5s" with isEdit.
  val hours = duration / (60 * 60 * 1000)
  val minutes = duration % (60 * 60 * 1000) / (60 * 1000)
  val seconds = (duration % (60 * 1000)) / 1000f
  val result =
    buildString {
        if (hours > 0) {
          append("${hours}h")
        }
        if (minutes > 0) {
          append("${minutes}m")
        }
        // Without isEdit, a remainder under one second is dropped. With isEdit, any positive
        // remainder is shown.
        if (seconds > 0 && (isEdit || seconds >= 1f)) {
          if (isEdit) {
            // Whole seconds print as an integer ("3s") instead of a float ("3.0s").
            if (seconds % 1 == 0f) {
              append("${seconds.toInt()}s")
            } else {
              append("${seconds}s")
            }
          } else {
            append("${seconds.toInt()}s")
          }
        }
      }
      .ifEmpty { "0s" }
  // Returns "0s" when nothing was appended, for example for 0, or for 400 without isEdit.
  return result
}
