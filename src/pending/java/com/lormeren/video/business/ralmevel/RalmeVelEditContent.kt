package com.lormeren.video.business.ralmevel

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.lormeren.video.business.devil.materialenv.MaterialEnvAction
import com.lormeren.video.business.devil.viewchecklist.ViewChecklistAction
import com.lormeren.video.business.editor.EditorTab
import com.lormeren.video.business.editor.EditorTab.PageEditorTab
import com.lormeren.video.business.enhance.video.EnhanceVideoAction
import com.lormeren.video.business.enhance.video.EnhanceVideoDialogAction
import com.lormeren.video.business.enhance.video.EnhanceVideoEditAction
import com.lormeren.video.business.enhance.video.EnhanceVideoValueAction
import com.lormeren.video.business.trim.VideoTrimForBusiness
import com.lormeren.video.dialog.LoadingDialogs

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
            screen.sourcePage.value,
            screen.childFragmentManager,
            remember(screen) { MaterialEnvAction(screen, 2) },
            remember(screen) { SaveFormatHandler(screen) },
            remember(screen) { RalmeVelActionHandler(screen, 0) },
            remember(screen) { EnhanceVideoEditAction(screen, 1) },
            remember(screen) { EditViewValueHandler(screen) },
            remember(screen) { EditViewPairHandler(screen) },
            remember(screen) { EditViewEventHandler(screen, 0) },
            showTrimPanel.value,
        )
        if (showTrimPanel.value) {
            // isPlay follows isPlaying. previewList is a copy of the frame list. progress
            // is 60000 divided by the duration, so a 30000 ms clip gives 2f. A zero duration falls
            // back to 1f, which avoids dividing by zero.
            VideoTrimForBusiness(
                isLimitedDuration = false,
                maxDurationSec = (RalmeVelEditStudioStateHolder.ENHANCE_DURATION_LIMIT_MS / 1000L).toInt(),
                isPlay = isPlaying.value,
                position = startMs.value,
                durationMillis = durationMs.value,
                seek = remember(screen) { EnhanceVideoAction(screen, 1) },
                togglePlay = remember(screen) { EnhanceVideoValueAction(screen, 1) },
                startProgress = rangeStartMs.value,
                endProgress = rangeEndMs.value,
                startProgressChanged = remember(screen) { TrimMoveLeftHandler(screen) },
                endProgressChanged = remember(screen) { TrimMoveRightHandler(screen, 0) },
                progressChanged = remember(screen) { TrimDoneHandler(screen) },
                confirm = remember(screen) { TrimApplyHandler(screen) },
                previewList = frames.value.toList(),
                onClose = remember(screen) { ViewChecklistAction(screen, 2) },
                progress = if (durationMs.value > 0L) 60000f / durationMs.value else 1f,
                onFreeTrialShow = remember(screen) { TrimDotEventHandler(screen, 0) },
            )
        }
        if (showDialog.value) {
            // Progress comes from dialogValue.
            LoadingDialogs.loadingDialog(
                percent = dialogValue.value,
                messageRes = 2131887013,
                onRetry = remember(screen) { EnhanceVideoDialogAction(screen, 1) },
            )
        }
    }
}
