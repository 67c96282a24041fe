/*
 * Draws a home-screen banner carousel in which each page shows a network image or a muted video.
 * Pager pages 0 and banners.size + 1 are helper pages, and the carousel jumps off them to keep
 * looping. HomeBannerSection owns one ExoPlayer, the pager and the shared flags, and auto-advances
 * through goNext. It moves on when a video ends on the page that is still showing, or when the
 * current video banner's URL failed. ImageBannerSlide and VideoBannerSlide report a combined
 * visual state through a callback only while they are current. VideoBannerSlide binds the shared
 * player to its own TextureView and keeps its cover visible until a frame from its own URL has
 * rendered on that view.
 */
package com.lormeren.video.business.home

import android.graphics.SurfaceTexture
import android.net.Uri
import android.view.TextureView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import playback.PlaybackTextureHolder
import java.lang.ref.WeakReference

/**
 * Black full-size backdrop for a thumbnail or cover. Glide load results go to onVisualState
 * through a listener that is kept for each URL.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun BannerCover(
    url: String?,
    onVisualState: (HomeBannerVisualState) -> Unit,
) {
    // This is remembered per url, so a change of url gives a new listener, while a new lambda for
    // the same url is still reached through updated state.
    val loadListener = rememberVisualStateCallback(url, onVisualState)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black, RectangleShape),
    ) {
        // With a null or blank url nothing loads and onVisualState is never called from here, so
        // callers must set their own state for that case.
        if (!url.isNullOrBlank()) {
            GlideImage(
                model = url,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                requestBuilderTransform = { it.listener(loadListener) },
            )
        }
    }
}

/**
 * This is the carousel host. The player, the end and error flags and the page state all live here
 * and are handed down as State objects or values.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HomeBannerSection(
    banners: List<HomeBanner>,
    modifier: Modifier,
    onBannerClick: ((HomeBanner) -> Unit)?,
    showIndicator: Boolean,
    dimAlpha: Float,
) {
    // With no banners nothing is drawn, and neither the player nor any effect is created.
    if (banners.isEmpty()) return

    // 首尾各多一页用于循环轮播，初始停在第一个真实页
    val pagerState = rememberPagerState(
        initialPage = 1,
        pageCount = { banners.size + 2 },
    )

    val scope = rememberCoroutineScope()

    // ==================================================================================
    // 状态机与生命周期控制
    // ==================================================================================

    val coverLoadFailedState = remember { mutableStateOf(HomeBannerStartupState(false)) }
    // This flag holds a HomeBannerStartupState, and only its contentShown field is read here. It
    // starts false, becomes true once the current page has settled, and nothing here sets it back.
    var coverLoadFailed by coverLoadFailedState

    val context = LocalContext.current
    // A single player is remembered for the whole section and shared by every video page. It is
    // muted, crops to fill, and plays once, so the end of playback can drive the next page.
    val player = remember {
        ExoPlayer.Builder(context).build().apply {
            volume = 0f
            videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
            repeatMode = Player.REPEAT_MODE_OFF
        }
    }

    // Holds the URI of the media item that was playing when the player reported an error. It is
    // compared with a video banner's url to skip that page.
    val failedVideoUriState = remember { mutableStateOf<String?>(null) }
    var failedVideoUri by failedVideoUriState
    // Holds the URI that last reached STATE_ENDED. It is passed down so the video slide can show
    // its cover again after playback ends.
    val endedVideoUriState = remember { mutableStateOf<String?>(null) }
    var endedVideoUri by endedVideoUriState
    // completedVideoUri and completedPage form a one-shot signal for advancing. The advance effect
    // clears both before it calls goNext.
    var completedVideoUri by remember { mutableStateOf<String?>(null) }
    var completedPage by remember { mutableStateOf<Int?>(null) }
    // Starts as true and follows ON_PAUSE/ON_STOP and ON_RESUME. It gates auto-advance and,
    // through isVideoReady, whether the video slide plays.
    var isResumed by remember { mutableStateOf(true) }

    // The listener and the player share one disposal, so the player is released when the section
    // leaves composition. The player must not be used after that.
    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) {
                    val uri = player.currentMediaItem?.localConfiguration?.uri?.toString()
                    endedVideoUri = uri
                    completedVideoUri = uri
                    // The end is tagged with the page that was current when it happened. An end
                    // reported after the user has swiped to another page therefore does not
                    // advance that page.
                    completedPage = pagerState.currentPage
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                failedVideoUri = player.currentMediaItem?.localConfiguration?.uri?.toString()
            }
        }
        player.addListener(listener)
        // Removing the listener before release stops it from writing state after disposal.
        onDispose {
            player.removeListener(listener)
            player.release()
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Pausing here stops the audio-less video in the background. Playback only starts again when
    // the slide's effect sets playWhenReady.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP -> {
                    isResumed = false
                    player.pause()
                }
                Lifecycle.Event.ON_RESUME -> isResumed = true
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Chosen by wrapIndex from the raw pager page, so helper pages also map onto a banner.
    val currentBanner = banners.getOrNull(wrapIndex(pagerState.currentPage, banners.size))

    // 当前 Banner 或当前页变化时，重置状态
    val coverStateHolder = remember(currentBanner, pagerState.currentPage) {
        // Keyed on both the banner and the raw page, this resets to Loading on every page change,
        // including the jump from a helper page to its real page.
        mutableStateOf(
            HomeBannerVisualState.Loading,
        )
    }
    var coverState by coverStateHolder

    // 当前 Banner 加载结束且未在滑动时，标记内容已展示
    LaunchedEffect(coverState, pagerState.isScrollInProgress) {
        // This sets contentShown once the current page has finished loading, whether it succeeded
        // or failed, and is no longer scrolling. That lifts the black overlay and enables swiping.
        if (coverState != HomeBannerVisualState.Loading && !pagerState.isScrollInProgress) {
            coverLoadFailed = HomeBannerStartupState(true)
        }
    }

    // ==================================================================================
    // 轮播驱动
    // ==================================================================================
    var carouselJob: Job? by remember { mutableStateOf(null) }

    // Only one animated scroll runs at a time. A call made while the previous animation is still
    // active is dropped, not queued.
    fun goNext() {
        if (carouselJob?.isActive == true) return
        // The target is capped at the trailing helper page. For example, with 3 banners a call on
        // page 3 animates to 4, and the jump effect then snaps to page 1.
        val target = (pagerState.currentPage + 1).coerceAtMost(banners.size.coerceAtLeast(0) + 1)
        carouselJob = scope.launch {
            pagerState.animateScrollToPage(target)
        }
    }

    // The carousel may also advance when the current page's own state is Failed, even before any
    // content has been shown.
    val canAdvance = coverLoadFailed.contentShown || coverState == HomeBannerVisualState.Failed

    // 首尾的辅助页对应的真实页
    val displayPage = run {
        // Example with 3 banners: page 0 gives 3, page 4 gives 1, and page 2 stays 2. The value
        // stays in pager numbering, where 1..count are the real pages.
        val page = pagerState.currentPage
        val count = banners.size
        val wrapped = if (count > 0) {
            when (page) {
                0 -> count
                count + 1 -> 1
                else -> null
            }
        } else {
            null
        }
        wrapped ?: pagerState.currentPage
    }

    // 停在首尾辅助页时跳回对应的真实页
    LaunchedEffect(pagerState.isScrollInProgress, pagerState.currentPage, banners.size) {
        // Snapping during a drag or an animation would fight the gesture, so the jump waits until
        // the scroll has settled.
        if (pagerState.isScrollInProgress) return@LaunchedEffect
        // With 3 banners, resting on page 0 jumps to page 3 and resting on page 4 jumps to page 1.
        // The jump has no animation, so the content looks continuous.
        when (pagerState.currentPage) {
            0 -> pagerState.scrollToPage(banners.size)
            banners.size + 1 -> pagerState.scrollToPage(1)
        }
    }

    LaunchedEffect(currentBanner?.stableId) {
        // Moving onto an image page stops the shared player, so a video from the previous page
        // does not keep playing behind it.
        if (currentBanner is HomeBanner.NetworkImageBanner) {
            player.playWhenReady = false
            player.pause()
        }
    }

    // 视频播放结束后切到下一页
    LaunchedEffect(
        currentBanner?.stableId,
        completedVideoUri,
        completedPage,
        canAdvance,
        pagerState.isScrollInProgress,
        banners.size,
        showIndicator,
        isResumed,
    ) {
        // Auto-advance needs more than one banner, a shown or failed page, the indicator flag, a
        // resumed lifecycle and a pager at rest. This effect re-runs when any of these changes.
        if (!canAdvance || !showIndicator || !isResumed || pagerState.isScrollInProgress || banners.size <= 1) {
            return@LaunchedEffect
        }
        // Clearing the signal first means a later recomposition cannot call goNext a second time
        // for the same end.
        if (completedVideoUri != null && completedPage == pagerState.currentPage) {
            completedVideoUri = null
            completedPage = null
            goNext()
        }
    }

    // 视频播放失败时跳过当前页
    LaunchedEffect(
        currentBanner?.stableId,
        pagerState.isScrollInProgress,
        failedVideoUri,
        canAdvance,
        showIndicator,
        isResumed,
        banners.size,
    ) {
        if (banners.size <= 1 || !canAdvance || !showIndicator || !isResumed || pagerState.isScrollInProgress) {
            return@LaunchedEffect
        }
        // failedVideoUri is not cleared here. The check compares it with the current banner's url,
        // so it only skips the page whose video failed.
        if (currentBanner is HomeBanner.NetworkVideoBanner && failedVideoUri == currentBanner.url) {
            goNext()
        }
    }

    // Swiping stays off until content has been shown, and it is also off for a single banner.
    val autoRotateEnabled = banners.size > 1 && coverLoadFailed.contentShown

    Column(modifier = modifier.fillMaxWidth()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxSize()
                .clip(RectangleShape)
                .background(Color(0xFF14161A), RectangleShape),
        ) {
            // beyondViewportPageCount = 0 composes only the visible page, so normally only one
            // slide binds the shared player at a time.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RectangleShape),
                beyondViewportPageCount = 0,
                // 仅在多个 Banner 且内容已展示时允许横向滑动
                userScrollEnabled = autoRotateEnabled,
            ) { page ->
                // The first commit's page content: the page's banner fades in over 300 ms and a local
                // picture banner draws its picture; a tap opens the banner's link once shown.
                HomeBannerPageContent(
                    bannerItems = banners,
                    onBannerClick = { onBannerClick?.invoke(banners[wrapIndex(page, banners.size)]) },
                    playbackState = coverLoadFailedState,
                    pagerState = pagerState,
                    banner = currentBanner ?: return@HorizontalPager,
                    visualState = coverStateHolder,
                    player = player,
                    pageIndex = displayPage,
                    isPageActive = pagerState.isScrollInProgress,
                    isVideoReady = rememberUpdatedState(showIndicator && isResumed),
                    currentVideoUrl = endedVideoUriState,
                    errorVideoUrl = failedVideoUriState,
                ).invoke(this, page)
            }

            // 内容展示前覆盖在 Pager 之上，展示后淡出
            androidx.compose.animation.AnimatedVisibility(
                visible = !coverLoadFailed.contentShown,
                enter = EnterTransition.None,
                exit = fadeOut(animationSpec = tween(200)),
            ) {
                // This opaque layer hides the pager until contentShown. It appears at once and
                // fades out over 200 ms.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black),
                )
            }

            // ==================================================================================
            // Dim Mask
            // ==================================================================================
            if (dimAlpha > 0f) {
                // The dim value is clamped to the 0..1 range before it is used as alpha, so values
                // above 1 give an opaque black layer.
                Box(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .background(Color.Black.copy(alpha = dimAlpha.coerceIn(0f, 1f)), RectangleShape),
                )
            }

            // A fixed translucent black layer is drawn over every page, whatever the dimAlpha
            // value.
            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .background(Color(0x26000000), RectangleShape),
            )

            // 底部渐变遮罩
            Box(
                modifier =
                    Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(80.dp)
                        .background(
                            Brush.verticalGradient(
                                0f to Color.Black.copy(alpha = 0f),
                                0.0625f to Color.Black.copy(alpha = 0.01f),
                                0.125f to Color.Black.copy(alpha = 0.038f),
                                0.1875f to Color.Black.copy(alpha = 0.084f),
                                0.25f to Color.Black.copy(alpha = 0.146f),
                                0.3125f to Color.Black.copy(alpha = 0.222f),
                                0.375f to Color.Black.copy(alpha = 0.309f),
                                0.4375f to Color.Black.copy(alpha = 0.402f),
                                0.5f to Color.Black.copy(alpha = 0.5f),
                                0.5625f to Color.Black.copy(alpha = 0.598f),
                                0.625f to Color.Black.copy(alpha = 0.691f),
                                0.6875f to Color.Black.copy(alpha = 0.778f),
                                0.75f to Color.Black.copy(alpha = 0.854f),
                                0.8125f to Color.Black.copy(alpha = 0.916f),
                                0.875f to Color.Black.copy(alpha = 0.962f),
                                0.9375f to Color.Black.copy(alpha = 0.99f),
                                1f to Color.Black,
                            ),
                        ),
            )
        }
    }
}

/**
 * Shows the main image through Glide. The thumbnail is drawn through BannerCover while the main
 * image is loading or after it fails.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun ImageBannerSlide(
    banner: HomeBanner.NetworkImageBanner,
    isCurrent: Boolean,
    onVisualState: (HomeBannerVisualState) -> Unit,
) {
    // Keyed on the main URL, so a new image starts again from Loading.
    var imageState by remember(banner.url) { mutableStateOf(HomeBannerVisualState.Loading) }
    // A blank thumbnail starts as Failed, because BannerCover never reports anything for a blank
    // URL.
    var coverState by remember(banner.thumbnailUrl) {
        mutableStateOf(
            if (!banner.thumbnailUrl.isNullOrBlank()) HomeBannerVisualState.Loading else HomeBannerVisualState.Failed,
        )
    }
    // The main image's Glide result updates imageState through the per-URL listener.
    val imageListener = rememberVisualStateCallback(banner.url) { imageState = it }
    val visualState = combineVisualStates(imageState, coverState)
    // The latest callback is read through updated state, so a new lambda from the parent does not
    // restart the effect below.
    val currentOnVisualState by rememberUpdatedState(onVisualState)

    // Only the current slide reports. A neighbour that is composed during a swipe cannot overwrite
    // the section's state.
    LaunchedEffect(isCurrent, visualState) {
        if (isCurrent) {
            currentOnVisualState(visualState)
        }
    }

    // 主图加载中或失败时显示封面
    GlideImage(
        model = banner.url,
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.Crop,
        loading = placeholder {
            // The loading and failure placeholders both update the same coverState, so the
            // thumbnail's result joins the combined state in either phase.
            BannerCover(banner.thumbnailUrl) { coverState = it }
        },
        failure = placeholder {
            BannerCover(banner.thumbnailUrl) { coverState = it }
        },
        requestBuilderTransform = { it.listener(imageListener) },
    )
}

/**
 * Renders one video page on the shared player through its own TextureView and shows a cover until
 * a frame has been rendered. It starts, resumes or pauses the player according to the flags passed
 * in.
 */
@Composable
fun VideoBannerSlide(
    player: ExoPlayer,
    videoUrl: String,
    coverUrl: String?,
    isActive: Boolean,
    isCurrent: Boolean,
    onVisualState: (HomeBannerVisualState) -> Unit,
    suppressPlayback: Boolean,
    isForeground: Boolean,
    playbackEnded: Boolean,
    playbackFailed: Boolean,
) {
    // registeredTexture is not keyed and follows the TextureView's surface callbacks. boundTexture
    // and renderedTexture reset when videoUrl changes, so each URL has to render a frame again
    // before the cover is hidden.
    var registeredTexture by remember { mutableStateOf<TextureView?>(null) }
    // Records the view the player was last bound to for this URL. If it changes, the
    // rendered-frame flag is cleared.
    var boundTexture by remember(videoUrl) { mutableStateOf<TextureView?>(null) }
    var renderedTexture by remember(videoUrl) { mutableStateOf<TextureView?>(null) }
    val wantUri = remember(videoUrl) { videoUrl }
    var coverState by remember(coverUrl) {
        mutableStateOf(
            if (!coverUrl.isNullOrBlank()) HomeBannerVisualState.Loading else HomeBannerVisualState.Failed,
        )
    }

    // 首帧已渲染到当前 TextureView 时才隐藏封面
    val isFrameRendered = registeredTexture != null && renderedTexture == registeredTexture
    // The cover stays up unless the slide is active, a frame is on the current view, playback has
    // neither ended nor failed, and playback is not suppressed.
    val showCover = !(isActive && isFrameRendered && !playbackEnded && !playbackFailed && !suppressPlayback)

    // The video part is Ready when the cover is hidden, Failed after a playback error, and Loading
    // otherwise. It is then combined with the cover's own load state.
    val visualState = combineVisualStates(
        if (!showCover) {
            HomeBannerVisualState.Ready
        } else if (playbackFailed) {
            HomeBannerVisualState.Failed
        } else {
            HomeBannerVisualState.Loading
        },
        coverState,
    )
    val currentOnVisualState by rememberUpdatedState(onVisualState)

    LaunchedEffect(isCurrent, visualState) {
        if (isCurrent) {
            currentOnVisualState(visualState)
        }
    }

    // After an end or an error the rendered marker is cleared, so showCover becomes true and the
    // cover covers the last frame.
    LaunchedEffect(isActive, playbackEnded, playbackFailed) {
        if (isActive && (playbackEnded || playbackFailed)) {
            renderedTexture = null
        }
    }

    // Re-registered when isActive changes, because the callback reads the captured isActive value.
    DisposableEffect(player, videoUrl, isActive) {
        val listener = object : Player.Listener {
            override fun onRenderedFirstFrame() {
                // The player is shared, so a first frame counts only when the loaded item is this
                // slide's URL. A frame from another page's video cannot hide this cover.
                if (isActive && player.currentMediaItem?.localConfiguration?.uri?.toString() == wantUri) {
                    renderedTexture = registeredTexture
                }
            }
        }
        player.addListener(listener)
        onDispose { player.removeListener(listener) }
    }

    // This re-runs when the surface becomes available. A texture that is null or unavailable does
    // nothing now, and the effect retries when onSurfaceTextureAvailable sets registeredTexture.
    LaunchedEffect(registeredTexture, isActive, suppressPlayback, isForeground) {
        if (isActive) {
            if (isForeground && !suppressPlayback) {
                val texture = registeredTexture
                if (texture != null && texture.isAvailable) {
                    val currentUri = player.currentMediaItem?.localConfiguration?.uri?.toString()
                    // A new view or a different loaded URI means any earlier first frame does not
                    // count, so the cover returns until the next onRenderedFirstFrame.
                    if (boundTexture != texture || currentUri != wantUri) {
                        renderedTexture = null
                        boundTexture = texture
                    }
                    // The texture view is attached on every run, so the player follows this
                    // slide's view even after another slide has used it.
                    player.setVideoTextureView(texture)
                    // 记录当前渲染视频的 TextureView
                    PlaybackTextureHolder.lastTexture = WeakReference(texture)
                    // A different URI loads and prepares the item from position 0. The same URI
                    // restarts from 0 if it had ended, or is prepared again if the player is idle,
                    // for example after an error.
                    if (currentUri != wantUri) {
                        player.setMediaItem(MediaItem.fromUri(Uri.parse(wantUri)))
                        player.prepare()
                        player.seekTo(0L)
                    } else if (player.playbackState == Player.STATE_ENDED) {
                        player.seekTo(0L)
                    } else if (player.playbackState == Player.STATE_IDLE) {
                        player.prepare()
                    }
                    // playWhenReady is set only after the item and the surface are in place, so
                    // playback starts on this view.
                    player.playWhenReady = true
                }
            } else {
                // When the section is in the background or playback is suppressed, the active
                // slide stops the player but keeps its binding, so it can resume on the same item.
                player.playWhenReady = false
                player.pause()
            }
        } else {
            // An inactive slide only forgets its binding and frame state and never changes the
            // player, so it does not stop a video that another slide started.
            boundTexture = null
            renderedTexture = null
        }
    }

    // When the URL changes or the slide leaves composition, a stale view whose surface is already
    // gone is dropped. A view that is still available is kept.
    DisposableEffect(videoUrl) {
        onDispose {
            if (registeredTexture?.isAvailable != true) {
                registeredTexture = null
            }
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        AndroidView(
            factory = { viewContext ->
                TextureView(viewContext).apply {
                    // The surface callbacks are the only place where registeredTexture becomes
                    // non-null. The main effect above depends on this.
                    surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                            // Setting this state re-runs the playback effect, which can now bind
                            // the player to a usable surface.
                            registeredTexture = this@apply
                        }

                        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) = Unit

                        // Every state that points at this view is cleared, so no effect keeps
                        // using a destroyed surface and the cover comes back.
                        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                            if (boundTexture == this@apply) boundTexture = null
                            if (renderedTexture == this@apply) renderedTexture = null
                            if (registeredTexture == this@apply) registeredTexture = null
                            // Returning true lets the TextureView release its SurfaceTexture
                            // itself.
                            return true
                        }

                        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) = Unit
                    }
                }
            },
            modifier = Modifier
                .fillMaxSize()
                .clip(RectangleShape),
        )

        // The cover is drawn over the TextureView only while needed, and its load result feeds
        // coverState.
        if (showCover) {
            BannerCover(coverUrl) { coverState = it }
        }
    }
}

/**
 * Gives Glide a listener that is stable for each URL but always calls the newest onVisualState.
 */
@Composable
fun rememberVisualStateCallback(
    url: String?,
    onVisualState: (HomeBannerVisualState) -> Unit,
): BannerLoadListener {
    val currentOnVisualState = rememberUpdatedState(onVisualState)
    // Only a change of url builds a new BannerLoadListener. Callback changes reach it through the
    // State held in currentOnVisualState.
    return remember(url) { BannerLoadListener(currentOnVisualState) }
}
