/*
 * Renders the home screen's rows of hot-pick cards and chooses at most one card per row to play
 * its preview video. Each card with a video reports, from onGloballyPositioned, what fraction of
 * it lies inside the outer list viewport and inside its row's own viewport, and the row stores
 * these in a snapshot state map keyed by a section, index and id string. A snapshotFlow over
 * scroll state and that map waits until both the outer list and the row are idle. It then takes
 * the playable cards that are at least 98% visible in both viewports and picks one to play. The
 * chosen card waits briefly before starting playback and fades its cover only after the first
 * video frame is drawn; when a video ends or fails, playback moves to the next settled card.
 */
@file:JvmName("HomeHotPicksSectionKt")

package com.lormeren.video.business.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import text.AdaptiveText
import kotlin.math.max
import kotlin.math.min

/**
 * Fill colour used here for load-failure placeholder cards.
 */
internal val CARD_BACKGROUND_COLOR = Color(0xFF14161A)
/**
 * Minimum fraction of a card's area that must lie inside both the list viewport and the row
 * viewport. It is slightly below 1, so a card clipped by a pixel or so still qualifies.
 */
private const val FULLY_VISIBLE_THRESHOLD = 0.98f
/**
 * Time between a card being chosen and its video starting.
 */
private const val INITIAL_SCROLL_PROCESS_DELAY_MS = 250L

/**
 * Sections with no items are dropped before layout, so the index passed to each row counts only
 * shown sections and the first shown row gets no top spacer; nothing is emitted when every section
 * is empty.
 */
@Composable
internal fun HotPickSections(
    sections: List<HotPickSection>,
    modifier: Modifier = Modifier,
    listViewportInWindow: Rect,
    outerScrollInProgressProvider: () -> Boolean,
    suppressVideoForBlurCapture: Boolean,
    onHotPickClick: (HotPickItem) -> Unit,
) {
    val visibleSections = sections.filter { it.items.isNotEmpty() }
    if (visibleSections.isEmpty()) return
    Column(modifier = modifier.fillMaxWidth()) {
        visibleSections.forEachIndexed { index, section ->
            HomeHotPicksRow(
                index = index,
                section = section,
                listViewportInWindow = listViewportInWindow,
                outerScrollInProgressProvider = outerScrollInProgressProvider,
                suppressVideoForBlurCapture = suppressVideoForBlurCapture,
                onHotPickClick = onHotPickClick,
            )
        }
    }
}

/**
 * Owns the playback choice for one section: playingCardKey names the single card allowed to play,
 * or null for none.
 */
@Composable
internal fun HomeHotPicksRow(
    index: Int,
    section: HotPickSection,
    listViewportInWindow: Rect,
    outerScrollInProgressProvider: () -> Boolean,
    suppressVideoForBlurCapture: Boolean,
    onHotPickClick: (HotPickItem) -> Unit,
) {
    // Stays Rect.Zero until the row is first laid out, so every row fraction is 0 until then and
    // no card can qualify.
    var rowViewportInWindow by remember { mutableStateOf(Rect.Zero) }
    val rowListState = rememberLazyListState()
    // Recomputed only when the section instance changes. Items with a null or blank video URL are
    // left out, and item order is kept, which decides what "first" and "last" mean below.
    val playableKeys = remember(section) {
        section.items
            .mapIndexedNotNull { itemIndex, item ->
                if (item.videoFile?.url.isNullOrBlank()) null else cardKey(section, itemIndex, item)
            }
    }
    // A snapshot map, so the reads made inside snapshotFlow make it emit again whenever a card
    // reports a new position.
    val cardVisibility = remember { mutableStateMapOf<String, HotPickCardVisibility>() }
    // Last list of fully visible keys accepted after settling; read by advanceToNextOnEnded and by
    // the repeat mode.
    var settledFullyVisibleKeys by remember { mutableStateOf(emptyList<String>()) }
    var playingCardKey by remember { mutableStateOf<String?>(null) }

    // Restarts whenever the playable keys change, cancelling the previous collection and its
    // pending-settlement flag.
    LaunchedEffect(playableKeys) {
        // Playable cards that are almost fully visible both in the outer list and in the row.
        fun currentFullyVisibleKeys(): List<String> = playableKeys.filter { key ->
            val visibility = cardVisibility[key]
            visibility != null &&
                visibility.listVisibleFraction >= FULLY_VISIBLE_THRESHOLD &&
                visibility.rowVisibleFraction >= FULLY_VISIBLE_THRESHOLD
        }

        // Drops entries and any playing key for cards that are no longer playable, so a removed
        // card cannot stay selected.
        cardVisibility.keys.retainAll(playableKeys.toSet())
        if (playingCardKey != null && playingCardKey !in playableKeys) {
            playingCardKey = null
        }
        // Carries the fact that the row scrolled across emissions, because the emission that
        // reports the scroll ending already has rowScrollInProgress false.
        var rowScrollPendingSettlement = false
        // fullyVisibleKeys is null while either scroll is in progress, so nothing is chosen
        // mid-scroll. distinctUntilChanged skips repeats of the previous state, and collectLatest
        // cancels handling of an older state, including its frame waits, when a newer one arrives.
        snapshotFlow {
            val isRowScrolling = rowListState.isScrollInProgress
            HotPickPlaybackSettlement(
                fullyVisibleKeys = if (!outerScrollInProgressProvider() && !isRowScrolling) currentFullyVisibleKeys() else null,
                rowScrollInProgress = isRowScrolling,
                rowEndReached = rowListState.canScrollBackward && !rowListState.canScrollForward,
            )
        }.distinctUntilChanged().collectLatest { settleState ->
            if (settleState.rowScrollInProgress) {
                rowScrollPendingSettlement = true
            }
            // While scrolling, the current playingCardKey is left as it is.
            if (settleState.fullyVisibleKeys == null) return@collectLatest

            // After a row scroll that ended at the row's end, let the layout settle first.
            if (rowScrollPendingSettlement && settleState.rowEndReached) {
                awaitFrame()
                awaitFrame()
            }
            // Checked again because a scroll may have started during the frame waits.
            if (outerScrollInProgressProvider() || rowListState.isScrollInProgress) return@collectLatest

            val isAtRowEnd = rowListState.canScrollBackward && !rowListState.canScrollForward
            // Recomputed rather than taken from settleState, since cards may have reported new
            // positions during the waits.
            val fullyVisibleKeys = currentFullyVisibleKeys()
            settledFullyVisibleKeys = fullyVisibleKeys
            // Example: the user scrolls the row to its end with keys [a, b] fully visible; b, the
            // last card, plays rather than a being kept.
            val playLastCard = rowScrollPendingSettlement && isAtRowEnd && fullyVisibleKeys.isNotEmpty()
            // The flag stays set only when the row is at its end with no card yet fully visible,
            // so a later emission, once cards report in, can still choose the last card.
            if (fullyVisibleKeys.isNotEmpty() || !isAtRowEnd) {
                rowScrollPendingSettlement = false
            }
            // Priority: the last card after a scroll to the row end; otherwise the current card if
            // it is still fully visible; otherwise the first; otherwise nothing plays.
            playingCardKey = when {
                playLastCard -> fullyVisibleKeys.last()
                playingCardKey != null && playingCardKey in fullyVisibleKeys -> playingCardKey
                fullyVisibleKeys.isNotEmpty() -> fullyVisibleKeys.first()
                else -> null
            }
        }
    }

    // Remembered once; it reads the delegated state at call time, so it sees current values. With
    // keys [a, b, c] and c playing, index 2 gives (2+1)%3 = 0, so a plays. A playing key not in
    // the list gives index -1 and so the first card. With one key or none it does nothing.
    val advanceToNextOnEnded: () -> Unit = remember {
        {
            val keys = settledFullyVisibleKeys
            if (keys.size > 1) {
                val currentIndex = keys.indexOf(playingCardKey)
                playingCardKey = keys[(currentIndex + 1) % keys.size]
            }
        }
    }
    // A single settled card repeats its video; with several, playback moves on when a video ends.
    val playingRepeatMode = if (settledFullyVisibleKeys.size <= 1) 1 else 0

    Column(modifier = Modifier.fillMaxWidth()) {
        // Spacing between rows; the first shown row has none.
        if (index != 0) {
            Spacer(modifier = Modifier.height(12.dp))
        }
        HotPickSectionTitle(title = section.title, modifier = Modifier.padding(horizontal = 16.dp))
        // The title spacer appears only when HotPickSectionTitle actually draws something, using
        // the same blank check.
        if (section.title.isNotBlank()) {
            Spacer(modifier = Modifier.height(10.dp))
        }
        // The LazyRow's window bounds become the row viewport that every card measures itself
        // against.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned { rowViewportInWindow = it.boundsInWindow() },
            state = rowListState,
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(9.dp),
        ) {
            // The key includes the item's index, so duplicate item ids in a section still get
            // distinct keys.
            itemsIndexed(
                items = section.items,
                key = { itemIndex, item -> cardKey(section, itemIndex, item) },
            ) { itemIndex, item ->
                val key = cardKey(section = section, index = itemIndex, item = item)
                // Card width is fixed at 120 dp: 120/160 gives 3:4, and 120/213 is about 0.563,
                // close to 9/16.
                val cardHeight = when (section.materialRatio) {
                    HotPickMaterialRatio.Ratio3To4 -> 160
                    HotPickMaterialRatio.Ratio9To16 -> 213
                }
                // Blur capture forces shouldPlayVideo off without touching playingCardKey, so the
                // same card resumes once suppression ends.
                HotPickCard(
                    key = key,
                    item = item,
                    listViewportInWindow = listViewportInWindow,
                    rowViewportInWindow = rowViewportInWindow,
                    shouldPlayVideo = playingCardKey == key && !suppressVideoForBlurCapture,
                    playingRepeatMode = playingRepeatMode,
                    advanceToNextOnEnded = advanceToNextOnEnded,
                    onVisibilityChanged = { cardKey, visibility ->
                        cardVisibility[cardKey] = visibility
                    },
                    onVisibilityRemoved = { cardKey ->
                        cardVisibility.remove(cardKey)
                    },
                    onClick = { onHotPickClick(item) },
                    modifier = Modifier.size(width = 120.dp, height = cardHeight.dp),
                )
            }
        }
    }
}

/**
 * Emits nothing for a blank title.
 */
@Composable
fun HotPickSectionTitle(
    title: String,
    modifier: Modifier = Modifier,
) {
    if (title.isBlank()) return
    AdaptiveText(
        text = title,
        modifier = modifier,
        color = Color.White,
        fontSize = 20.sp,
        fontWeight = FontWeight.SemiBold,
        style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)),
    )
}

/**
 * Draws one card: its cover or placeholder, an optional badge, and, only while it is selected and
 * the delay has passed, a video player under the cover.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
internal fun HotPickCard(
    key: String,
    item: HotPickItem,
    listViewportInWindow: Rect,
    rowViewportInWindow: Rect,
    shouldPlayVideo: Boolean,
    playingRepeatMode: Int,
    advanceToNextOnEnded: () -> Unit,
    onVisibilityChanged: (String, HotPickCardVisibility) -> Unit,
    onVisibilityRemoved: (String) -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val badge = item.badge
    val fallbackTitle = item.title

    // Placeholder cards draw only the dark fill and return early, so none of the video state below
    // is created for them.
    if (item.isLoadFailurePlaceholder) {
        Box(
            modifier = modifier
                .onGloballyPositioned { coordinates ->
                    onVisibilityChanged(
                        item.id,
                        coordinates.measureHotPickCardVisibility(listViewportInWindow, rowViewportInWindow),
                    )
                }
                .clip(RoundedCornerShape(16.dp))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick,
                ),
        ) {
            Box(modifier = Modifier.fillMaxSize().background(CARD_BACKGROUND_COLOR))
        }
        return
    }

    // A blank URL is treated the same as no video.
    val videoUrl = item.videoFile?.url?.takeIf { it.isNotBlank() }

    // Removes this card's visibility entry when it leaves composition or its key or URL changes,
    // so stale fractions cannot keep an off-screen card eligible.
    DisposableEffect(key, videoUrl) { onDispose { onVisibilityRemoved(key) } }
    // Keyed on id and URL, so a different video starts again with the cover shown and playback not
    // yet released.
    var firstFrameRendered by remember(item.id, videoUrl) { mutableStateOf(false) }
    var playAfterSettled by remember(item.id, videoUrl) { mutableStateOf(false) }

    // Restarts on each change of selection. playAfterSettled is cleared first, so losing selection
    // stops playback at once. If selection is lost during the delay, the coroutine is cancelled
    // and playback never starts.
    LaunchedEffect(shouldPlayVideo, videoUrl) {
        playAfterSettled = false
        if (!shouldPlayVideo || videoUrl == null) return@LaunchedEffect
        // Debounce before starting playback of the chosen card.
        delay(INITIAL_SCROLL_PROCESS_DELAY_MS)
        // Reset so the cover stays until this playback's own first frame is drawn.
        firstFrameRendered = false
        playAfterSettled = true
    }

    val isVideoActive = shouldPlayVideo && playAfterSettled
    // The cover hides only once the active video has rendered its first frame.
    val coverAlpha = if (videoUrl == null || !isVideoActive || !firstFrameRendered) 1f else 0f
    // Only cards with a video report visibility, so cards without one never become candidates.
    val visibilityModifier = if (videoUrl != null) {
        Modifier.onGloballyPositioned { coordinates ->
            onVisibilityChanged(
                key,
                coordinates.measureHotPickCardVisibility(listViewportInWindow, rowViewportInWindow),
            )
        }
    } else {
        Modifier
    }

    Box(
        modifier = modifier
            .then(visibilityModifier)
            .clip(RoundedCornerShape(16.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            ),
    ) {
        // The player exists in composition only while the card is active. A player error calls the
        // same advance callback as an ending, moving playback to the next settled card.
        if (isVideoActive && videoUrl != null) {
            HomeVideoPlayerPreview(
                modifier = Modifier.fillMaxSize(),
                videoUrl = videoUrl,
                onFirstFrameRendered = { firstFrameRendered = true },
                isPlaying = { isVideoActive },
                onPlayerError = advanceToNextOnEnded,
                repeatMode = playingRepeatMode,
                onEnded = advanceToNextOnEnded,
            )
        }
        val coverUrl = item.coverUrl
        // With a cover URL, Glide loads it and shows the placeholder drawable while loading;
        // without one, the placeholder drawable is drawn directly. Cover alpha is applied only to
        // cards with a video.
        if (!coverUrl.isNullOrBlank()) {
            GlideImage(
                model = coverUrl,
                contentDescription = fallbackTitle.takeIf { it.isNotEmpty() },
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(if (videoUrl != null) coverAlpha else 1f),
                contentScale = ContentScale.Crop,
                requestBuilderTransform = { it.placeholder(item.placeholderDrawableRes) },
            )
        } else {
            Image(
                painter = painterResource(item.placeholderDrawableRes),
                contentDescription = fallbackTitle.takeIf { it.isNotEmpty() },
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(if (videoUrl != null) coverAlpha else 1f),
                contentScale = ContentScale.Crop,
            )
        }
        // The 999 dp corner radius gives the badge fully rounded ends.
        if (badge != HotPickBadge.None) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 8.dp, top = 8.dp),
            ) {
                Box(
                    modifier = Modifier
                        .background(Color(0x33000000), RoundedCornerShape(999.dp))
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                ) {
                    // The None branch only makes the when exhaustive; the check above keeps it
                    // from being reached.
                    val label = when (badge) {
                        HotPickBadge.Hot -> "🔥 Hot"
                        HotPickBadge.New -> "New"
                        HotPickBadge.None -> ""
                    }
                    AdaptiveText(
                        text = label,
                        color = Color.White,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        }
    }
}

// Measures how much of the card lies inside the outer list viewport and inside the row viewport.
internal fun LayoutCoordinates.measureHotPickCardVisibility(
    listViewportInWindow: Rect,
    rowViewportInWindow: Rect,
): HotPickCardVisibility {
    // Bounds are built from the window position and the measured size in pixels.
    val position = positionInWindow()
    val width = size.width.toFloat()
    val height = size.height.toFloat()
    val cardBounds = Rect(position.x, position.y, position.x + width, position.y + height)
    // A zero-size card gets fractions of 0 instead of dividing by zero. Example: a 100×200 px card
    // with 150 px of its height inside the list viewport has a list fraction of 15000/20000 =
    // 0.75, below the threshold.
    val cardArea = cardBounds.width * cardBounds.height
    // Java constructor: visible area (px), centre y, centre x, list and row visible fractions.
    return HotPickCardVisibility(
        listViewportInWindow.intersectionArea(cardBounds),
        (cardBounds.top + cardBounds.bottom) / 2f,
        (cardBounds.left + cardBounds.right) / 2f,
        if (cardArea > 0f) listViewportInWindow.intersectionArea(cardBounds) / cardArea else 0f,
        if (cardArea > 0f) rowViewportInWindow.intersectionArea(cardBounds) / cardArea else 0f,
    )
}

/**
 * Format is "categoryId_index_id"; the same string is used as the LazyRow item key and as the
 * playback key.
 */
private fun cardKey(
    section: HotPickSection,
    index: Int,
    item: HotPickItem,
): String = "${section.categoryId}_${index}_${item.id}"

/**
 * Returns 0 when the rectangles only touch or do not meet. Example: (0,0,10,10) and (5,5,20,20)
 * overlap by 5×5, so the result is 25.
 */
private fun Rect.intersectionArea(other: Rect): Float {
    val overlapWidth = min(right, other.right) - max(left, other.left)
    val overlapHeight = min(bottom, other.bottom) - max(top, other.top)
    if (overlapWidth <= 0f || overlapHeight <= 0f) return 0f
    return overlapWidth * overlapHeight
}

/**
 * The video of an active hot-pick card, played by TextureUrlVideoPlayer: [onFirstFrameRendered]
 * runs once its first frame is drawn, [onPlayerError] when playback fails and [onEnded] when a
 * video that does not repeat reaches its end.
 */
@Composable
private fun HomeVideoPlayerPreview(
    modifier: Modifier,
    videoUrl: String,
    onFirstFrameRendered: () -> Unit,
    isPlaying: () -> Boolean,
    onPlayerError: () -> Unit,
    repeatMode: Int,
    onEnded: () -> Unit,
) {
    // onReady and textureView are no-ops; the listener registers an ExoPlayer Player.Listener that
    // forwards first-frame and error events to the card's callbacks.
    TextureUrlVideoPlayer(
        modifier = modifier,
        url = videoUrl,
        onReady = {},
        onPlayFinished = onEnded,
        listener = { player ->
            player.addListener(object : com.google.android.exoplayer2.Player.Listener {
                override fun onRenderedFirstFrame() = onFirstFrameRendered()
                override fun onPlayerError(error: com.google.android.exoplayer2.PlaybackException) = onPlayerError()
            })
        },
        textureView = {},
        repeatMode = repeatMode,
        shouldPlay = isPlaying,
    )
}
