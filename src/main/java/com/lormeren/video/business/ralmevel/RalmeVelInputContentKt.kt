/*
 * Builds a Compose input screen with a looping guide video, tappable prompt suggestions and a
 * bottom panel that floats over the scrolling content. The panel holds attached clip thumbnails,
 * the prompt field, an upload button and a send button. Prompt text and the clip list come in from
 * the caller, and every edit or click goes back out through callbacks. The screen keeps only a
 * focus flag and the panel's measured height. Hints set the flag, the field writes real focus
 * changes into it, and a true value makes the field take focus and show the keyboard; the panel
 * height is fed back as bottom padding so the scroll content can clear it.
 */
@file:JvmName("RalmeVelInputContentKt")

package com.lormeren.video.business.ralmevel

import android.graphics.Outline
import android.net.Uri
import android.view.View
import android.view.ViewOutlineProvider
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.lormeren.video.R
import com.lormeren.video.composable.AppScaffold
import com.lormeren.video.composable.dropShadow
import com.lormeren.video.composable.innerShadow
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.google.android.exoplayer2.ExoPlayer
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import iconfont.IconFontText
import kotlinx.coroutines.android.awaitFrame
import java.util.concurrent.TimeUnit
import theme.appColors
import theme.iconFontFamily
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem as MediaItemData

@Composable
fun RalmeVelInputContent(
    uiState: RalmeVelUiState,
    prompt: TextFieldValue,
    onPromptChanged: (TextFieldValue) -> Unit,
    onBackClick: () -> Unit,
    onAddVideoClick: () -> Unit,
    onSendClick: () -> Unit,
    onRemoveClipClick: (Long) -> Unit,
) {
    val initialFocusRequested = false
    val forceKeyboardVisible = false
    val focusManager = LocalFocusManager.current
    val keyboard = LocalSoftwareKeyboardController.current
    // One FocusRequester is shared by this screen's effect and the PromptTextField that attaches
    // it through the focusRequester modifier.
    val requester = remember { FocusRequester() }
    val density = LocalDensity.current
    val scrollState = rememberScrollState()
    val interaction = remember { MutableInteractionSource() }
    // Holds string resource ids, not text, so the list survives recomposition unchanged; each id
    // is resolved with stringResource when the hints are drawn.
    val hints = remember {
        listOf(
            R.string.ai_clip_video_hint_1,
            R.string.ai_clip_video_hint_2,
            R.string.ai_clip_video_hint_3,
            R.string.ai_clip_video_hint_4,
        )
    }
    // The flag starts from forceKeyboardVisible and is saved across recreation. It is passed to
    // the panel as the field's enabled flag and updated from the field's onFocusChanged.
    val focused = rememberSaveable { mutableStateOf(forceKeyboardVisible) }
    // Recomputed on each recomposition from the IME inset. Any bottom inset above zero counts as
    // the keyboard being shown, and this hides the hint list below.
    val imeVisible = WindowInsets.ime.getBottom(density) > 0
    val hasClips = uiState.clipItems.isNotEmpty()
    // The extra 60dp matches the 48dp thumbnail row plus its 12dp spacer that the panel adds when
    // clips exist (160 + 60 = 220).
    val panelHeight = if (hasClips) 220.dp else 160.dp
    val canSend = uiState.canSubmit()
    // Stored in pixels from the panel's onSizeChanged. It stays 0 until the panel is first
    // measured, so the first frame has no bottom padding.
    val panelHeightPx = remember { mutableIntStateOf(0) }

    LaunchedEffect(initialFocusRequested) {
        if (!initialFocusRequested || forceKeyboardVisible) return@LaunchedEffect
        requester.requestFocus()
        awaitFrame()
        keyboard?.show()
    }

    AppScaffold(
        topBar = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Drop the input focus before leaving the screen
                        focused.value = false
                        focusManager.clearFocus()
                        keyboard?.hide()
                        onBackClick()
                    },
            )
        },
        modifier = Modifier.navigationBarsPadding(),
    ) { _ ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    interactionSource = interaction,
                    indication = null,
                ) {
                    // A tap anywhere outside the panel clears focus, which makes the field report
                    // false into the focus flag, and hides the keyboard. The null indication means
                    // no ripple is drawn.
                    focusManager.clearFocus()
                    keyboard?.hide()
                },
        ) {
            // The bottom padding equals the panel's full measured height, so the last hint can
            // scroll above the overlaid panel. For example, 220dp plus 32dp of padding gives 504px
            // at density 2, which converts back to 252dp.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
                    .padding(
                        start = 16.dp,
                        end = 16.dp,
                        bottom = with(density) { panelHeightPx.intValue.toDp() },
                    ),
            ) {
                guideVideoPlayer(
                    modifier = Modifier.fillMaxWidth(),
                )
                // Hints are shown only while the keyboard is hidden, leaving room for the field
                // when typing.
                if (!imeVisible) {
                    hints.forEach { hintRes ->
                        val hint = stringResource(hintRes)
                        // The hint replaces the whole prompt with its cursor placed at the end (a
                        // 12-character hint gives TextRange(12)). Setting the focus flag to true
                        // then makes PromptTextField request focus and open the keyboard.
                        textButton(
                            text = hint,
                            onClick = {
                                onPromptChanged(TextFieldValue(hint, TextRange(hint.length)))
                                focused.value = true
                            },
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                    }
                }
            }

            // The panel is declared after the Column inside the same Box, so it is drawn on top of
            // it. onSizeChanged sits before padding, so the reported height includes the 16dp
            // padding on each side.
            RalmeVelInputPanel(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .onSizeChanged { panelHeightPx.intValue = it.height }
                    .padding(16.dp),
                uiState = uiState,
                height = panelHeight,
                prompt = prompt,
                onPromptChanged = onPromptChanged,
                focused = focused.value,
                focusRequester = requester,
                onFocusChanged = { focused.value = it },
                onAddVideoClick = onAddVideoClick,
                onRemoveClipClick = onRemoveClipClick,
                canSend = canSend,
                onSendClick = onSendClick,
            )
        }
    }
}

/**
 * Plays a bundled asset on loop with autoplay inside a rounded, portrait-shaped box. The player is
 * created once per entry into composition and released when the composable leaves it.
 */
@Composable
fun guideVideoPlayer(
    modifier: Modifier,
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val playerCorner = RoundedCornerShape(20.dp)
    // This is the same 20dp radius as playerCorner, converted to pixels for the platform outline
    // below.
    val cornerPx = density.run { 20.dp.toPx() }
    val exoPlayer = remember {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(com.google.android.exoplayer2.MediaItem.fromUri(Uri.parse("file:///android_asset/fast_clip_guide.mp4")))
            repeatMode = Player.REPEAT_MODE_ALL
            prepare()
            playWhenReady = true
        }
    }
    // The key is the remembered player, which never changes, so release runs only on disposal.
    DisposableEffect(exoPlayer) {
        onDispose {
            exoPlayer.release()
        }
    }
    Box(
        modifier = modifier
            .padding(vertical = 24.dp),
    ) {
        // The width is 0.5625 times the height, so a 400px-tall box is 225px wide. It is centred
        // inside the vertically padded outer box.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .aspectRatio(0.5625f)
                .align(Alignment.Center)
                .testTag("ai_clip_input_video_player")
                .clip(playerCorner),
        ) {
            AndroidView(
                factory = { innerContext ->
                    PlayerView(innerContext).apply {
                        // The factory runs once per view, so the PlayerView is bound to the
                        // remembered player a single time.
                        player = exoPlayer
                        // Rounds the video surface to match the clipped container
                        outlineProvider = object : ViewOutlineProvider() {
                            override fun getOutline(view: View, outline: Outline) {
                                // The bounds are read from the view on each outline request, so
                                // the rounded rect follows size changes.
                                outline.setRoundRect(0, 0, view.width, view.height, cornerPx)
                            }
                        }
                        clipToOutline = true
                    }
                },
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

/**
 * Java callers see this function as RalmeVelInput because of the JvmName annotation; Kotlin
 * callers use RalmeVelInputPanel.
 */
@Composable
@JvmName("RalmeVelInput")
fun RalmeVelInputPanel(
    modifier: Modifier,
    uiState: RalmeVelUiState,
    height: Dp,
    prompt: TextFieldValue,
    onPromptChanged: (TextFieldValue) -> Unit,
    focused: Boolean,
    focusRequester: FocusRequester,
    onFocusChanged: (Boolean) -> Unit,
    onAddVideoClick: () -> Unit,
    onRemoveClipClick: (Long) -> Unit,
    canSend: Boolean,
    onSendClick: () -> Unit,
) {
    val appColors = appColors()
    val cornerRadius = RoundedCornerShape(24.dp)
    val contentScrollState = rememberScrollState()
    // Both drop shadows come before clip in the chain, so the clip does not apply to them. The
    // background, inner shadow and border come after it and are cut to the 24dp corners.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .dropShadow(32.dp, Color.Black.copy(alpha = 0.18f), cornerRadius)
            .dropShadow(2.dp, Color.Black.copy(alpha = 0.04f), cornerRadius)
            .clip(cornerRadius)
            .background(appColors.bgB)
            .innerShadow(cornerRadius, Color.White.copy(alpha = 0.08f), 1.dp, 1.dp)
            .border(BorderStroke(1.dp, appColors.bgD), cornerRadius),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
        ) {
            // The thumbnail row and its spacer appear only when clips exist, which is why the
            // caller grows the panel height in that case.
            if (uiState.clipItems.isNotEmpty()) {
                // The row scrolls horizontally with a state remembered in this panel, so any
                // number of clips fits the fixed width.
                Row(
                    modifier = Modifier
                        .horizontalScroll(contentScrollState),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    uiState.clipItems.forEach { clipItem ->
                        clipThumbnail(
                            item = clipItem,
                            onRemoveClipClick = onRemoveClipClick,
                        )
                    }
                }
                Spacer(modifier = Modifier.height(12.dp))
            }

            // weight(1f) gives the field whatever height remains after the thumbnails, spacers and
            // button row. Passing focused as enabled only decides whether the field asks for
            // focus.
            PromptTextField(
                modifier = Modifier.weight(1f),
                value = prompt,
                onValueChange = onPromptChanged,
                focusRequester = focusRequester,
                enabled = focused,
                onFocusChanged = onFocusChanged,
            )
            Spacer(modifier = Modifier.height(16.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                addVideoButton(
                    onClick = onAddVideoClick
                )
                // canSend controls both the dimmed look and whether clicks reach onSendClick.
                sendButton(
                    modifier = Modifier.testTag("ai_clip_send_button"),
                    enabled = canSend,
                    onClick = onSendClick,
                )
            }
        }

    }
}

/**
 * Draws a 48dp rounded square with the clip's image cropped to fill it, a remove badge in the
 * top-right corner and its rounded-up duration in the bottom-left corner.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun clipThumbnail(
    item: MediaItemData.VideoItem,
    onRemoveClipClick: (Long) -> Unit,
) {
    val colors = appColors()
    Box(
        modifier = Modifier
            .size(48.dp)
            .clip(RoundedCornerShape(10.dp)),
    ) {
        GlideImage(
            model = item.uri,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )

        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(3.dp)
                .size(18.dp)
                .clip(CircleShape)
                .background(colors.scrim)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) {
                    // The clip's id is handed back, and the caller removes it from the list.
                    onRemoveClipClick(item.id)
                },
            contentAlignment = Alignment.Center,
        ) {
            IconFontText(
                iconRes = 2131888028,
                color = colors.textLight,
                fontSize = 10.sp,
                fontFamily = iconFontFamily,
            )
        }

        // The shadow uses 45% black so the light duration text stays readable over bright frames.
        Text(
            text = formatDuration(item.duration),
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = 6.dp, bottom = 4.dp),
            color = colors.textLight,
            fontSize = 10.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 14.sp,
            style = TextStyle(
                shadow = Shadow(color = colors.palette.black.copy(alpha = 0.45f)),
            ),
        )
    }
}

/**
 * A 32dp pill with an icon and a label; clicks go straight to onClick with no ripple.
 */
@Composable
fun addVideoButton(
    onClick: () -> Unit,
) {
    val colors = appColors()
    Row(
        modifier = Modifier
            .height(32.dp)
            .clip(CircleShape)
            .background(colors.palette.bg_c)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            )
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconFontText(
            iconRes = 2131887321,
            color = colors.palette.black,
            fontSize = 16.sp,
        )
        Text(
            text = stringResource(R.string.upload_video),
            color = colors.palette.black,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 18.sp,
        )
    }
}

/**
 * A single-line pill that truncates long text with an ellipsis. It uses the same shadow,
 * background, inner shadow and border chain as the input panel, but with a circular shape.
 */
@Composable
fun textButton(
    text: String,
    onClick: () -> Unit,
) {
    val colors = appColors()
    val shape = CircleShape
    Box(
        modifier = Modifier
            .dropShadow(32.dp, Color.Black.copy(alpha = 0.18f), shape)
            .dropShadow(2.dp, Color.Black.copy(alpha = 0.04f), shape)
            .clip(shape)
            .background(colors.bgB)
            .innerShadow(shape, Color.White.copy(alpha = 0.08f), 1.dp, 1.dp)
            .border(BorderStroke(1.dp, colors.bgD), shape)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            ),
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(
                horizontal = 12.dp,
                vertical = 10.dp,
            ),
            color = colors.hintText,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

@Composable
fun PromptTextField(
    modifier: Modifier,
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    focusRequester: FocusRequester,
    enabled: Boolean,
    onFocusChanged: (Boolean) -> Unit,
) {
    val appColors = appColors()
    val keyboard = LocalSoftwareKeyboardController.current
    // The effect enters composition only while enabled is true, so it runs once for each
    // false-to-true change and not on every recomposition. It requests focus, waits one frame,
    // then shows the keyboard.
    if (enabled) {
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
            awaitFrame()
            keyboard?.show()
        }
    }
    // Focus changes are reported upward through onFocusChanged, which keeps the screen's focus
    // flag in step with the field.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .fillMaxWidth()
            .focusRequester(focusRequester)
            .testTag("ai_clip_prompt_text_field")
            .onFocusChanged { onFocusChanged(it.isFocused) },
        textStyle = TextStyle(
            color = appColors.textLight,
            fontSize = 13.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 18.sp,
        ),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { keyboard?.hide() }),
        cursorBrush = SolidColor(appColors.textLight),
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier.fillMaxSize(),
            ) {
                // The placeholder sits in the same box beneath the inner text field and is removed
                // as soon as the text is non-empty.
                if (value.text.isEmpty()) {
                    Text(
                        text = stringResource(R.string.ai_clip_video_placeholder),
                        modifier = Modifier.fillMaxWidth(),
                        color = appColors.textPlaceholder,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 18.sp,
                    )
                }
                innerTextField()
            }
        },
    )
}

@Composable
fun sendButton(
    modifier: Modifier,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    val colors = appColors()
    // When disabled, the button is drawn at 25% alpha and the clickable ignores taps.
    Box(
        modifier = modifier
            .size(32.dp)
            .alpha(if (enabled) 1f else 0.25f)
            .clip(CircleShape)
            .background(colors.accent)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = enabled,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        IconFontText(
            iconRes = 2131887419,
            color = colors.textLight,
            fontSize = 14.sp,
        )
    }
}

/**
 * Formats milliseconds as m:ss, or h:mm:ss from one hour upward, after rounding up to a whole
 * second.
 */
fun formatDuration(duration: Long): String {
    // Rounds up to whole seconds
    val roundedTotalSeconds = TimeUnit.MILLISECONDS.toSeconds(duration + 999L)
    // Adding 999 before the truncating conversion rounds non-negative values up: 61001ms becomes
    // 62000, which is 62 seconds and gives "1:02", while 0 stays "0:00".
    val hours = roundedTotalSeconds / 3600
    val minutes = (roundedTotalSeconds % 3600) / 60
    val seconds = roundedTotalSeconds % 60
    // The hour form is chosen only when at least one full hour remains. For example, 3725 seconds
    // splits into 1 hour, 2 minutes and 5 seconds, giving "1:02:05".
    return if (hours > 0) {
        String.format("%d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format("%d:%02d", minutes, seconds)
    }
}
