/*
 * Builds the video eraser editor screen as stateless Compose UI: every value comes in as a
 * parameter, and every user action goes back out through a callback. EraserVideoScreen stacks
 * three layers in a full-screen Box. The first is the caller's video content, with an optional
 * press-to-preview pill. The second is the top bar. The third is a fixed-height bottom panel.
 * BottomSheetContent switches between the Auto layout (watermark or subtitle tabs) and the Manual
 * layout (auto-detect switch, draw/erase tools, brush slider), and works out whether the shared
 * remove button is enabled and which label it shows. The smaller composables below only render a
 * state and report clicks.
 */
@file:JvmName("EraserVideoScreenViewKt")

package com.lormeren.video.business.eraser

import android.graphics.Bitmap
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.composable.CommonSwitch as AppSwitch
import com.lormeren.video.composable.MediaTimelineView
import widget.ActionButton as IconFontButton
import iconfont.IconFontText
import theme.AppTheme
import theme.BrandColors
import theme.IconFontFamily
import theme.ProvideIconFont
import widget.AppText

/**
 * Fill colour of the bottom panel behind the mode switch, timeline and remove button.
 */
val backgroundColor      = Color.Black
/**
 * Grey used for every unselected label, unselected icon and tutorial icon in this file.
 */
val secondaryTextColor   = Color(0xFF767980)
/**
 * White at low alpha, used only for the 1dp divider between the draw and erase tool icons.
 */
val separatorColor       = Color(0x19FFFFFF)
/**
 * Height of the bottom panel's content. The navigation bar inset is added on top of it in
 * EraserVideoScreen to give the full panel height.
 */
val toolbarHeight        = 305.dp
/**
 * Height of the top bar row; the video area's top padding also adds it so the video starts below
 * the bar.
 */
val rowHeight            = 44.dp
/**
 * Half-transparent black behind the preview pill, so the pill stays readable over any video frame.
 */
val overlayColor         = Color(0x80000000)

/**
 * Screen entry point. It holds no state of its own, so the caller must feed each changed value
 * back in, or the UI will not move.
 */
@Composable
fun EraserVideoScreen(
    editorMode: EraserVideoEditorMode,
    selectedRemoveTab: EraserVideoRemoveTab?,
    isAutoDetectEnabled: Boolean,
    isManualDrawEnabled: Boolean,
    brushSize: Float,
    isManualMaskProcessing: Boolean,
    hasManualMask: Boolean,
    isRemoving: Boolean,
    manualTimelinePreviewList: List<Bitmap>,
    videoDurationMs: Long,
    playheadPositionMs: Long,
    isPlaying: Boolean,
    onManualTimelineTogglePlay: () -> Unit,
    onManualTimelineSeek: (Long) -> Unit,
    onManualTimelineTimeOffsetChanged: (Long) -> Unit,
    onDismiss: () -> Unit,
    onSave: () -> Unit,
    hasRemoveResult: Boolean,
    isRemoveCompleted: Boolean,
    onPreviewPressChange: (Boolean) -> Unit,
    onModeChanged: (EraserVideoEditorMode) -> Unit,
    onRemoveTabChanged: (EraserVideoRemoveTab) -> Unit,
    onAutoDetectChanged: (Boolean) -> Unit,
    onManualToolChanged: (Boolean) -> Unit,
    onBrushSliderChange: (Float) -> Unit,
    onRemoveNow: () -> Unit,
    onTutorialClick: () -> Unit,
    videoPlayerContent: @Composable BoxScope.() -> Unit,
    modifier: Modifier = Modifier,
    showBottomPanel: Boolean,
) {
    val colors = AppTheme.colors
    val accentColor = colors.accent
    // The insets are read on each composition, so panelHeight and the top padding follow changes
    // in the system bars.
    val navigationBarHeight = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    val statusBarHeight = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    // 底部面板高度包含导航栏
    val panelHeight = toolbarHeight + navigationBarHeight

    // Children are drawn in declaration order, so the top bar and bottom panel are painted over
    // the video box wherever they overlap.
    Box(modifier = modifier.fillMaxSize().background(colors.background)) {

        // ── 视频区域：避开顶部栏与底部面板 ───────
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = statusBarHeight + rowHeight, bottom = panelHeight)
                .padding(horizontal = 16.dp)
        ) {
            // The slot runs in this padded Box's scope, so the caller can align its player inside
            // the area between the bars.
            videoPlayerContent()

            // ── 预览提示药丸 ──────────────────────────────────
            if (hasRemoveResult) {
                // Placed inside the video box, after the player, so it fills the video area and
                // sits on top of the player at its bottom-end corner. When hasRemoveResult turns
                // false, the pill leaves composition and its dispose hook reports a release.
                PreviewPillAboveSheet(onPressChange = onPreviewPressChange)
            }
        }

        // ── 顶部栏 ────────────────────────────────────────
        Column(modifier = Modifier.align(Alignment.TopCenter).fillMaxWidth()) {
            // The spacer pushes the bar below the status bar, matching the statusBarHeight part of
            // the video box's top padding.
            Spacer(modifier = Modifier.height(statusBarHeight))
            EraserTopBar(
                onBack = onDismiss,
                onSave = onSave,
                isSaveVisible = hasRemoveResult,
            )
        }

        // ── 底部操作区 ────────────────────────────────────
        if (showBottomPanel) {
            // Bottom-aligned in the root Box. The panel's own height is panelHeight, which matches
            // the bottom padding reserved by the video box.
            Box(modifier = Modifier.align(Alignment.BottomCenter)) {
                BottomSheetContent(
                    mode = editorMode,
                    selectedRemoveTab = selectedRemoveTab,
                    isManualMaskProcessing = isManualMaskProcessing,
                    hasManualMask = hasManualMask,
                    isRemoving = isRemoving,
                    isRemoveCompleted = isRemoveCompleted,
                    brushSize = brushSize,
                    isManualDrawEnabled = isManualDrawEnabled,
                    isAutoDetectEnabled = isAutoDetectEnabled,
                    accentColor = accentColor,
                    panelHeight = panelHeight,
                    thumbnails = manualTimelinePreviewList,
                    videoDurationMs = videoDurationMs,
                    playheadPositionMs = playheadPositionMs,
                    isPlaying = isPlaying,
                    onTogglePlay = onManualTimelineTogglePlay,
                    onSeek = onManualTimelineSeek,
                    onTimeOffsetChanged = onManualTimelineTimeOffsetChanged,
                    onModeChange = onModeChanged,
                    onRemoveTabSelect = onRemoveTabChanged,
                    onAutoDetectChange = onAutoDetectChanged,
                    onManualToolChange = onManualToolChanged,
                    onBrushSizeChange = onBrushSliderChange,
                    onRemoveNow = onRemoveNow,
                    onTutorialClick = onTutorialClick,
                )
            }
        }
    }
}

// ─── 顶部栏 ──────────────────────────────────────────────────

@Composable
fun EraserTopBar(
    onBack: () -> Unit,
    onSave: () -> Unit,
    isSaveVisible: Boolean,
) {
    // The title is centred on the full row width, not the space left between the buttons, so it
    // stays centred whether or not the save button is shown.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(rowHeight)
            .padding(horizontal = 16.dp)
    ) {
        // 返回按钮
        IconFontButton(
            iconRes = 2131887277,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.CenterStart),
            color = Color.White,
            fontSize = 24.sp,
            onClick = onBack,
        )

        // The title is a fixed string resource; this bar shows no text that depends on state.
        AppText(
            text = stringResource(2131886426),
            modifier = Modifier.align(Alignment.Center),
            color = Color.White,
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )

        // 保存按钮
        if (isSaveVisible) {
            // The save button is shown only when a remove result exists. It is drawn as a pill
            // using a 999dp corner radius, which clamps to half the height, and it has a 60dp
            // minimum width. indication = null removes the click ripple.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .widthIn(min = 60.dp)
                    .height(32.dp)
                    .clip(RoundedCornerShape(999.dp))
                    .background(BrandColors.primary)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onSave,
                    )
                    .padding(horizontal = 12.dp),
                contentAlignment = Alignment.Center
            ) {
                // Black text on the brand-colour pill background.
                AppText(
                    text = stringResource(2131886784),
                    color = Color.Black,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }
}

// ─── 预览药丸：按住时回调 true，松开时回调 false ───────────────

@Composable
fun PreviewPillAboveSheet(
    onPressChange: (Boolean) -> Unit,
) {
    // rememberUpdatedState lets the gesture loop and the dispose hook, both keyed on Unit and
    // never restarted, always call the newest callback the parent passed in.
    val latestOnPress = rememberUpdatedState(onPressChange)
    // If the pill leaves composition while a finger is still down, this reports false so the
    // caller is not left in preview mode. A false can also arrive with no earlier true, so callers
    // must accept a repeated release.
    DisposableEffect(Unit) {
        onDispose { latestOnPress.value(false) }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(end = 16.dp, bottom = 14.dp),
        contentAlignment = Alignment.BottomEnd,
    ) {
        Box(
            modifier = Modifier
                .height(32.dp)
                .clip(RoundedCornerShape(999.dp))
                .background(overlayColor)
                .pointerInput(Unit) {
                    // Each gesture runs once per touch sequence, and the loop starts again for the
                    // next one.
                    awaitEachGesture {
                        // awaitFirstDown waits for a press inside the pill; true is reported as
                        // soon as the finger lands.
                        awaitFirstDown()
                        latestOnPress.value(true)
                        // Returns when the finger lifts or the gesture is cancelled, for example
                        // by a parent taking the pointer. Both cases fall through to the false
                        // below, so each true is followed by one false.
                        waitForUpOrCancellation()
                        latestOnPress.value(false)
                    }
                }
                .padding(horizontal = 12.dp),
            contentAlignment = Alignment.Center,
        ) {
            AppText(
                text = stringResource(2131886718),
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}

// ─── 底部操作区 ─────────────────────────────────────────────────

@Composable
@JvmName("BottomSheetContent")
fun BottomSheetContent(
    mode: EraserVideoEditorMode,
    selectedRemoveTab: EraserVideoRemoveTab?,
    isManualMaskProcessing: Boolean,
    hasManualMask: Boolean,
    isRemoving: Boolean,
    isRemoveCompleted: Boolean,
    brushSize: Float,
    isManualDrawEnabled: Boolean,
    isAutoDetectEnabled: Boolean,
    accentColor: Color,
    panelHeight: Dp,
    thumbnails: List<Bitmap>,
    videoDurationMs: Long,
    playheadPositionMs: Long,
    isPlaying: Boolean,
    onTogglePlay: () -> Unit,
    onSeek: (Long) -> Unit,
    onTimeOffsetChanged: (Long) -> Unit,
    onModeChange: (EraserVideoEditorMode) -> Unit,
    onRemoveTabSelect: (EraserVideoRemoveTab) -> Unit,
    onAutoDetectChange: (Boolean) -> Unit,
    onManualToolChange: (Boolean) -> Unit,
    onBrushSizeChange: (Float) -> Unit,
    onRemoveNow: () -> Unit,
    onTutorialClick: () -> Unit,
) {
    // The Box has a fixed height of panelHeight (toolbarHeight plus the navigation bar inset). For
    // example, with a 48dp bar that is 353dp, and the content below must fit within it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(panelHeight)
            .background(backgroundColor)
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            EraserModeSwitch(
                mode = mode,
                onModeChange = onModeChange,
                onTutorialClick = onTutorialClick,
            )

            // weight(1f) gives this column all the height the mode switch does not use. Inside it,
            // the weighted spacers of each mode push the remove button to the bottom.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
            ) {
                Spacer(modifier = Modifier.height(4.dp))

                // The timeline receives the playhead and duration from the caller and reports
                // scrubs through onSeek. Its play button is disabled until a positive duration is
                // known, so a video that is not yet loaded cannot be toggled.
                MediaTimelineView(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp),
                    previewList = thumbnails,
                    duration = videoDurationMs,
                    currentPosition = playheadPositionMs,
                    onProgressChange = onSeek,
                    onTimeOffsetChanged = onTimeOffsetChanged,
                    showTimeButton = true,
                    isActive = isPlaying,
                    timeButtonEnabled = videoDurationMs > 0L,
                    onTimeButtonClick = onTogglePlay,
                )

                // Only the controls area changes with mode; the timeline and the remove button are
                // shared by both modes.
                when (mode) {
                    EraserVideoEditorMode.Auto -> {
                        RemoveTabSelector(
                            selectedTab = selectedRemoveTab,
                            accentColor = accentColor,
                            onTabSelect = onRemoveTabSelect,
                        )
                        // Takes the height left over, so the remove button sits at the panel's
                        // bottom.
                        Spacer(modifier = Modifier.weight(1f))
                    }
                    EraserVideoEditorMode.Manual -> {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 20.dp),
                            verticalArrangement = Arrangement.spacedBy(20.dp),
                        ) {
                            // 自动识别开关
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Row(
                                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    AppText(
                                        text = stringResource(2131886291),
                                        color = Color.White,
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Normal,
                                    )
                                    ProvideIconFont {
                                        IconFontText(
                                            iconRes = 2131888020,
                                            modifier = Modifier.clickable(
                                                interactionSource = remember { MutableInteractionSource() },
                                                indication = null,
                                                onClick = onTutorialClick,
                                            ),
                                            color = secondaryTextColor,
                                            fontSize = 14.sp,
                                            fontFamily = IconFontFamily,
                                        )
                                    }
                                }
                                // The arguments are passed by position, so their meaning is set by
                                // the switch's parameter order. The last two are the current
                                // auto-detect state and its change callback.
                                AppSwitch(
                                    1f,
                                    36.dp,
                                    22.dp,
                                    0.dp,
                                    2.dp,
                                    false,
                                    accentColor,
                                    AppTheme.colors.switchOff,
                                    isAutoDetectEnabled,
                                    onAutoDetectChange,
                                )
                            }

                            // 画笔/橡皮工具与画笔大小
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(20.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Row(
                                    modifier = Modifier.padding(end = 12.dp),
                                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // The two tool icons share one boolean, so exactly one of them
                                    // is highlighted. Draw is selected when isManualDrawEnabled is
                                    // true, and erase when it is false.
                                    ManualToolIcon(
                                        selected = isManualDrawEnabled,
                                        iconRes = 2131888058,
                                        onClick = { onManualToolChange(true) },
                                    )
                                    Box(
                                        modifier = Modifier
                                            .width(1.dp)
                                            .height(16.dp)
                                            .background(separatorColor)
                                    )
                                    ManualToolIcon(
                                        selected = !isManualDrawEnabled,
                                        iconRes = 2131888038,
                                        onClick = { onManualToolChange(false) },
                                    )
                                }
                                // A controlled slider: it shows brushSize and reports each drag
                                // step through onBrushSizeChange, so the thumb moves only if the
                                // caller passes the new value back. The caller must keep brushSize
                                // within 0 to 1.
                                Slider(
                                    value = brushSize,
                                    onValueChange = onBrushSizeChange,
                                    modifier = Modifier
                                        .weight(1f)
                                        .height(16.dp),
                                    valueRange = 0f..1f,
                                    colors = SliderDefaults.colors(
                                        thumbColor = Color(0xFFF3F5FA),
                                        activeTrackColor = accentColor,
                                        activeTickColor = Color.Transparent,
                                        inactiveTrackColor = Color(0xFF303237),
                                        inactiveTickColor = Color.Transparent,
                                    ),
                                )
                            }
                        }
                        // The fixed 20dp gap keeps the controls apart from the button even when
                        // the weighted spacer below gets no height.
                        Spacer(modifier = Modifier.height(20.dp))
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }

                // Mask processing only counts in Manual mode; in Auto mode isManualMaskProcessing
                // is ignored for both the enabled state and the label.
                val isManualProcessingShown = isManualMaskProcessing && mode == EraserVideoEditorMode.Manual
                // Any busy or finished state disables removal first. Otherwise Auto needs a
                // selected tab and Manual needs a drawn mask. For example, Auto with Watermark
                // selected and nothing running gives true, while Manual with hasManualMask true
                // but processing shown gives false. The inner when has no else, so it covers every
                // mode.
                val canRemove = if (!isRemoving && !isManualProcessingShown && !isRemoveCompleted) {
                    when (mode) {
                        EraserVideoEditorMode.Auto -> selectedRemoveTab != null
                        EraserVideoEditorMode.Manual -> hasManualMask
                    }
                } else {
                    false
                }
                // The label priority is: manual processing first, then completed, then the default
                // label. So a completed state that is processing again shows the processing label.
                val removeButtonText = when {
                    isManualProcessingShown -> stringResource(2131887158)
                    isRemoveCompleted -> stringResource(2131886414)
                    else -> stringResource(2131887162)
                }

                // 去除按钮
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .navigationBarsPadding()
                        .padding(horizontal = 24.dp)
                        .padding(bottom = 24.dp),
                    horizontalArrangement = Arrangement.Center,
                ) {
                    // A disabled button is dimmed to 25% alpha, and its clickable is turned off,
                    // so taps do nothing. There is no ripple in either state.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp)
                            .alpha(if (!canRemove) 0.25f else 1f)
                            .clip(RoundedCornerShape(999.dp))
                            .background(accentColor)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                enabled = canRemove,
                                onClick = { onRemoveNow() },
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        AppText(
                            text = removeButtonText,
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        }
    }
}

// ─── 模式切换：自动 / 手动 ────────────

@Composable
fun EraserModeSwitch(
    mode: EraserVideoEditorMode,
    onModeChange: (EraserVideoEditorMode) -> Unit,
    onTutorialClick: () -> Unit,
) {
    // The 58dp side padding narrows the area, and the row of labels is centred inside it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 58.dp, top = 16.dp, end = 58.dp),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(32.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Clicking a label always reports its own mode, even when it is already active, so the
            // caller may get the current mode again.
            ModeLabel(text = stringResource(2131886284), isActive = mode == EraserVideoEditorMode.Auto) { onModeChange(EraserVideoEditorMode.Auto) }
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                ModeLabel(text = stringResource(2131886590), isActive = mode == EraserVideoEditorMode.Manual) { onModeChange(EraserVideoEditorMode.Manual) }
                // This tutorial icon calls the same onTutorialClick as the icon next to the
                // auto-detect switch in Manual mode.
                ProvideIconFont {
                    IconFontText(
                        iconRes = 2131888020,
                        modifier = Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onTutorialClick,
                        ),
                        color = secondaryTextColor,
                        fontSize = 14.sp,
                        fontFamily = IconFontFamily,
                    )
                }
            }
        }
    }
}

// ─── 模式文字标签 ─────────────────────────────────────────────

@Composable
fun ModeLabel(
    text: String,
    isActive: Boolean,
    onClick: () -> Unit,
) {
    // Unlike the other clickables in this file, this one keeps the default indication, so a tap
    // shows the ripple. Active labels are white and medium weight; inactive ones are grey and
    // normal weight.
    AppText(
        text = text,
        modifier = Modifier.clickable(onClick = onClick),
        color = if (isActive) Color.White else secondaryTextColor,
        fontSize = 14.sp,
        fontWeight = if (isActive) FontWeight.Medium else FontWeight.Normal,
    )
}

// ─── 手动工具图标：选中时颜色渐变为白色 ─────────────────

@Composable
fun ManualToolIcon(
    selected: Boolean,
    iconRes: Int,
    onClick: () -> Unit,
) {
    // The colour animates between white and grey whenever selected changes, instead of jumping at
    // once.
    val iconColor = animateColorAsState(if (selected) Color.White else secondaryTextColor)
    Box(
        modifier = Modifier
            .size(22.dp)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        ProvideIconFont {
            IconFontText(
                iconRes = iconRes,
                color = iconColor.value,
                fontSize = 22.sp,
                fontFamily = IconFontFamily,
            )
        }
    }
}

// ─── 自动去除：单个 Tab ──

@Composable
@JvmName("RemoveTabItem")
fun RemoveTabItem(
    text: String,
    iconRes: Int,
    selected: Boolean,
    accentColor: Color,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // The caller's modifier comes first, so the weight set in RemoveTabSelector applies. clickable
    // comes before padding, so the 6dp vertical padding is part of the touch area.
    Column(
        modifier = modifier
            .clickable(onClick = onClick)
            .padding(vertical = 6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ProvideIconFont {
            IconFontText(
                iconRes = iconRes,
                color = if (selected) accentColor else secondaryTextColor,
                fontSize = 24.sp,
                fontFamily = IconFontFamily,
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        AppText(
            text = text,
            color = if (selected) accentColor else secondaryTextColor,
            fontSize = 11.sp,
            fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
            textAlign = TextAlign.Center,
        )
    }
}

// ─── 自动去除：水印/字幕 Tab 选择器 ──

@Composable
@JvmName("RemoveTabSelector")
fun RemoveTabSelector(
    selectedTab: EraserVideoRemoveTab?,
    accentColor: Color,
    onTabSelect: (EraserVideoRemoveTab) -> Unit,
) {
    // The two items each take weight(1f), so they split the width equally after the 8dp gap. When
    // selectedTab is null, neither is highlighted, and the remove button stays disabled in Auto
    // mode.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Tapping the tab that is already selected calls onTabSelect again with the same value;
        // this selector has no way to deselect a tab.
        RemoveTabItem(
            text = stringResource(2131887166),
            iconRes = 2131888123,
            selected = selectedTab == EraserVideoRemoveTab.Watermark,
            accentColor = accentColor,
            modifier = Modifier.weight(1f),
            onClick = { onTabSelect(EraserVideoRemoveTab.Watermark) },
        )
        RemoveTabItem(
            text = stringResource(2131887164),
            iconRes = 2131888117,
            selected = selectedTab == EraserVideoRemoveTab.Subtitle,
            accentColor = accentColor,
            modifier = Modifier.weight(1f),
            onClick = { onTabSelect(EraserVideoRemoveTab.Subtitle) },
        )
    }
}
