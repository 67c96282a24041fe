/*
 * Draws one pager page of the edit preview for the segment at the page index. A still frame,
 * loaded with Glide from a model remembered per URI and start offsets, is always shown. The live
 * VideoRenderCover is layered over it only when the page is the settled current one. The cover
 * reuses the same frame model and the state holder's listener wrapper.
 */
package com.lormeren.video.business.ralmevel

import android.widget.FrameLayout
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import com.lormeren.video.business.editor.EditorTab
import com.lormeren.video.business.editor.cover.VideoRenderCover
import com.lormeren.video.utils.preview.VideoPreviewFrameModel
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

@OptIn(ExperimentalFoundationApi::class, ExperimentalGlideComposeApi::class)
@Composable
internal fun PagerScope.PreviewPageContent(
    uiState: RalmeVelEditUiState,
    pagerState: PagerState,
    currentPage: Int,
    contentPadding: PaddingValues,
    stateHolder: BaseEditStudioStateHolder,
    coverListener: EditorTab,
    onFrameLoaded: (FrameLayout) -> Unit,
    durationState: State<Long>,
    page: Int
) {
    // Indexes the segment list directly, so a page index past its end throws.
    val clip = uiState.segments[page]
    val settledPage = pagerState.currentPage
    val isSettled = settledPage == currentPage
    val clipUrl = clip.displayUri

    // Preview frame at the trim start, offset from the segment's start in the source.
    val frameModel = remember(clipUrl, clip.sourceStartMs, clip.trimStartMs) {
        // A segment starting 5000 ms into its source with a 1200 ms trim start previews the frame
        // at 6200 ms.
        VideoPreviewFrameModel(clipUrl, clip.sourceStartMs + clip.trimStartMs)
    }

    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The render cover is only shown on the current page once it is settled.
        val isCleanFrame = page != settledPage || !isSettled

        // The still frame and the cover share this box and its aspect ratio. The cover is drawn
        // later, so it sits on top of the frame.
        Box(
            modifier = Modifier.aspectRatio(getVideoAspectRatio(clip)),
            contentAlignment = Alignment.TopStart
        ) {
            val modifier = Modifier.fillMaxSize()
            GlideImage(
                model = frameModel,
                contentDescription = null,
                modifier = modifier,
                contentScale = ContentScale.Crop
            )

            // With page 2, pager page 2 and currentPage 2 the cover is drawn. If currentPage is 1,
            // only the still frame shows.
            if (!isCleanFrame) {
                val editorListenerWrapper = stateHolder.editorListenerWrapper
                // Reading durationState.value here makes this page recompose when the duration
                // changes, which hands the cover a new refresh key.
                VideoRenderCover(
                    PaddingValues(),
                    Modifier.fillMaxSize(),
                    editorListenerWrapper,
                    stateHolder,
                    coverListener,
                    onFrameLoaded,
                    true,
                    0.dp,
                    0.dp,
                    true,
                    previewModel = frameModel,
                    playerContainerRefreshKey = durationState.value
                )
            }
        }
    }
}
