/*
 * Builds the Compose screens for the background-removal flow: a processing page that outlines the
 * source's first frame with a border whose drawn length follows a 0–100 progress, and result pages
 * that show either a still bitmap or a video player with a seek bar. RemoveBgResultScreen chooses
 * the page from the step, the loading flag and whether a result text is present. The processing
 * page calls onLoadingAnimEnd 200 ms after progress reaches 100. On the video result page, each
 * created player gets one shared listener that writes isPlaying, position and duration into page
 * state. That state feeds RemoveBgVideoController, whose drag callbacks pause, seek and resume the
 * player.
 */
package com.lormeren.video.business.rmbg

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.lormeren.video.business.home.UrlVideoPlayer as HomeUrlVideoPlayer
import com.lormeren.video.business.home.UriVideoPlayer as HomeVideoPlayer
import com.lormeren.video.composable.AppScaffold
import com.lormeren.video.composable.formatTime as formatPlayTime
import com.lormeren.video.extension.toNonScaledSp as asTextUnit
import com.lormeren.video.pixengine.util.rememberUriPainter as rememberBitmapPainter
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import widget.ActionButton as IconFontButton
import java.util.concurrent.TimeUnit
import kotlin.math.roundToLong
import kotlinx.coroutines.delay
import theme.PrimaryColor
import theme.ProvideIconFont as ThemedContent
import widget.AppText
import widget.ResourceText

/**
 * Top bar used by the processing page and the still-result page. It is 44dp tall, with a close
 * icon at the start edge and a bold title taken from a resource id.
 */
@Composable
fun RemoveBgCloseButton(
    modifier: Modifier,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier
            .height(44.dp)
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        ThemedContent {
            IconFontButton(
                2131887277,
                modifier = Modifier.size(24.dp),
                color = Color.White,
                fontSize = 24.sp,
                onClick = onClick
            )
        }
        // The title is aligned to Center inside a CenterStart box, so it stays centered across the
        // full bar whatever the icon's width.
        ResourceText(
            2131886143,
            modifier = Modifier.align(Alignment.Center),
            color = Color.White,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Shows the processing page for the still-image path. Layout and progress drawing come entirely
 * from RemoveBgProcessingPage.
 */
@Composable
fun RemoveBgLoadingPage(
    paddingValues: PaddingValues,
    onCloseClick: () -> Unit,
    onLoadingAnimEnd: () -> Unit,
    originalUri: Uri,
    loadingProgress: Int,
    effectImage: Bitmap?
) {
    RemoveBgProcessingPage(
        paddingValues = paddingValues,
        onCloseClick = onCloseClick,
        onLoadingAnimEnd = onLoadingAnimEnd,
        originalUri = originalUri,
        loadingProgress = loadingProgress
    )
}

/**
 * Full-screen black page with the close bar, the first frame of originalUri clipped to rounded
 * corners, a two-color border around it, and a percentage with a hint line below.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun RemoveBgProcessingPage(
    paddingValues: PaddingValues,
    onCloseClick: () -> Unit,
    onLoadingAnimEnd: () -> Unit,
    originalUri: Uri,
    loadingProgress: Int
) {
    // Progress arrives as a percent. For example, 37 becomes 0.37, while values below 0 or above
    // 100 clamp to 0 and 1, so the border segment never goes negative or longer than the
    // perimeter.
    val normalizedProgress = (loadingProgress / 100f).coerceIn(0f, 1f)
    val trackColor = Color(0xFF303237)
    val progressColor = Color(0xFFFA4F41)
    val hintColor = Color(0xFF767980)

    // Keyed on loadingProgress, so each new value restarts the effect and cancels any pending
    // delay. Only a value of 100 or more reaches the callback, after 200 ms in which the fully
    // drawn border stays visible.
    LaunchedEffect(loadingProgress) {
        if (loadingProgress >= 100) {
            delay(200)
            onLoadingAnimEnd()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .padding(paddingValues)
    ) {
        RemoveBgCloseButton(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter),
            onClick = onCloseClick
        )

        // The column is centered and then lifted 28.5dp. Its 491dp box holds the 469dp frame,
        // leaving 11dp above and below.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center)
                .offset(y = (-28.5).dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(491.dp),
                contentAlignment = Alignment.Center
            ) {
                val imageWidth = 262.dp
                val imageHeight = 459.dp
                val cornerRadius = 16.dp
                val strokeWidth = 2.dp
                val gap = 4.dp
                // The progress border sits outside the image, separated by the gap
                val borderExtra = (strokeWidth / 2 + gap) * 2
                // Worked numbers: a 2dp stroke and 4dp gap give (1 + 4) * 2 = 10dp, so the 262 x
                // 459dp image sits in a 272 x 469dp frame.
                val outerWidth = imageWidth + borderExtra
                val outerHeight = imageHeight + borderExtra
                val outerCornerRadius = 20.dp

                Box(
                    modifier = Modifier
                        .width(outerWidth)
                        .height(outerHeight),
                    contentAlignment = Alignment.Center
                ) {
                    // frame(0L) asks Glide for the frame at time zero, so a video URI shows its
                    // first frame. ContentScale.Crop fills the 262 x 459dp area without
                    // letterboxing.
                    GlideImage(
                        model = originalUri,
                        contentDescription = null,
                        modifier = Modifier
                            .width(imageWidth)
                            .height(imageHeight)
                            .graphicsLayer {
                                // Clipping in the graphics layer with this shape rounds the
                                // cropped frame to 16dp corners.
                                shape = RoundedCornerShape(cornerRadius)
                                clip = true
                            },
                        contentScale = ContentScale.Crop,
                        requestBuilderTransform = { it.frame(0L) }
                    )
                    // Declared after the image, so the border draws on top of it. The canvas is
                    // clipped to the same 20dp radius the border uses.
                    Canvas(
                        modifier = Modifier
                            .width(outerWidth)
                            .height(outerHeight)
                            .clip(RoundedCornerShape(outerCornerRadius))
                    ) {
                        // Border track, then the part of the border covered by the progress
                        val strokePx = strokeWidth.toPx()
                        // A stroke is centered on its path, so the rectangle is inset by half the
                        // stroke (1dp) on every side to keep the whole 2dp line inside the canvas.
                        // A 272dp-wide canvas therefore gets a 270dp-wide rectangle.
                        val inset = strokePx / 2
                        // The radius is reduced by the same half stroke: 20dp − 1dp = 19dp at the
                        // line's center, which puts the stroke's outer edge on the 20dp clip.
                        val corner = CornerRadius(outerCornerRadius.toPx() - inset)
                        drawRoundRect(
                            color = trackColor,
                            topLeft = Offset(inset, inset),
                            size = Size(size.width - strokePx, size.height - strokePx),
                            cornerRadius = corner,
                            style = Stroke(width = strokePx)
                        )
                        // At 0 progress only the grey track is drawn.
                        if (normalizedProgress > 0f) {
                            val border = Path().apply {
                                addRoundRect(RoundRect(inset, inset, size.width - inset, size.height - inset, corner))
                            }
                            // PathMeasure walks the closed rounded rectangle. getSegment copies
                            // the first length × progress of it into segment, so 0.5 covers half
                            // the perimeter from the path's start point. The true flag begins the
                            // segment with a move rather than a line.
                            val measure = PathMeasure().apply { setPath(border, false) }
                            val segment = Path()
                            measure.getSegment(0f, measure.length * normalizedProgress, segment, true)
                            // The round cap extends each end of the segment by half the stroke
                            // width beyond the measured length.
                            drawPath(
                                path = segment,
                                color = progressColor,
                                style = Stroke(width = strokePx, cap = StrokeCap.Round)
                            )
                        }
                    }
                }
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The raw progress is clamped for display, so 120 reads "100%". Size and line
                // height are given in dp through asTextUnit rather than in sp like the other
                // texts.
                AppText(
                    "${loadingProgress.coerceIn(0, 100)}%",
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.White,
                    fontSize = 24.dp.asTextUnit(),
                    fontWeight = FontWeight(600),
                    textAlign = TextAlign.Center,
                    lineHeight = 33.6.dp.asTextUnit()
                )
                ResourceText(
                    2131886748,
                    modifier = Modifier.fillMaxWidth(),
                    color = hintColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Entry point that wraps the chosen page in AppScaffold. Traces: step 0 with text goes to
 * RemoveBgUriPage, and step 0 without text goes to RemoveBgLoadingPage. Step 2, not loading, with
 * text goes to VideoRemoveBgPage2. Step 2 without text goes to RemoveLoadingPage2. Any step other
 * than 0 counts as a result step.
 */
@Composable
fun RemoveBgResultScreen(
    removeBgStep: Int,
    onCloseClick: () -> Unit,
    onLoadingAnimEnd: () -> Unit,
    onRemoveBgModifyClick: () -> Unit,
    onRemoveBgFinishClick: () -> Unit,
    originalUri: Uri,
    loadingProgress: Int = 0,
    isLoading: Boolean = false,
    effectImage: Bitmap? = null,
    text: String? = null,
    onPlayerReady: (ExoPlayer) -> Unit = {}
) {
    AppScaffold { paddingValues ->
        // Step 0 shows the processing progress, later steps show the result
        when {
            // isLoading takes priority over the step, so a result step still shows the processing
            // page while loading is true.
            removeBgStep == 0 || isLoading -> if (text != null) {
                RemoveBgUriPage(paddingValues, onCloseClick, onLoadingAnimEnd, originalUri, loadingProgress, text)
            } else {
                RemoveBgLoadingPage(paddingValues, onCloseClick, onLoadingAnimEnd, originalUri, loadingProgress, effectImage)
            }
            // text is treated as the location of the result video. It is handed to the URL player
            // and to Glide for the placeholder frame.
            text != null -> VideoRemoveBgPage2(
                paddingValues,
                originalUri,
                text,
                onRemoveBgFinishClick,
                onRemoveBgModifyClick,
                onCloseClick,
                onPlayerReady
            )
            else -> RemoveLoadingPage2(
                paddingValues,
                effectImage,
                onRemoveBgModifyClick,
                onRemoveBgFinishClick,
                onCloseClick
            )
        }
    }
}

/**
 * Preview of step 0 with the default progress of 0: the processing page with only the grey track
 * and "0%".
 */
@Preview
@Composable
fun RemoveBgScreenPreview() {
    RemoveBgResultScreen(
        0,
        onCloseClick = {},
        onLoadingAnimEnd = {},
        onRemoveBgModifyClick = {},
        onRemoveBgFinishClick = {},
        originalUri = Uri.parse("")
    )
}

/**
 * Preview of step 2 with no text and no bitmap: the still-result page with an empty image area.
 */
@Preview
@Composable
fun RemoveBgScreenPreviewAlt() {
    RemoveBgResultScreen(
        2,
        onCloseClick = {},
        onLoadingAnimEnd = {},
        onRemoveBgModifyClick = {},
        onRemoveBgFinishClick = {},
        originalUri = Uri.parse("")
    )
}

/**
 * Playback bar with a play/pause icon, a seek track, and current and total time. Playback state
 * comes in through parameters; the only local state is the bar width and a drag flag.
 */
@Composable
fun RemoveBgVideoController(
    modifier: Modifier,
    isPlaying: Boolean,
    positionMs: Long,
    durationMs: Long,
    onPlay: () -> Unit,
    onSeek: (Long) -> Unit,
    onSave: () -> Unit
) {
    val canPlay = durationMs > 0L
    // Unknown or negative duration shows 0, and a position past the end pins to the duration. For
    // example, 12,500 ms with a 10,000 ms duration shows 10,000.
    val currentMs = when {
        durationMs <= 0L || positionMs < 0L -> 0L
        positionMs > durationMs -> durationMs
        else -> positionMs
    }
    val progress = if (durationMs > 0L) currentMs.toFloat() / durationMs else 0f
    // Whether hours are shown is decided from the duration alone once it reaches one hour. Both
    // labels use that choice, so they keep the same format.
    val showHours = TimeUnit.MILLISECONDS.toHours(durationMs) > 0L
    // Times are rounded to whole seconds before formatting: 1,499 ms becomes 1,000 and 1,500 ms
    // becomes 2,000.
    val currentText = formatPlayTime((currentMs / 1000f).roundToLong() * 1000L, showHours)
    val durationText = formatPlayTime((durationMs / 1000f).roundToLong() * 1000L, showHours)
    // Pixel width of the seek area, updated by onSizeChanged. It is the divisor that turns a touch
    // x into a fraction.
    var barWidth by remember { mutableStateOf(0) }
    var isDragging by remember { mutableStateOf(false) }
    // The gesture block restarts only when canPlay or barWidth change. rememberUpdatedState lets
    // it read the latest duration instead of the one captured when it started.
    val currentDurationMs by rememberUpdatedState(durationMs)

    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(44.dp)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon id is chosen by isPlaying. The button is disabled until a positive duration is
        // known.
        IconFontButton(
            if (isPlaying) 2131887282 else 2131887283,
            modifier = Modifier.size(20.dp),
            color = Color.White,
            fontSize = 20.sp,
            isEnabled = canPlay,
            onClick = { onPlay() }
        )
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .onSizeChanged { barWidth = it.width }
                .pointerInput(canPlay, barWidth) {
                    // With no duration the block returns at once, so the bar ignores touches.
                    if (!canPlay) return@pointerInput
                    // Map a horizontal touch position on the bar to a playback position
                    fun seekTo(x: Float) {
                        // Worked example: x = 150 on a 300px bar with a 60,000 ms duration gives
                        // 0.5 and 30,000 ms. Touches past either edge clamp to 0 or to the full
                        // duration.
                        onSeek(((x / barWidth).coerceIn(0f, 1f) * currentDurationMs).toLong())
                    }
                    // Order of callbacks: drag start seeks to the touch-down point, each move
                    // consumes the change and seeks again, and end or cancel calls onSave. A tap
                    // without horizontal movement past touch slop produces no seek.
                    detectHorizontalDragGestures(
                        onDragStart = { offset ->
                            isDragging = true
                            seekTo(offset.x)
                        },
                        onDragEnd = {
                            isDragging = false
                            onSave()
                        },
                        onDragCancel = {
                            isDragging = false
                            onSave()
                        },
                        onHorizontalDrag = { change, _ ->
                            change.consume()
                            seekTo(change.position.x)
                        }
                    )
                },
            contentAlignment = Alignment.CenterStart
        ) {
            Canvas(modifier = Modifier.fillMaxSize()) {
                // Track plus played part, vertically centered
                val trackHeight = 2.dp.toPx()
                // The 2dp track is centered vertically. The played part is width × progress, so
                // 0.25 on a 400px bar fills 100px.
                val top = (size.height - trackHeight) / 2
                drawRect(
                    color = Color(0x33FFFFFF),
                    topLeft = Offset(0f, top),
                    size = Size(size.width, trackHeight)
                )
                drawRect(
                    color = Color.White,
                    topLeft = Offset(0f, top),
                    size = Size(size.width * progress, trackHeight)
                )
            }
        }
        // Current time is shown in white and total time in grey, side by side after the bar.
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppText(
                currentText,
                color = Color.White,
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
            AppText(
                durationText,
                color = Color(0xFF767980),
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Still-result page: close bar, bitmap fitted between the bar and the bottom button, and a
 * full-width pill button that calls onRemoveBgFinishClick.
 */
@Composable
fun RemoveLoadingPage2(
    paddingValues: PaddingValues,
    effectImage: Bitmap?,
    onRemoveBgModifyClick: () -> Unit,
    onRemoveBgFinishClick: () -> Unit,
    onCloseClick: () -> Unit
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xCC16161A))
            .padding(paddingValues)
    ) {
        // The image ref is constrained between the top bar's bottom and the bottom bar's top.
        // fillToConstraints makes it take exactly the space left between them.
        val (topBar, image, bottomBar) = createRefs()

        RemoveBgCloseButton(
            modifier = Modifier.constrainAs(topBar) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            onClick = onCloseClick
        )

        Box(
            modifier = Modifier.constrainAs(image) {
                top.linkTo(topBar.bottom)
                bottom.linkTo(bottomBar.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
                height = Dimension.fillToConstraints
            },
            contentAlignment = Alignment.Center
        ) {
            // Something is drawn only when both the bitmap and the painter built from it are
            // non-null; otherwise the area stays blank.
            if (effectImage != null) {
                val painter = rememberBitmapPainter(effectImage, 1024, 1024, false)
                if (painter != null) {
                    Image(
                        painter = painter,
                        contentDescription = null,
                        modifier = Modifier.wrapContentSize(),
                        contentScale = ContentScale.Fit
                    )
                }
            }
        }

        Column(
            modifier = Modifier.constrainAs(bottomBar) {
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
        ) {
            Spacer(modifier = Modifier.height(24.dp))
            // A 999dp corner radius exceeds half of the 48dp height, so both ends are fully round.
            // The Button container is transparent, so this box supplies the light background.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .height(48.dp)
                    .clip(RoundedCornerShape(999.dp))
                    .background(Color(0xFFF3F5FA)),
                contentAlignment = Alignment.Center
            ) {
                Button(
                    onClick = onRemoveBgFinishClick,
                    modifier = Modifier.fillMaxSize(),
                    colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                    contentPadding = PaddingValues(horizontal = 16.dp)
                ) {
                    Text(
                        text = stringResource(android.R.string.ok),
                        color = Color.Black,
                        fontSize = 16.sp
                    )
                }
            }
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}

/**
 * Padded black strip around RemoveBgVideoController. isEnabled is passed as isPlaying, startOffset
 * as the position and endOffset as the duration.
 */
@Composable
fun RemoveBgPreviewTabs(
    tab: RemoveBgPreviewTab,
    onTabChange: (RemoveBgPreviewTab) -> Unit,
    isEnabled: Boolean,
    startOffset: Long,
    endOffset: Long,
    onPlay: () -> Unit,
    onSeek: (Long) -> Unit,
    onSave: () -> Unit,
    onClose: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.Black)
            .padding(horizontal = 16.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        RemoveBgVideoController(
            modifier = Modifier.fillMaxWidth(),
            isPlaying = isEnabled,
            positionMs = startOffset,
            durationMs = endOffset,
            onPlay = onPlay,
            onSeek = onSeek,
            onSave = onSave
        )
    }
}

/**
 * Processing page for the video-result path, with the same layout as the still-image path.
 */
@Composable
fun RemoveBgUriPage(
    paddingValues: PaddingValues,
    onCloseClick: () -> Unit,
    onLoadingAnimEnd: () -> Unit,
    originalUri: Uri,
    loadingProgress: Int,
    text: String?
) {
    RemoveBgProcessingPage(
        paddingValues = paddingValues,
        onCloseClick = onCloseClick,
        onLoadingAnimEnd = onLoadingAnimEnd,
        originalUri = originalUri,
        loadingProgress = loadingProgress
    )
}

/**
 * Video result page. The tab starts at After, which plays effectImageText; Original plays
 * originalUri under a label. Player, playing flag, position and duration are mirrored from
 * whichever player was created last. A frame-0 still covers the player until its first frame
 * arrives.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun VideoRemoveBgPage2(
    paddingValues: PaddingValues,
    originalUri: Uri,
    effectImageText: String?,
    onRemoveBgFinishClick: () -> Unit,
    onRemoveBgModifyClick: () -> Unit,
    onCloseClick: () -> Unit,
    onPlayerReady: (ExoPlayer) -> Unit
) {
    var tab by remember { mutableStateOf(RemoveBgPreviewTab.After) }
    var isFirstFrameReady by remember { mutableStateOf(false) }
    var isPlaying by remember { mutableStateOf(false) }
    var positionMs by remember { mutableStateOf(0L) }
    var durationMs by remember { mutableStateOf(0L) }
    var player by remember { mutableStateOf<ExoPlayer?>(null) }
    var wasPlayingBeforeSeek by remember { mutableStateOf(false) }
    val isOriginalTab = tab == RemoveBgPreviewTab.Original

    // A new tab shows a new video, so its first frame is pending again
    LaunchedEffect(tab) {
        isFirstFrameReady = false
    }
    // While playing, this effect is in composition and samples the position every 100 ms. When
    // isPlaying turns false the branch leaves composition and the loop is cancelled; turning true
    // starts a new loop.
    if (isPlaying) {
        LaunchedEffect(Unit) {
            while (true) {
                positionMs = player?.currentPosition ?: 0L
                delay(100L)
            }
        }
    }
    // Created once and remembered, so the same listener object is added to each created player and
    // writes into this page's state.
    val playerListener by remember {
        mutableStateOf(object : Player.Listener {
            override fun onIsPlayingChanged(playing: Boolean) {
                isPlaying = playing
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                // A negative duration, as ExoPlayer reports while the duration is unknown, becomes
                // 0, which keeps the controller disabled.
                durationMs = player?.duration?.coerceAtLeast(0L) ?: 0L
                positionMs = player?.currentPosition ?: 0L
            }
        })
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .padding(paddingValues)
    ) {
        RemoveBgBottomBar(onCloseClick, onRemoveBgFinishClick)
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .clip(RoundedCornerShape(16.dp)),
            contentAlignment = Alignment.Center
        ) {
            if (isOriginalTab) {
                // Keying on the URI discards the player's composition and builds a new one when
                // the source changes.
                key(originalUri) {
                    HomeVideoPlayer(
                        Modifier.fillMaxSize(),
                        originalUri,
                        { isFirstFrameReady = true },
                        onPlayerCreated = { exoPlayer ->
                            exoPlayer.addListener(playerListener)
                            player = exoPlayer
                            onPlayerReady(exoPlayer)
                        }
                    )
                }
                // Declared after the player, so this frame-0 still sits on top of it until the
                // first-frame callback sets the flag.
                if (!isFirstFrameReady) {
                    GlideImage(
                        model = originalUri,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        requestBuilderTransform = { it.frame(0L) }
                    )
                }
            } else {
                if (effectImageText != null) {
                    // Keyed on both the URL and the tab, so a tab switch builds a fresh player,
                    // and the effect above resets the first-frame flag.
                    key(effectImageText, tab) {
                        HomeUrlVideoPlayer(
                            Modifier.fillMaxSize(),
                            effectImageText,
                            { isFirstFrameReady = true },
                            onPlayerCreated = { exoPlayer ->
                                exoPlayer.addListener(playerListener)
                                player = exoPlayer
                                onPlayerReady(exoPlayer)
                            }
                        )
                    }
                    if (!isFirstFrameReady) {
                        GlideImage(
                            model = effectImageText,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            requestBuilderTransform = { it.frame(0L) }
                        )
                    }
                }
            }
            // A dark translucent pill with label text from a resource id, shown only on the
            // Original tab.
            if (isOriginalTab) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = 10.dp)
                        .clip(RoundedCornerShape(999.dp))
                        .background(Color(0x40000000))
                        .padding(horizontal = 12.dp, vertical = 10.dp)
                ) {
                    AppText(
                        stringResource(2131886684),
                        color = Color.White,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Normal
                    )
                }
            }
        }
        // Trace of a drag while playing: the first onSeek pauses and sets the flag. Later seeks
        // see isPlaying false once the listener reports it, so they only seek. onSave then resumes
        // playback and clears the flag. If playback was paused before the drag it stays paused.
        // positionMs is set right away so the bar follows the finger between polls.
        RemoveBgPreviewTabs(
            tab = tab,
            onTabChange = { tab = it },
            isEnabled = isPlaying,
            startOffset = positionMs,
            endOffset = durationMs,
            onPlay = {
                if (isPlaying) player?.pause() else player?.play()
            },
            onSeek = { targetMs ->
                if (isPlaying) {
                    wasPlayingBeforeSeek = true
                    player?.pause()
                }
                player?.seekTo(targetMs)
                positionMs = targetMs
            },
            onSave = {
                if (wasPlayingBeforeSeek) {
                    wasPlayingBeforeSeek = false
                    player?.play()
                }
            },
            onClose = onRemoveBgModifyClick
        )
    }
}

/**
 * Top bar for the video page: close icon at the start, centered title, and a primary-colored
 * action at the end that calls onRemoveBgFinishClick.
 */
@Composable
fun RemoveBgBottomBar(
    onCloseClick: () -> Unit,
    onRemoveBgFinishClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        IconFontButton(
            2131887277,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.CenterStart),
            color = Color.White,
            fontSize = 24.sp,
            onClick = onCloseClick
        )
        AppText(
            stringResource(2131886143),
            modifier = Modifier.align(Alignment.Center),
            color = Color.White,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        // The clip is applied before background and clickable, so both the color and the touch
        // ripple follow the 8dp corners. Padding comes after clickable, so the padded area is
        // tappable too.
        Box(
            modifier = Modifier
                .height(32.dp)
                .align(Alignment.CenterEnd)
                .clip(RoundedCornerShape(8.dp))
                .background(PrimaryColor)
                .clickable(onClick = onRemoveBgFinishClick)
                .padding(horizontal = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            AppText(
                stringResource(2131886784),
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
