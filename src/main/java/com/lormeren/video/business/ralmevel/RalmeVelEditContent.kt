package com.lormeren.video.business.ralmevel

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.lormeren.video.business.devil.viewchecklist.ViewChecklistSwitchAction
import com.lormeren.video.business.editor.EditorTab
import com.lormeren.video.business.editor.EditorTab.PageEditorTab
import com.lormeren.video.business.trim.VideoTrimForBusiness
import com.lormeren.video.dialog.loadingDialog

@Composable
/** Renders the edit screen view, with the trim panel and the loading dialog drawn over it when shown. */
internal fun RalmeVelEditContent(
    screen: RalmeVelEditScreen,
    uiState: State<RalmeVelEditUiState>,
    editorTab: State<EditorTab?>,
    showTrimPanel: State<Boolean>,
    isPlaying: State<Boolean>,
    isLooping: State<Boolean>,
    startMs: State<Long>,
    durationMs: State<Long>,
    rangeStartMs: State<Long>,
    rangeEndMs: State<Long>,
    frames: State<List<Bitmap>>,
    showDialog: State<Boolean>,
    dialogValue: State<Float>,
) {
    // Children draw in order, so the trim panel covers the screen view and the loading dialog
    // covers both.
    Box(modifier = Modifier.fillMaxSize()) {
        // Each handler is remembered per screen, so recomposition passes the same instances and a
        // new screen gets new ones. editorTab is passed only when it is a PageEditorTab; otherwise
        // null.
        RalmeVelEditScreenView(
            uiState.value,
            editorTab.value as? PageEditorTab,
            screen.studioStateHolder,
            screen.sourcePage,
            screen.childFragmentManager,
            remember(screen) { { screen.navController.popBackStack(); Unit } },
            remember(screen) { SaveFormatHandler(screen) },
            remember(screen) { RalmeVelActionHandler(screen, 0) },
            // Hiding the tool panel drops the clip's tool and closes the open tab.
            remember(screen) { { screen.editStateHolder.dismissToolPanel(); screen.pageStateHolder.closeAllTab() } },
            // The preview container goes to the screen, which sets up the media kit in it.
            remember(screen) { { container: android.widget.FrameLayout -> screen.previewContainer.value = container } },
            remember(screen) { RalmeVelTrimRangeUpdater(screen) as (Long, Long) -> Unit },
            remember(screen) { { index: Int -> RalmeVelMultiLambda(screen, 0).invoke(index); Unit } },
            showTrimPanel.value,
        )
        if (showTrimPanel.value) {
            // isPlay follows isPlaying. previewList is a copy of the frame list. progress
            // is 60000 divided by the duration, so a 30000 ms clip gives 2f. A zero duration falls
            // back to 1f, which avoids dividing by zero. isLooping holds the subscriber state:
            // the free plan's limit offers the subscription (pause and the member page).
            VideoTrimForBusiness(
                isLimitedDuration = !isLooping.value,
                maxDurationSec = (RalmeVelEditStudioStateHolder.ENHANCE_DURATION_LIMIT_MS / 1000L).toInt(),
                isPlay = isPlaying.value,
                position = startMs.value,
                durationMillis = durationMs.value,
                seek = remember(screen) { { position: Long -> screen.studioStateHolder.seekTo(position) } },
                togglePlay = remember(screen) { { screen.studioStateHolder.playOrPause() } },
                startProgress = rangeStartMs.value,
                endProgress = rangeEndMs.value,
                startProgressChanged = remember(screen) { RalmeVelMoveTrimAction(screen) as (Boolean) -> Unit },
                endProgressChanged = remember(screen) { { isLeft: Boolean -> screen.studioStateHolder.endMoveEnhanceTrimRange(isLeft) } },
                progressChanged = remember(screen) { RalmeVelMoveTrimRangeAction(screen) as (Long, Long) -> Unit },
                confirm = remember(screen) { RalmeVelEnhanceTrimAction(screen) as () -> Unit },
                previewList = frames.value.toList(),
                onSubscribe = remember(screen) { ViewChecklistSwitchAction(screen, 2) as () -> Unit },
                onClose = remember(screen) { RalmeVelEditCancelOrPersistAction(screen, 0) as () -> Unit },
                progress = if (durationMs.value > 0L) 60000f / durationMs.value else 1f,
            )
        }
        if (showDialog.value) {
            // Progress comes from dialogValue.
            // The dialog's cancel stops the trim.
            loadingDialog(
                progress = dialogValue.value,
                strRes = 2131887013,
                onCancel = remember(screen) { RalmeVelEditCancelOrPersistAction(screen, 0) as () -> Unit },
            )
        }
    }
}
