/*
 * Builds the edit screen as a composable content slot over a themed gradient background. A column
 * holds the top bar, a preview area, spacing and the tool panel. Overlay layers are declared after
 * the column and stack above it in declaration order. The preview is a horizontal pager when
 * uiState holds more than one segment, and a single centred render otherwise. Page changes leave
 * through onPageChange and come back as uiState.currentSegmentIndex, which the pager is then
 * scrolled to.
 */
package com.lormeren.video.business.ralmevel

import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import theme.AppColors
import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import com.lormeren.video.business.editor.EditorTab
import com.lormeren.video.business.editor.cover.CoverScreen
import com.lormeren.video.business.editor.cover.EnhanceProgressBar
import com.lormeren.video.business.editor.cover.VideoRenderCover
import com.lormeren.video.business.editor.cover.SubBottomCover
import com.lormeren.video.utils.preview.VideoPreviewFrameModel

/**
 * Takes every state and callback as a constructor value. isPlayingState, selectedEffectState and
 * rangeState are handed on to child content rather than read here.
 */
internal class RalmeVelEditScreenContent2(
    private val theme: AppColors,
    private val stateHolder: BaseEditStudioStateHolder,
    private val fragmentManager: FragmentManager,
    private val editorBridge: EditorTab?,
    private val onBackClick: () -> Unit,
    private val onDismiss: () -> Unit,
    private val projectId: String,
    private val isPreviewMode: Boolean,
    private val uiState: RalmeVelEditUiState,
    private val onPageChange: (Int) -> Unit,
    private val isPlayingState: MutableState<Boolean>,
    private val onPlayerReady: (FrameLayout) -> Unit,
    private val durationState: State<Long>,
    private val onToolSelected: (RalmeVelEditStateHolder.EditTool) -> Unit,
    private val startMillis: Long,
    private val endMillis: Long,
    private val trimStartMillis: Long,
    private val trimEndMillis: Long,
    private val selectedEffectState: MutableState<String?>,
    private val frameDurationMillis: Long,
    private val rangeState: MutableState<com.lormeren.video.business.ralmevel.components.RangeState?>,
    private val onRangeChange: (Long, Long) -> Unit,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(contentPadding: PaddingValues) {
        // Box children draw in declaration order, so each layer declared later covers the ones
        // before it.
        Box(Modifier.fillMaxSize().background(theme.current.palette.ai_clip_bg_primary)) {
            // Top gradient fading into the page background
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(393.dp)
                    .background(Brush.verticalGradient(listOf(theme.current.palette.ai_clip_bg_gradient_top, theme.current.palette.ai_clip_bg_primary)))
            )
            // The column itself is not padded; contentPadding is passed into the pager pages and
            // the tool panel instead.
            Column(modifier = Modifier.fillMaxSize()) {
                // Keyed on projectId and stateHolder, so the handler is rebuilt only when one of
                // them changes; isPlayingState is captured from the build that created it.
                val onTopBarAction = remember(projectId, stateHolder) {
                    TopBarActionClick(isPlayingState, projectId, stateHolder)
                }
                // The top bar's back button calls onDismiss, while onBackClick is only wired to
                // SubBottomCover below. isHilt is true only when there is no editor bridge and the
                // screen is not in preview mode.
                RalmeVelEditTopBar(
                    onBackClick = onDismiss,
                    onActionClick = onTopBarAction,
                    isHilt = editorBridge == null && !isPreviewMode,
                )

                val segments = uiState.segments
                val count = segments.size
                // The state's segment index is used both as the pager's start page and as the
                // target of later programmatic scrolls.
                val initialPage = uiState.currentSegmentIndex

                // With two or more segments a pager is shown. With zero or one, the else branch
                // renders a single preview.
                if (count > 1) {
                    val pagerState = rememberPagerState(initialPage = initialPage) { count }
                    // Swiping is allowed only without an editor bridge and in Preview mode;
                    // otherwise the page changes only through the scroll effect below.
                    val userScrollEnabled = editorBridge == null && uiState.mode == RalmeVelEditUiState.Mode.Preview
                    // Reports a page only when it differs from the state's index, so landing on
                    // initialPage is not echoed back. For example, with index 0, a swipe to page 2
                    // calls onPageChange(2). When the state returns index 2, nothing further is
                    // reported.
                    LaunchedEffect(pagerState.currentPage) {
                        if (pagerState.currentPage != initialPage) onPageChange(pagerState.currentPage)
                    }
                    // rememberPagerState uses initialPage only when the state is first created, so
                    // this effect applies later index changes. The check skips the jump when the
                    // pager already shows that page, such as after a swipe that was already
                    // reported.
                    LaunchedEffect(initialPage) {
                        if (pagerState.currentPage != initialPage) pagerState.scrollToPage(initialPage)
                    }
                    Box(Modifier.fillMaxWidth().weight(1f)) {
                        // The 16dp horizontal padding lets neighbouring pages show at the edges,
                        // with 8dp between pages. beyondBoundsPageCount = 2 keeps two extra pages
                        // composed on each side.
                        HorizontalPager(
                            state = pagerState,
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(horizontal = 16.dp),
                            beyondBoundsPageCount = 2,
                            pageSpacing = 8.dp,
                            userScrollEnabled = userScrollEnabled,
                            pageContent = PreviewPageContent(
                                uiState,
                                pagerState,
                                initialPage,
                                contentPadding,
                                stateHolder,
                                editorBridge,
                                onPlayerReady,
                                durationState,
                            ),
                        )
                    }
                } else {
                    Box(Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                        // getOrNull yields null when the list is empty or the index is out of
                        // range. previewModel is then null too.
                        val segment = segments.getOrNull(initialPage)
                        val previewModel = if (segment == null) {
                            null
                        } else {
                            val displayString = segment.toDisplayString()
                            val sourceStartMs = segment.sourceStartMs
                            val trimStartMs = segment.trimStartMs
                            // Keyed on the display string and both offsets, so a new model is
                            // built only when one changes. The frame position is sourceStartMs +
                            // trimStartMs, for example 5000 + 1200 = 6200 ms into the source.
                            remember(displayString, sourceStartMs, trimStartMs) {
                                VideoPreviewFrameModel(segment.toDisplayString(), sourceStartMs + trimStartMs)
                            }
                        }
                        Box(modifier = Modifier.aspectRatio(rememberSegmentAspectRatio(segment))) {
                            // Reading durationState.value here subscribes this composable, so it
                            // recomposes whenever the position state changes.
                            VideoRenderCover(
                                containerPadding = PaddingValues(0.dp),
                                modifier = Modifier.fillMaxSize(),
                                editorListenerWrapper = stateHolder.editorListenerWrapper,
                                stateHolder = stateHolder,
                                editorBridge = editorBridge,
                                onPlayerReady = onPlayerReady,
                                showControlLayer = true,
                                controlLayerTopMargin = 0.dp,
                                controlLayerBottomMargin = 0.dp,
                                includeTcBtnVisibility = true,
                                previewModel = previewModel,
                                currentPositionMs = durationState.value,
                            )
                        }
                    }
                }

                // PreviewBottomSpacing separates the preview area from the tool panel.
                Spacer(Modifier.height(PreviewBottomSpacing))
                // Tool selections from the toolbar content are forwarded to onToolSelected.
                RalmeVelEditToolPanel(contentPadding, null, EditToolBarContent(onToolSelected))
            }

            // The first overlay fills the box over the column and is the only layer given the
            // fragment manager and onBackClick.
            SubBottomCover(
                containerPadding = contentPadding,
                modifier = Modifier.fillMaxSize(),
                editorListenerWrapper = stateHolder.editorListenerWrapper,
                fragmentManager = fragmentManager,
                stateHolder = stateHolder,
                bridge = editorBridge,
                onBackClick = { onBackClick() },
            )

            // isEditStudioMode is true whenever an editor bridge exists. The trim content receives
            // the trim window values and the shared effect and range states, and reports new
            // bounds through onRangeChange.
            RalmeVelEditCoverLayer(
                stateHolder = stateHolder,
                isEditStudioMode = editorBridge != null,
                containerPadding = contentPadding,
                content = ClipTrimContent(
                    uiState,
                    editorBridge,
                    startMillis,
                    endMillis,
                    trimStartMillis,
                    trimEndMillis,
                    selectedEffectState,
                    stateHolder,
                    frameDurationMillis,
                    rangeState,
                    onRangeChange,
                ),
            )

            // The result preview holder covers the full box above the edit cover layer.
            RalmeVelResultScreenPreviewHolder(
                containerPadding = contentPadding,
                modifier = Modifier.fillMaxSize(),
                stateHolder = stateHolder,
            )

            // The cover screen sits above the result preview holder and is given no modifier.
            CoverScreen(contentPadding, null, stateHolder.editorListenerWrapper, stateHolder)

            // enhanceProgress exists only on RalmeVelEditStudioStateHolder. The is-check
            // smart-casts stateHolder so it can be read.
            if (stateHolder is RalmeVelEditStudioStateHolder) {
                // Declared last, so the progress bar draws above every other layer in the box.
                EnhanceProgressBar(contentPadding, stateHolder.enhanceProgress)
            }
        }
    }
}
