package com.lormeren.video.business.bodytune

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import com.lormeren.video.composable.AppScaffold
import com.lormeren.video.composable.ToolBarType

/**
 * 身体微调页面：顶部栏与编辑内容区。
 */
@Composable
fun BodyTuneContent(
    videoUri: Uri? = null,
    toolBarType: ToolBarType,
    isPlaying: Boolean = false,
    tuneType: BodyTuneEnum = BodyTuneEnum.Head,
    buttonAllType: BodyTuneButtonAllType,
    progress: Int = 30,
    toolBarHeight: Float,
    isSelected: Boolean = false,
    startTime: Long = 0L,
    endTime: Long = 0L,
    selectedIndex: Int? = null,
    onBackButtonClick: () -> Unit,
    onSaveButtonClick: () -> Unit,
    isEnabled: Boolean = false,
    onReset: (() -> Unit)? = null,
    onHeadChange: ((Int) -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
    showHint: Boolean = false,
    isSaving: Boolean = false,
    onPlay: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null,
    onToggle: ((BodyTuneEnum) -> Unit)? = null,
    onSliderChange: ((Int) -> Unit)? = null,
    onBodyChange: ((Int) -> Unit)? = null,
    onWaistChange: ((Int) -> Unit)? = null,
    renderContent: @Composable () -> Unit
) {
    // LocalDensity can only be read inside composition, so it is read here and passed down as a
    // plain value.
    val density = LocalDensity.current
    // Back maps to onBackButtonClick and apply maps to onSaveButtonClick; the top bar has no other
    // actions.
    AppScaffold(
        topBar = { BodyTuneTopBar(onBack = onBackButtonClick, onApply = onSaveButtonClick) },
    ) {
        // buttonAllType is passed on as uiState and renderContent as toolbarContent. Any parameter
        // not listed here has no effect on the content.
        BodyTuneScreenContent(
            toolBarType = toolBarType,
            toolBarHeight = toolBarHeight,
            selectedIndex = selectedIndex,
            onPlay = onPlay,
            onCancel = onCancel,
            onToggle = onToggle,
            isEnabled = isEnabled,
            onReset = onReset,
            startTime = startTime,
            endTime = endTime,
            onHeadChange = onHeadChange,
            onDismiss = onDismiss,
            isSaving = isSaving,
            showHint = showHint,
            toolbarContent = renderContent,
            videoUri = videoUri,
            isPlaying = isPlaying,
            uiState = buttonAllType,
            onWaistChange = onWaistChange,
            onSliderChange = onSliderChange,
            tuneType = tuneType,
            progress = progress,
            density = density,
            onBodyChange = onBodyChange,
        )
    }
}

/**
 * Preview state with the first button (head) selected, all others normal, and no-op callbacks.
 * Omitted arguments such as progress 30 use their defaults.
 */
@Composable
fun BodyTunePreview() {
    val toolBarType = ToolBarType.BOTH
    // buttonAllType takes seven positional values in the field order of BodyTuneButtonAllType.
    BodyTuneContent(
        toolBarType = toolBarType,
        buttonAllType =  BodyTuneButtonAllType(
                BodyTuneType.Select,
                BodyTuneType.Normal,
                BodyTuneType.Normal,
                BodyTuneType.Normal,
                BodyTuneType.Normal,
                BodyTuneType.Normal,
                BodyTuneType.Normal
            ),
        toolBarHeight = 0.5f,
        onBackButtonClick = { },
        onSaveButtonClick = { },
        renderContent = {
        }
    )
}
