/*
 * Lays out the video studio editor as a stack of cover layers inside one full-size Box on the dark
 * app scaffold. Every layer gets the scaffold insets and the shared EditorListenerWrapper, and
 * most also get the same VideoStudioStateHolder, so playback events and studio state reach them
 * all from one source. Later children in the Box draw above earlier ones, so the render surface is
 * at the bottom and the second CoverContent is on top. The current EditorTab and the uiState flag
 * decide which tab is shown and whether the tab strip and controller cover are visible.
 */
package com.lormeren.video.business.editor

import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentManager
import com.lormeren.video.business.editor.cover.CoverContent
import com.lormeren.video.business.editor.cover.CoverScreen
import com.lormeren.video.business.editor.cover.EnhanceProgressCover
import com.lormeren.video.business.editor.cover.VideoControllerCoverView
import com.lormeren.video.business.editor.cover.VideoRenderCover
import com.lormeren.video.business.editor.cover.VideoSubBottomCover
import com.lormeren.video.business.editor.cover.VideoTopBarCoverView
import com.lormeren.video.composable.AppScaffold
import app.theme.ThemeColorAccessors

/**
 * pageName is passed on as the current tab, packageName becomes the tab switch of the first
 * CoverContent, and removeListener becomes the tab-change callback of the bottom cover. When
 * uiState is true the tab strip and the controller cover are hidden, and startForTemplateResult is
 * passed to the top bar as its landscape flag.
 */
@Composable
fun setEditorContent(
    editorListenerWrapper: EditorListenerWrapper,
    fragmentManager: FragmentManager,
    studioStateHolder: VideoStudioStateHolder,
    pageName: EditorTab?,
    packageName: (EditorTab) -> Unit,
    removeListener: (EditorTab) -> Unit,
    subFunction: SubFunction?,
    subFunction2: (SubFunction?) -> Unit,
    onEditorViewReady: (FrameLayout) -> Unit,
    onConfirmSave: () -> Unit,
    onExitEditor: () -> Unit,
    onDiscardChanges: () -> Unit,
    startForTemplateResult: Boolean,
    uiState: Boolean
) {
    // The studio is drawn on the dark palette's background, so it takes the dark palette.
    AppScaffold(darkTheme = true) { insets ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(ThemeColorAccessors.darkColors.bg_a)
        ) {
            // 预览对比 UI 刷新 Tick，用于触发渲染层重组
            val collectAsState = studioStateHolder.previewCompareUiRefreshTick.collectAsState()
            // The tick value is passed as playerContainerRefreshKey, and onEditorViewReady is
            // handed on as initMediaKit.
            VideoRenderCover(
                paddingValues = insets,
                editorListenerWrapper = editorListenerWrapper,
                stateHolder = studioStateHolder,
                currentMenuTab = pageName,
                initMediaKit = onEditorViewReady,
                playerContainerRefreshKey = collectAsState.value
            )
            // Remembered per packageName, so the child receives the same lambda instance across
            // recompositions until the callback itself changes.
            val dispatchEvent = remember(packageName) { { tab: EditorTab -> packageName(tab) } }
            CoverContent(
                paddingValues = insets,
                bottomArea = Modifier,
                editorListenerWrapper = editorListenerWrapper,
                isTabVisible = !uiState,
                switchTab = dispatchEvent
            )
            // Gets the same tab and the same hidden flag as the tab strip, so the two show and
            // hide together.
            VideoControllerCoverView(
                paddingValues = insets,
                modifier = Modifier,
                editorListenerWrapper = editorListenerWrapper,
                studioStateHolder = studioStateHolder,
                editorTab = pageName,
                showCover = !uiState
            )
            // Close calls onExitEditor, Next calls onConfirmSave and Done calls onDiscardChanges.
            VideoTopBarCoverView(
                paddingValues = insets,
                editorListenerWrapper = editorListenerWrapper,
                studioStateHolder = studioStateHolder,
                selectTab = pageName,
                onClickClose = onExitEditor,
                onClickNext = onConfirmSave,
                onClickDone = onDiscardChanges,
                isLandscape = startForTemplateResult
            )
            // Placed after the top bar, so the enhance progress draws above the render, controller
            // and top bar layers.
            EnhanceProgressCover(paddingValues = insets, studioStateHolder = studioStateHolder)
            // Wraps removeListener in DelegatingFunction1 kind 0, which casts each value to
            // EditorTab before calling it, and is remembered per removeListener.
            val dispatchEvent2 = remember(removeListener) { DelegatingFunction1(removeListener, 0) }
            // Remembered per subFunction2, so a null SubFunction is passed through unchanged.
            val dispatchEvent3 = remember(subFunction2) { { function: SubFunction? -> subFunction2(function) } }
            VideoSubBottomCover(
                paddingValues = insets,
                editorListenerWrapper = editorListenerWrapper,
                fragmentManager = fragmentManager,
                studioStateHolder = studioStateHolder,
                tab = pageName,
                onTabChange = dispatchEvent2,
                subFunction = subFunction,
                onFunction = dispatchEvent3
            )
            CoverScreen(
                paddingValues = insets,
                modifier = Modifier,
                editorListenerWrapper = editorListenerWrapper,
                studioStateHolder = studioStateHolder
            )
            // This second CoverContent takes the state holder and fills the whole size, and
            // because it is last in the Box it draws above every other layer.
            CoverContent(
                paddingValues = insets,
                modifier = Modifier.fillMaxSize(),
                editorListenerWrapper = editorListenerWrapper,
                studioStateHolder = studioStateHolder
            )
        }
    }
}
