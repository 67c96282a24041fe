/*
 * Builds the video studio's editor screen in Compose. It collects the screen's page, subscription,
 * studio and trim flows as state, hands the tab, sub-function and save callbacks to
 * setEditorContent, then overlays whichever dialogs and sheets their flags call for. Each callback
 * is a small function object created once per screen with remember, so recomposition reuses it.
 * The trim sheet's duration limit follows subscription status and is pushed back into the screen
 * through setEnhanceTrimLimit whenever it changes.
 */
package com.lormeren.video.business.editor

import com.lormeren.video.R
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.IntSize
import app.theme.ThemeDefaults
import com.lormeren.video.business.album.AlbumSubscriptionFunction
import com.lormeren.video.business.album.AttributionWrapperKt
import com.lormeren.video.business.album.SharePlatformDismissAction
import com.lormeren.video.business.album.ShareToExportDismissAction
import com.lormeren.video.business.album.StateDismissAction
import com.lormeren.video.business.editor.VideoStudioEnhanceActionHandler
import com.lormeren.video.business.editor.cover.VideoTopBarCoverHeight
import com.lormeren.video.business.ralmevel.SelectFormatBottomSheet
import com.lormeren.video.business.trim.VideoTrimForBusiness
import com.lormeren.video.dialog.AlertDialog
import com.lormeren.video.dialog.AlertDialogStyle
import com.lormeren.video.dialog.ImpressionDialog
import com.lormeren.video.dialog.LoadingDialogs
import com.lormeren.video.dialog.SharePlatformDialog

class EditorContentComposable(private val screen: VideoStudioScreen) {

    @Composable
    operator fun invoke() {
        // Reading .value during composition makes each new emission of these flows recompose this
        // function.
        val editorTab = screen.pageStateHolder.selectTab.collectAsState().value
        val function = screen.pageStateHolder.subFunction.collectAsState().value
        val colors = ThemeDefaults.localColors.current
        val isSubscriber = screen.subscriptionState.isSubscriber.collectAsState()
        screen.subscriptionState.isShareToExportDialogShowed.collectAsState()
        screen.subscriptionState.shareToExportResult.collectAsState()
        val isDialogVisible = screen.subscriptionState.shareToExportDialogVisible.collectAsState().value
        val isRecommendDialogVisible = screen.subscriptionState.recommendDialogVisible.collectAsState().value
        val isShowSelectFormatBottomSheet =
            screen.studioState.showSelectFormatSheet.collectAsState().value
        val isEnhanceTaskRunning = screen.studioState.isEnhanceTaskRunning.collectAsState()
        // Local flag for the cancel-save confirmation, shared by the save action, the dialog's
        // dismiss action and the export action; it lives only while this composable stays in
        // composition.
        val cancelDialogVisible = remember { mutableStateOf(false) }
        val enhanceTrimVisible = screen.studioState.isEnhanceTrimShowing.collectAsState().value
        // The trim sheet counts as the standalone trim only outside the enhance feature; inside
        // it, the sheet loses its close button and gains bottom padding below.
        val showVideoTrim = enhanceTrimVisible && !screen.isEnhanceFeature()

        // 画质修复裁剪相关状态
        val isEnhanceTrimming = screen.studioState.isEnhanceTrimming.collectAsState().value
        val enhanceTrimStart = screen.studioState.enhanceTrimStart.collectAsState().value
        val enhanceTrimEnd = screen.studioState.enhanceTrimEnd.collectAsState().value
        val currPos = screen.studioState.videoCurrPos.collectAsState().value
        val duration = screen.studioState.videoDuration.collectAsState().value
        val isPlaying = screen.studioState.isPlaying.collectAsState().value
        val saveProgress = screen.studioState.saveProgress.collectAsState().value
        val enhanceTrimProgress = screen.studioState.enhanceTrimProgress.collectAsState().value

        // 最大时长：订阅会员 600s，否则 60s
        val maxDurationSec = if (isSubscriber.value) 600 else 60
        // Example: a subscriber gets 600 * 1000 = 600000 ms, anyone else 60 * 1000 = 60000 ms.
        val maxDurationMs = maxDurationSec * 1000L

        // Keyed on the limit, so the effect re-runs only when a change in subscription status
        // changes the value, not on every recomposition.
        LaunchedEffect(maxDurationMs) {
            screen.setEnhanceTrimLimit(maxDurationMs)
        }

        // setEditorContent gets the current tab and sub-function together with callbacks whose
        // function types are fixed by the casts; the two trim flags tell it whether the trim sheet
        // is open and whether it is the standalone one.
        setEditorContent(
            screen.studioState.editorListenerWrapper,
            screen.childFragmentManager,
            screen.studioState,
            editorTab,
            remember(screen) { NavigateOrFilterOrSetLanguageLambda(screen, 0) } as (EditorTab) -> Unit,
            remember(screen) { VideoStudioCloseTabConsumer(screen) } as (EditorTab) -> Unit,
            function,
            remember(screen) { SubFunctionOrLookup(0, screen) } as (SubFunction?) -> Unit,
            remember(screen) { VideoStudioLayoutInitializer(screen) },
            remember(screen, isEnhanceTaskRunning) { SaveVideoAction(
                screen,
                isEnhanceTaskRunning,
                cancelDialogVisible
            ) },
            remember(screen) { VideoStudioEnhanceTypeAction(screen, 0) } as () -> Unit,
            remember(screen) { VideoStudioReviewCollector(screen) } as () -> Unit,
            showVideoTrim,
            enhanceTrimVisible,
        )

        if (cancelDialogVisible.value) {
            AlertDialog(
                2131887155,
                2131887154,
                2131886207,
                2131887226,
                remember { StateDismissAction(cancelDialogVisible, 1) } as () -> Unit,
                remember(screen) { VideoStudioExportAction(screen, cancelDialogVisible) } as () -> Unit,
                style = AlertDialogStyle.DARK_VERTICAL_DANGER,
            )
        }

        // Visibility of each dialog and sheet comes entirely from the collected flags; these
        // branches only decide whether each overlay is in the composition.
        if (isDialogVisible) {
            ImpressionDialog(
                onDismiss = remember(screen) { ShareToExportDismissAction(screen, 1) } as () -> Unit,
                onConfirm = remember(screen) { ShareToExportConfirmAction(screen, 0) },
            )
        }

        if (isRecommendDialogVisible) {
            SharePlatformDialog(
                sharePlatforms = screen.subscriptionState.sharePlatforms,
                onPlatformSelect = remember(screen) { SharePlatformHandler(screen) },
                onDismiss = remember(screen) { SharePlatformDismissAction(screen, 1) } as () -> Unit,
            )
        }

        // The format sheet reads its estimate requests from studio state each time this branch
        // recomposes.
        if (isShowSelectFormatBottomSheet) {
            SelectFormatBottomSheet(
                estimateRequests = screen.studioState.getEstimateRequests(),
                onDismiss = remember(screen) { AttributionWrapperKt(screen, 1) } as () -> Unit,
                onSave = remember(screen) { ExportFormatSelectedHandler(screen) },
            )
        }

        if (enhanceTrimVisible) {
            // Collected inside the branch, so the preview list is only observed while the trim
            // sheet is shown.
            val previewList = screen.trimState.previewList.collectAsState().value
            // progress is the longest allowed span as a fraction of the video: a 60000 ms limit on
            // a 120000 ms video gives 0.5, on a 30000 ms video 2.0, and a zero duration falls back
            // to 1f instead of dividing by zero. The limit applies only for non-subscribers, and
            // any selection must span at least 10 seconds.
            VideoTrimForBusiness(
                isLimitedDuration = !isSubscriber.value,
                maxDurationSec = maxDurationSec,
                minDurationSec = 10,
                isPlay = isPlaying,
                position = currPos,
                durationMillis = duration,
                startProgress = enhanceTrimStart,
                endProgress = enhanceTrimEnd,
                previewList = previewList,
                progress = if (duration > 0) maxDurationMs.toFloat() / duration else 1f,
                onClose = if (showVideoTrim) remember(screen) { AlbumSubscriptionFunction(screen, 1) } as () -> Unit else null,
                bottomPadding = if (showVideoTrim) 0f else VideoTopBarCoverHeight,
                // Starts the trim when it fits, otherwise a toast (subscribers) or the subscription page.
                confirm = remember(screen) { VideoStudioEnhanceActionHandler(screen, isSubscriber) } as () -> Unit,
                seek = remember(screen) { SeekToPositionAction(screen) } as (Long) -> Unit,
                startProgressChanged = remember(screen) { EditorCallbackDispatcher(0, screen) } as (Boolean) -> Unit,
                endProgressChanged = remember(screen) { VideoStudioValueConsumer(screen, 0) } as (Boolean) -> Unit,
                progressChanged = remember(screen) { VideoStudioMoveTrimConsumer(screen) } as (Long, Long) -> Unit,
                updateTrackSize = remember(screen) { ScreenCallback(screen, 0) } as (IntSize) -> Unit,
                onSubscribe = remember(screen) { VideoStudioAttributionLogger(screen, 0) } as () -> Unit,
            )
        }

        // Shown while an enhance trim runs; its progress value is converted to Float for the
        // dialog.
        if (isEnhanceTrimming) {
            LoadingDialogs(
                saveProgress = enhanceTrimProgress.toFloat(),
                message = R.string.trimming,
                callback = remember(screen) { VideoStudioBannerAction(screen, 0) } as () -> Unit,
            )
        }
    }
}
