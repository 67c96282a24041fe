/*
 * Builds a full-screen play screen in Compose: a hero area at the top, a title and count badge
 * over it, a pill button at the bottom, and overlays for loading and failure.
 * WhackyPlayScreenContent is the entry point. It passes the cover and video data to ShowHeroMedia,
 * which uses ShowPreviewImage either as the only content or as a fading cover over UrlVideoPlayer.
 * The caller's phase and failure message decide which overlays are composed, and the loading
 * overlay owns its own dismissible hint bubble and spinner. The sound setting is not local state:
 * it is read from and written to WhackyPlayPreviewSoundPreference's flow.
 */
@file:JvmName("WhackyPlayScreenComposables")

package com.lormeren.video.business.whacky

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.R
import com.lormeren.video.analytics.MediaUtils
import com.lormeren.video.business.home.MaterialCenterVideoFile
import com.lormeren.video.business.home.UrlVideoPlayer
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.google.android.exoplayer2.ExoPlayer
import feedback.FailureIconBox
import iconfont.IconFontText
import java.io.File
import widget.AppText

/**
 * Shared size and colour tokens. ActionSpacing, BackButtonSize and BadgeIconSize alias
 * ItemSpacing, IconButtonSize and HorizontalPadding, so changing any of those three changes its
 * alias too.
 */
val WhackyWhite = Color(0xFFFFFFFF)
/**
 * In ARGB, the gradient runs from about 75% opaque black at the top to about 95% at the bottom.
 */
val HeroMaskBrush = Brush.verticalGradient(listOf(Color(0xBF000000), Color(0xF2000000)))
val RetryButtonColor = Color(0xFFF3F5FA)
val RetryButtonTextColor = Color(0xFF000000)
val TopBarTopOffset = 19.dp
val TopBarHeight = 44.dp
val HorizontalPadding = 16.dp
val ItemSpacing = 24.dp
val HeroHeight = 595.dp
val HeaderSpacing = 17.dp
val ActionBarHeight = 47.dp
val ActionSpacing = ItemSpacing
val PickButtonHeight = 48.dp
val IconButtonSize = 36.dp
val BackButtonSize = IconButtonSize
/**
 * About 70% opaque black, dimming the screen behind the loading and failure overlays.
 */
val OverlayColor = Color(0xB2000000)
val HintBubbleColor = Color(0xFFFA4F41)
val HintStartPadding = 4.dp
val HintArrowStartPadding = 15.dp
val HintArrowWidth = 18.dp
val HintArrowHeight = 6.dp
val HintArrowOverlap = 1.dp
/**
 * White at about 55% opacity, used for the progress line under the loading title.
 */
val SecondaryTextColor = Color(0x8CFFFFFF)
val SoundButtonSize = 34.dp
val SoundButtonPadding = 12.dp
val SoundIconSize = 20.dp
val SoundIconFontSize = 18.sp
val SoundButtonBackground = Color.Black.copy(alpha = 0.5f)
val SmallIconSize = 14.dp
val BadgeBackground = Color.Black.copy(alpha = 0.24f)
val BadgeIconColor = Color(0xFFFFBE80)
val BadgeIconSize = HorizontalPadding

/**
 * Picks one image source in priority order: a non-blank primary path, then a secondary path whose
 * file exists, then a bundled drawable.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun ShowPreviewImage(primaryPath: String?, secondaryPath: String?, modifier: Modifier) {
    when {
        // The primary path goes to Glide as a string model, so it may be any location Glide can
        // load, such as a url.
        !primaryPath.isNullOrBlank() -> GlideImage(
            model = primaryPath,
            contentDescription = null,
            modifier = modifier,
            contentScale = ContentScale.Crop,
            requestBuilderTransform = { it.centerCrop() },
        )
        // A secondary path is used only if MediaUtils.fileExists confirms the file, so a stale
        // path falls through to the default drawable instead of a failed load.
        !secondaryPath.isNullOrBlank() && MediaUtils.fileExists(secondaryPath) -> {
            GlideImage(
                model = File(secondaryPath),
                contentDescription = null,
                modifier = modifier,
                contentScale = ContentScale.Crop,
                requestBuilderTransform = { it.centerCrop() },
            )
        }
        else -> GlideImage(
            model = R.drawable.bg_default_head,
            contentDescription = null,
            modifier = modifier,
            contentScale = ContentScale.Crop,
        )
    }
}

/**
 * A pill badge showing an icon and the number. The index is printed with toString, so zero or
 * negative values appear as they are.
 */
@Composable
fun ShowIndexBadge(index: Int, modifier: Modifier) {
    Row(
        modifier = modifier
            .clip(CircleShape)
            .background(color = BadgeBackground)
            .padding(horizontal = 8.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconFontText(iconRes = 2131888065, modifier = Modifier.size(BadgeIconSize), color = BadgeIconColor, fontSize = 16.sp)
        AppText(text = index.toString(), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * A tappable hint bubble with a small arrow above it. The arrow sits 15dp in from the bubble's
 * left edge, so its 18dp-wide tip lands 24dp from that edge.
 */
@Composable
fun ShowCancelButton(modifier: Modifier, onClick: () -> Unit) {
    Column(
        modifier = modifier.wrapContentSize(),
        verticalArrangement = Arrangement.spacedBy(0.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier.padding(start = HintArrowStartPadding),
            contentAlignment = Alignment.Center,
        ) {
            // Upward arrow pointing from the bubble to its anchor
            Canvas(modifier = Modifier.size(width = HintArrowWidth, height = HintArrowHeight)) {
                // Triangle with its apex at the top centre and its base along the bottom edge of
                // the canvas.
                val arrow = Path().apply {
                    moveTo(size.width / 2f, 0f)
                    lineTo(size.width, size.height)
                    lineTo(0f, size.height)
                    close()
                }
                drawPath(path = arrow, color = HintBubbleColor)
            }
        }
        // The bubble is shifted up by HintArrowOverlap so it slides under the arrow's base and no
        // seam shows between them.
        Row(
            modifier = Modifier
                .offset(y = -HintArrowOverlap)
                .clip(RoundedCornerShape(10.dp))
                .background(color = HintBubbleColor)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick,
                )
                .padding(horizontal = 12.dp, vertical = 9.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AppText(text = stringResource(2131888218), color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * A full-screen failure card. Both the back key and the button call onRetry.
 */
@Composable
fun ShowFailureMessage(message: String, onRetry: () -> Unit) {
    // Composed after the screen's own BackHandler, so while this overlay shows, a back press
    // dismisses it instead of running onBackClick.
    BackHandler { onRetry() }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = OverlayColor),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier
                .width(300.dp)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                FailureIconBox { }
                AppText(
                    text = message,
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
            }
            // A corner radius of 999dp is far larger than half the 48dp height, which gives the
            // button fully rounded ends.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .clip(RoundedCornerShape(999.dp))
                    .background(color = RetryButtonColor)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onRetry,
                    )
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                AppText(
                    text = stringResource(2131888221),
                    modifier = Modifier.width(96.dp),
                    color = RetryButtonTextColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

/**
 * Shows a video with a still cover while a video url exists, otherwise only the still image;
 * fallbackName supplies the url.
 */
@Composable
fun ShowHeroMedia(primaryPath: String?, fallbackName: MaterialCenterVideoFile?, secondaryPath: String?, modifier: Modifier) {
    // A blank url is treated the same as no url.
    val playableVideoPath = fallbackName?.url?.takeIf { it.isNotBlank() }
    // Keyed on the url so a new video starts hidden behind the cover; the LaunchedEffect resets
    // the flag too, so the cover returns to opaque before the new first frame.
    val isVideoRendered = remember(playableVideoPath) { mutableStateOf(false) }
    LaunchedEffect(playableVideoPath) {
        isVideoRendered.value = false
    }
    // Without a non-blank video url only the still image is drawn. No player, cover fade or sound
    // button is created.
    if (playableVideoPath == null) {
        ShowPreviewImage(primaryPath = primaryPath, secondaryPath = secondaryPath, modifier = modifier)
        return
    }
    // The cover fades out once the video has rendered
    val coverAlpha = animateFloatAsState(
        targetValue = if (isVideoRendered.value) 0f else 1f,
        animationSpec = tween(durationMillis = 420, easing = FastOutSlowInEasing),
        label = "whacky_play_cover_alpha",
    )
    // The player is kept only so its volume can follow the sound preference.
    val player = remember { mutableStateOf<ExoPlayer?>(null) }
    val isSoundOn = WhackyPlayPreviewSoundPreference.previewSoundFlow.collectAsState()
    // Reruns when the player appears or the preference changes. For example, a player created
    // while sound is off gets volume 0 right away.
    LaunchedEffect(player.value, isSoundOn.value) {
        player.value?.volume = if (isSoundOn.value) 1f else 0f
    }
    // Because of the early return above, this effect lives only while a url exists; losing the url
    // or leaving the screen clears the player reference.
    DisposableEffect(Unit) {
        onDispose { player.value = null }
    }
    // The icon font family is built once and then reused across recompositions.
    val iconFontFamily = remember { FontFamily(Font(2131296257)) }
    Box(modifier = modifier) {
        // Children stack in order: the video at the bottom, the fading cover over it, and the
        // sound button on top.
        UrlVideoPlayer(
            modifier = Modifier.fillMaxSize(),
            url = playableVideoPath,
            onRenderedFirstFrame = { isVideoRendered.value = true },
            onPlayerCreated = { player.value = it },
        )
        Box(
            modifier = Modifier
                .fillMaxSize()
                .alpha(coverAlpha.value),
        ) {
            ShowPreviewImage(primaryPath = primaryPath, secondaryPath = secondaryPath, modifier = Modifier.fillMaxSize())
        }
        // The sound toggle writes the opposite of the current flow value to the preference; the
        // icon and volume then update from the flow, not from local state.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = SoundButtonPadding, end = SoundButtonPadding)
                .size(SoundButtonSize)
                .semantics { role = Role.Button }
                .clip(CircleShape)
                .background(color = SoundButtonBackground)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { WhackyPlayPreviewSoundPreference.setSoundEnabled(!isSoundOn.value) },
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The icon resource switches with the sound state, so it always reflects the
            // preference value.
            IconFontText(
                iconRes = if (isSoundOn.value) 2131887513 else 2131887512,
                modifier = Modifier.size(SoundIconSize),
                color = Color.White,
                fontSize = SoundIconFontSize,
                fontFamily = iconFontFamily,
            )
        }
    }
}

/**
 * Loading overlay with a spinner, a title, a progress line and a dismissible hint bubble.
 */
@Composable
fun ShowLoadingState(index: Int) {
    // The dismissal lives only in this composable. The overlay is composed only during the Loading
    // phase, so the hint shows again each time loading starts.
    val showHint = remember { mutableStateOf(true) }
    // Only the top status-bar inset is read, to line the hint up below the title row.
    val topInset = WindowInsets.statusBars.only(WindowInsetsSides.Top).asPaddingValues().calculateTopPadding()
    Box(modifier = Modifier.fillMaxSize()) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = OverlayColor),
        )
        if (showHint.value) {
            ShowCancelButton(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = HintStartPadding, top = topInset + TopBarTopOffset + TopBarHeight + 4.dp),
                onClick = { showHint.value = false },
            )
        }
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .width(300.dp)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            ShowSpinner(modifier = Modifier.size(36.dp))
            AppText(
                text = stringResource(2131888223),
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            // The string resource is formatted with index, which receives the caller's progress
            // value.
            AppText(
                text = stringResource(2131888222, index),
                modifier = Modifier.fillMaxWidth(),
                color = SecondaryTextColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * A spinner image that turns once every 1200ms at constant speed.
 */
@Composable
fun ShowSpinner(modifier: Modifier) {
    // Restart jumps from 360 back to 0 degrees, which is the same angle, so the loop has no
    // visible jump.
    val rotation = rememberInfiniteTransition(label = "whacky_play_loading").animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1200, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "rotation",
    )
    Image(
        painter = painterResource(2131231105),
        contentDescription = null,
        modifier = modifier.graphicsLayer { rotationZ = rotation.value },
    )
}

/**
 * Lays out the hero media, title, top content, badge and bottom button, then adds the loading and
 * failure overlays chosen by phase and failureMessage.
 */
@Composable
fun WhackyPlayScreenContent(
    title: String,
    badgeCount: Int,
    coverUrl: String?,
    videoFile: MaterialCenterVideoFile?,
    coverPath: String?,
    topContent: (@Composable () -> Unit)?,
    isProcessing: Boolean,
    pickPhotoButtonText: String,
    onBackClick: () -> Unit,
    onPickPhotoClick: () -> Unit,
    phase: WhackyPlayStateHolder.UiPhase,
    progress: Int,
    failureMessage: String?,
    onFailureDismiss: () -> Unit,
) {
    // The screen stays awake while this content is composed, and the flag is cleared when it
    // leaves.
    val view = LocalView.current
    DisposableEffect(Unit) {
        view.keepScreenOn = true
        onDispose { view.keepScreenOn = false }
    }
    // BoxWithConstraints supplies maxHeight, which is used to clamp the hero height.
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize(),
    ) {
        // Back goes to onBackClick unless a later-composed BackHandler, such as the failure
        // overlay's, takes it.
        BackHandler(onBack = onBackClick)
        // The hero height is the smaller of the available height and 595dp. A 700dp box gives
        // 595dp, and a 500dp box gives 500dp.
        ShowHeroMedia(
            primaryPath = coverUrl,
            fallbackName = videoFile,
            secondaryPath = coverPath,
            modifier = Modifier
                .fillMaxWidth()
                .height(minOf(maxHeight, HeroHeight)),
        )
        AppText(
            text = title,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .statusBarsPadding()
                .padding(top = TopBarTopOffset),
            color = Color.White,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        // The optional top content draws above the hero and the title, but below the badge and
        // button composed after it.
        topContent?.invoke()
        ShowIndexBadge(
            index = badgeCount,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .statusBarsPadding()
                .padding(top = TopBarTopOffset, end = HorizontalPadding),
        )
        // Anchored to the bottom with 24dp vertical padding, so the button sits 24dp above the
        // bottom edge.
        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(horizontal = HorizontalPadding, vertical = ItemSpacing)
                .fillMaxWidth()
                .height(PickButtonHeight)
                .clip(RoundedCornerShape(999.dp))
                .background(color = RetryButtonColor)
                .clickable(enabled = phase != WhackyPlayStateHolder.UiPhase.Loading, onClick = onPickPhotoClick),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AppText(
                text = pickPhotoButtonText,
                color = RetryButtonTextColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
        }
        // Overlays are composed last so they draw over everything else. When both show, the
        // failure message sits above the loading state.
        if (phase == WhackyPlayStateHolder.UiPhase.Loading) {
            ShowLoadingState(index = progress)
        }
        if (failureMessage != null) {
            ShowFailureMessage(message = failureMessage, onRetry = onFailureDismiss)
        }
    }
}
