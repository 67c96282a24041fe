/*
 * Renders a video-segment editing screen in Compose: a top bar, a horizontal pager of segment
 * previews, a bottom dock of tool tabs, and a floating bar with playback progress, a trim slider,
 * undo/redo and a hold-to-compare icon. RalmeVelEditScreenView builds the other functions into one
 * layout. It clamps the trim bounds from uiState into the current segment's length and feeds them
 * to the slider, the end-of-range pause and the save sheet. Two effects keep the pager page and
 * uiState.currentSegmentIndex in step in both directions. The floating bar registers a listener on
 * the editor listener wrapper to learn the tool panel's height, and compare presses go through the
 * edit controller plus a refresh tick that the preview reads so it redraws.
 */
package com.lormeren.video.business.ralmevel

import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.RangeSlider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentManager
import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import com.lormeren.video.business.editor.EditorTab
import com.lormeren.video.business.editor.PointCallback
import com.lormeren.video.business.save.SelectFormatState
import com.lormeren.video.business.save.VideoSaveEstimateRequest
import com.lormeren.video.composable.AppScaffold
import com.lormeren.video.composable.FunctionItem as EditToolItem
import com.lormeren.video.composable.ToolBar
import com.lormeren.video.composable.ToolBarType
import com.lormeren.video.utils.addIfNotContains
import iconfont.IconFontText
import kotlinx.coroutines.flow.MutableStateFlow
import theme.IconFontFamily
import theme.appColors

/**
 * The floating bar's fixed height; it is lifted by the tool panel's height, which is measured
 * against the two panel sizes below.
 */
val BottomBarHeight = 108.dp
/**
 * A reported panel height at or below this is treated as not yet measured and replaced by
 * DefaultPanelHeight.
 */
val MinPanelHeight = 92.dp
val DefaultPanelHeight = 132.dp

/**
 * Stacks its content at the bottom of a full-width column and lifts it by the scaffold's bottom
 * inset, so it sits above the system navigation area.
 */
@Composable
fun RalmeVelEditBottomDock(
    contentPadding: PaddingValues,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(bottom = contentPadding.calculateBottomPadding())
            .testTag("ai_clip_edit_bottom_dock"),
        verticalArrangement = Arrangement.Bottom,
    ) {
        content()
    }
}

/**
 * Shows a horizontally scrolling row of five tool entries. Each entry pairs an editor tab, which
 * supplies the icon and title, with the tool that onToolClick receives.
 */
@Composable
internal fun RalmeVelEditBottomTabs(
    onToolClick: (RalmeVelEditStateHolder.EditTool) -> Unit,
) {
    // Remembered, so the list is built once and keeps its identity across recompositions.
    val tabs = remember {
        listOf(
            RalmeVelEditToolItem(EditorTab.PageEditorTab.RalmeVelEnhanceTab, RalmeVelEditStateHolder.EditTool.Enhance),
            RalmeVelEditToolItem(EditorTab.PageEditorTab.RetouchTab, RalmeVelEditStateHolder.EditTool.Retouch),
            RalmeVelEditToolItem(EditorTab.PageEditorTab.FacialReshapeTab, RalmeVelEditStateHolder.EditTool.FaceReshape),
            RalmeVelEditToolItem(EditorTab.PageEditorTab.MakeupTab, RalmeVelEditStateHolder.EditTool.Makeup),
            RalmeVelEditToolItem(EditorTab.PageEditorTab.BodyTuneTab, RalmeVelEditStateHolder.EditTool.BodyTune),
        )
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = 24.dp, bottom = 16.dp),
    ) {
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            contentPadding = PaddingValues(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            items(tabs) { item ->
                // A tab's summary string is its icon glyph.
                EditToolItem(item.tab.summaryRes, item.tab.titleRes) {
                    onToolClick(item.tool)
                }
            }
        }
    }
}

/**
 * Draws a fixed-height bar anchored to the bottom centre and raised by the bottom inset plus the
 * panel offset, so it rides just above the editor's tool panel. The caller's content, the progress
 * and trim slider, is drawn first. While the secondary panel is open, the undo/redo toolbar and
 * the compare icon are drawn over it in the top corners.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun BoxScope.RalmeVelEditFloatingBottomBar(
    studioStateHolder: BaseEditStudioStateHolder,
    secondaryPanelOpen: Boolean,
    contentPadding: PaddingValues,
    content: @Composable BoxScope.() -> Unit,
) {
    val editorListenerWrapper = studioStateHolder.editorListenerWrapper
    // Null while no controller is active; the two flows below then fall back to the shared null
    // flow, so both buttons get null callbacks.
    val editController by studioStateHolder.currentEditController.collectAsState()
    // Stands in for the undo/redo flows while no controller is active.
    val emptyFlow = remember { MutableStateFlow<Boolean?>(null) }
    // Each value is null, true or false: null makes the matching ToolBar callback below null,
    // while false keeps the callback but passes a disabled flag.
    val canRedo by (editController?.observeVisible() ?: emptyFlow).collectAsState()
    val canUndo by (editController?.observeEnabled() ?: emptyFlow).collectAsState()
    // A trim controller would get undo and redo but no compare icon; every edit tab compares.
    val isTrimController = false

    // Starts at 0 dp, so until the listener first reports, the bar uses DefaultPanelHeight.
    var panelHeight by remember { mutableStateOf(0.dp) }
    // Keyed on the wrapper, so a new wrapper gets its own registration and the old one is removed.
    // The same lambda instance is added and removed, and addIfNotContains keeps it from being
    // registered twice.
    DisposableEffect(editorListenerWrapper) {
        // The panel's settled height arrives as the second value of the canvas size listeners.
        val panelHeightListener = PointCallback { _, height -> panelHeight = height.dp }
        editorListenerWrapper.stateListeners.addIfNotContains(panelHeightListener)
        onDispose {
            editorListenerWrapper.stateListeners.remove(panelHeightListener)
        }
    }
    // For example, a reported 80 dp or exactly 92 dp gives 132 dp, while 200 dp is used as is.
    val panelOffset = if (panelHeight <= MinPanelHeight) DefaultPanelHeight else panelHeight

    // Drives the icon's dimmed colour and tells the effect below whether a press is still active
    // when the panel closes.
    var isComparing by remember { mutableStateOf(false) }

    // Leaves compare mode once the secondary panel closes.
    LaunchedEffect(secondaryPanelOpen) {
        // The compare icon leaves composition when the panel closes, so this performs the same
        // reset its release branch would: clear the flag, disable the controller and bump the
        // tick.
        if (!secondaryPanelOpen && isComparing) {
            isComparing = false
            editController?.setEnabled(false)
            studioStateHolder.bumpPreviewCompareRefreshTick()
        }
    }

    // For example, a 24 dp bottom inset and a 132 dp panel offset put the bar's bottom edge 156 dp
    // above the screen bottom.
    Box(
        modifier = Modifier
            .align(Alignment.BottomCenter)
            .fillMaxWidth()
            .padding(bottom = contentPadding.calculateBottomPadding() + panelOffset)
            .height(BottomBarHeight),
    ) {
        content()
        if (secondaryPanelOpen) {
            // The play controls are given fixed idle values and null callbacks; only the undo and
            // redo slots carry real actions and enabled flags.
            ToolBar(
                Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 16.dp, top = 17.dp),
                ToolBarType.TOOL,
                null,
                // The edit tabs undo on release and redo on onExit.
                if (canUndo != null) {
                    { editController?.release() }
                } else {
                    null
                },
                if (canRedo != null) {
                    { editController?.onExit() }
                } else {
                    null
                },
                isPlaying = false,
                onClickPlay = null,
                videoCurrPos = 0L,
                videoDuration = 0L,
                onSeekChange = null,
                onSeekFinished = null,
                onUndoEnable = canUndo ?: false,
                onRedoEnable = canRedo ?: false,
            )
            if (!isTrimController) {
                // The icon dims to 80% alpha while it is held.
                val compareColor = if (isComparing) {
                    appColors().contentPrimary.copy(alpha = 0.8f)
                } else {
                    appColors().contentPrimary
                }
                IconFontText(
                    2131888025,
                    Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 17.dp, end = 16.dp)
                        .size(22.dp)
                        .pointerInteropFilter { event ->
                            // Shows the original while the compare icon is held down.
                            when (event.actionMasked) {
                                // Each press and release bumps the refresh tick, which re-runs the
                                // preview's AndroidView update block and invalidates the view.
                                MotionEvent.ACTION_DOWN -> {
                                    isComparing = true
                                    editController?.setEnabled(true)
                                    studioStateHolder.bumpPreviewCompareRefreshTick()
                                    true
                                }

                                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                                    isComparing = false
                                    editController?.setEnabled(false)
                                    studioStateHolder.bumpPreviewCompareRefreshTick()
                                    true
                                }

                                else -> true
                            }
                        },
                    compareColor,
                    fontSize = 19.sp,
                    fontFamily = IconFontFamily,
                )
            }
        }
    }
}

/**
 * Builds the full editing screen for the current segment and owns the save sheet's open state.
 * Trim values from uiState are ms relative to the segment start and are clamped before use, while
 * playback position from the state holder is treated as relative to the trim start. Tool
 * selection, trim changes, segment switches and saves are reported through the callbacks rather
 * than applied here.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun RalmeVelEditScreenView(
    uiState: RalmeVelEditUiState,
    editorTab: EditorTab?,
    studioStateHolder: BaseEditStudioStateHolder,
    toolPanelTag: String?,
    fragmentManager: FragmentManager,
    onBackClick: () -> Unit,
    onSaveClick: (SelectFormatState) -> Unit,
    onToolClick: (RalmeVelEditStateHolder.EditTool) -> Unit,
    onHideToolPanel: () -> Unit,
    initEditorPreview: (FrameLayout) -> Unit,
    onTrimRangeChanged: (Long, Long) -> Unit,
    onSwitchSegment: ((Int) -> Unit)?,
    secondaryPanelOpen: Boolean,
) {
    // Opened by the top bar's save button and closed on dismiss or save.
    var showFormatSheet by remember { mutableStateOf(false) }
    val colors = appColors()
    val videoCurrPos by studioStateHolder.videoCurrPos.collectAsState()
    val isPlaying by studioStateHolder.isPlaying.collectAsState()
    val previewCompareTick by studioStateHolder.previewCompareUiRefreshTick.collectAsState()

    val segment = uiState.segments.getOrNull(uiState.currentSegmentIndex)
    // The segment's length, never negative. For example, a segment from 2,000 to 12,000 ms gives
    // 10,000. A missing segment gives 0, which hides the slider.
    val availableDurationMs = (segment?.let { it.sourceEndMs - it.sourceStartMs } ?: 0L).coerceAtLeast(0L)
    // Keeps 0 <= start <= end <= length. For example, with length 10,000, a start of 12,000
    // becomes 10,000 and an end of 5,000 is raised to 10,000, giving a trim duration of 0.
    val trimStartMs = uiState.trimStartMs.coerceIn(0L, availableDurationMs)
    val trimEndMs = uiState.trimEndMs.coerceIn(trimStartMs, availableDurationMs)
    val trimDurationMs = (trimEndMs - trimStartMs).coerceAtLeast(0L)
    // For example, a trim duration of 4,000 and a position of 5,000 give 4,000.
    val playPosInTrimMs = videoCurrPos.coerceIn(0L, trimDurationMs.coerceAtLeast(0L))
    val absolutePlayPosMs = (trimStartMs + playPosInTrimMs).coerceIn(0L, availableDurationMs)
    // Save bounds are positions in the source video. For example, a segment starting at 2,000 plus
    // trimStartMs 1,000 gives 3,000.
    val saveStartMs = uiState.segmentStartMs + trimStartMs
    val saveEndMs = uiState.segmentStartMs + trimEndMs

    // Stops playback once it reaches the end of the trimmed range.
    LaunchedEffect(isPlaying, videoCurrPos, trimDurationMs) {
        // Seeks to trimDurationMs, the end of the trimmed range in position terms. For example,
        // with duration 4,000 and position 4,050, playback pauses and the position returns to
        // 4,000, so the progress bar shows full.
        if (isPlaying && trimDurationMs > 0L && videoCurrPos >= trimDurationMs) {
            studioStateHolder.pause()
            studioStateHolder.seekTo(trimDurationMs)
        }
    }

    AppScaffold { contentPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(colors.background),
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                // Both the back and save buttons sit inside the showBack branch, so neither
                // appears while a tool tab is open.
                RalmeVelEditTopBar(
                    onBackClick = onBackClick,
                    onSaveClick = { showFormatSheet = true },
                    showBack = editorTab == null,
                )

                val currentIdx = uiState.currentSegmentIndex
                // initialPage applies only when the state is first created; the page count is read
                // from the current segments list each time.
                val pagerState = rememberPagerState(initialPage = currentIdx) { uiState.segments.size }

                // Reports a swipe to another segment once the pager has settled.
                if (onSwitchSegment != null) {
                    // Runs on each settled-page change and compares it with the index captured in
                    // this composition, so a settle on the page already selected reports nothing.
                    LaunchedEffect(pagerState.settledPage) {
                        val settledPage = pagerState.settledPage
                        if (settledPage != currentIdx) {
                            onSwitchSegment(settledPage)
                        }
                    }
                }
                // Follows segment changes made outside the pager.
                LaunchedEffect(currentIdx) {
                    // When a swipe caused the index change, the pager is already on that page and
                    // nothing scrolls, so the two effects don't trigger each other in a loop.
                    if (pagerState.currentPage != currentIdx) {
                        pagerState.animateScrollToPage(currentIdx)
                    }
                }

                // Swiping is off while a tool tab is open, so the segment can't change during
                // editing.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    userScrollEnabled = editorTab == null,
                ) { page ->
                    val aspectRatio = getVideoAspectRatio(uiState.segments.getOrNull(page))
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Only the current page hosts the AndroidView, so there is a single editor
                        // FrameLayout; other pages are empty centred boxes. A page that becomes
                        // current builds a fresh FrameLayout and passes it to initEditorPreview.
                        if (page == currentIdx) {
                            AndroidView(
                                factory = { context -> FrameLayout(context).also(initEditorPreview) },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(aspectRatio),
                                update = { view ->
                                    // Reading the tick redraws the preview after a compare toggle.
                                    previewCompareTick
                                    view.invalidate()
                                },
                            )
                        }
                    }
                }

                RalmeVelEditBottomDock(contentPadding = contentPadding) {
                    // In tool mode the dock shows nothing and system back calls onHideToolPanel,
                    // closing the tool instead of leaving the screen.
                    if (editorTab == null) {
                        RalmeVelEditBottomTabs(onToolClick = onToolClick)
                    } else {
                        BackHandler(onBack = onHideToolPanel)
                    }
                }
            }

            RalmeVelEditFloatingBottomBar(
                studioStateHolder = studioStateHolder,
                secondaryPanelOpen = secondaryPanelOpen,
                contentPadding = contentPadding,
            ) {
                // A missing or zero-length segment hides the progress bar and slider.
                if (availableDurationMs > 0L) {
                    Column(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                    ) {
                        // For example, 1,000 ms into a 4,000 ms trim shows 0.25.
                        LinearProgressIndicator(
                            progress = {
                                if (trimDurationMs > 0L) playPosInTrimMs.toFloat() / trimDurationMs else 0f
                            },
                            modifier = Modifier.fillMaxWidth(),
                        )
                        // Slider values are in ms relative to the segment start. Float ends are
                        // truncated to Long before being reported.
                        RangeSlider(
                            value = trimStartMs.toFloat()..trimEndMs.toFloat(),
                            onValueChange = { range ->
                                onTrimRangeChanged(range.start.toLong(), range.endInclusive.toLong())
                            },
                            valueRange = 0f..availableDurationMs.toFloat(),
                        )
                    }
                }
            }
        }
    }

    // Composed outside the scaffold, after the main layout.
    if (showFormatSheet) {
        // The source video's uri takes priority over the segment's file path, and a blank path
        // counts as absent. With no path, the sheet gets an empty estimate list.
        val outputPath = (uiState.sourceVideoUri ?: segment?.source?.path)?.takeIf { !it.isBlank() }
        // For example, no uri, a path of "/a.mp4", a segment start of 2,000 and a trim of
        // 1,000..5,000 give one request covering 3,000..7,000.
        val estimateRequests = listOfNotNull(
            outputPath?.let { VideoSaveEstimateRequest(it, saveStartMs, saveEndMs) },
        )
        SelectFormatBottomSheet(
            estimateRequests = estimateRequests,
            onDismiss = { showFormatSheet = false },
            onSave = { format ->
                showFormatSheet = false
                onSaveClick(format)
            },
        )
    }
}

/**
 * Lays out a spacer the height of the top system bar inset, then a 60 dp row with the back icon at
 * the start and the save button at the end, both shown only when showBack is true. Both buttons
 * use no press indication.
 */
@Composable
internal fun RalmeVelEditTopBar(
    onBackClick: () -> Unit,
    onSaveClick: () -> Unit,
    showBack: Boolean,
) {
    val statusBarPadding = WindowInsets.systemBars.only(WindowInsetsSides.Top).asPaddingValues()
    Column(modifier = Modifier.fillMaxWidth()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(statusBarPadding.calculateTopPadding()),
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .padding(start = 16.dp),
        ) {
            if (showBack) {
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .size(24.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onBackClick,
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    IconFontText(
                        2131887277,
                        color = appColors().contentPrimary,
                        fontSize = 24.sp,
                    )
                }
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 16.dp)
                        .width(60.dp)
                        .height(32.dp)
                        .clip(RoundedCornerShape(999.dp))
                        .background(Color(0xFFF3F5FA))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onSaveClick,
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(2131886784),
                        color = Color(0xFF000000),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        lineHeight = 18.sp,
                    )
                }
            }
        }
    }
}

/**
 * Returns the width-to-height ratio the preview should use, remembered per width, height and
 * rotation. A rotation whose remainder modulo 180 is 90 swaps the sides: 1920 by 1080 at rotation
 * 90 gives 1080 / 1920 = 0.5625. A missing segment or a non-positive side falls back to 9/16.
 */
@Composable
fun getVideoAspectRatio(
    videoSegment: VideoSegment?,
): Float {
    val width = videoSegment?.source?.width ?: 0
    val height = videoSegment?.source?.height ?: 0
    val rotation = videoSegment?.source?.orientation ?: 0
    return remember(width, height, rotation) {
        if (width > 0 && height > 0) {
            val isPortrait = rotation % 180 == 90
            if (isPortrait) height.toFloat() / width.toFloat() else width.toFloat() / height.toFloat()
        } else {
            9f / 16f
        }
    }
}
