/*
 * Holds the prompt as a saveable text field value, keeps it in step with uiState.prompt, and
 * passes it with a wrapped change callback to the screen content. The content shows the input or
 * processing screen based on uiState.mode. It logs one exposure event each time the mode changes
 * and shows a loading dialog while a send is in flight. The events are logged inside a
 * LaunchedEffect, not during composition.
 */
package com.lormeren.video.business.ralmevel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import analytics.getAnalytics
import com.lormeren.video.dialog.LoadingDialog
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

/**
 * RalmeVel 页面总视图，负责根据状态切换输入页与处理页，并补发页面入口埋点。
 */
@Composable
fun RalmeVelScreenContent(
    uiState: RalmeVelUiState,
    value: TextFieldValue,
    onPromptChanged: (TextFieldValue) -> Unit,
    onBackClick: () -> Unit,
    onAddVideoClick: () -> Unit,
    onSendClick: () -> Unit,
    onCancelProcessingClick: () -> Unit,
    onViewLaterClick: () -> Unit,
    onRemoveClipClick: (id: Long) -> Unit
) {
    // This value survives activity recreation, so after a rotation the restarted effect sees the
    // same mode and does not log again.
    var lastReportedMode by rememberSaveable { mutableStateOf<RalmeVelUiState.Mode?>(null) }

    // 在模式真正发生变化时补发目标页曝光埋点，避免重复累加。
    LaunchedEffect(uiState.mode) {
        if (lastReportedMode == uiState.mode) {
            return@LaunchedEffect
        }

        lastReportedMode = uiState.mode
        // The when covers both modes, so each mode change logs exactly one of the two events.
        when (uiState.mode) {
            RalmeVelUiState.Mode.Input -> {
                getAnalytics().logEvent(
                    name = "aiclip_homepage_exp",
                ) {
                    onInputAnalytics(this)
                }
            }
            RalmeVelUiState.Mode.Processing -> {
                getAnalytics().logEvent(
                    name = "aiclip_process_exp",
                ) {
                    onProcessingAnalytics(this)
                }
            }
        }
    }

    // Any mode other than Input shows the processing screen, even when processingStage is still
    // null.
    if (uiState.mode == RalmeVelUiState.Mode.Input) {
        RalmeVelInputContent(
            uiState = uiState,
            prompt = value,
            onPromptChanged = onPromptChanged,
            onBackClick = onBackClick,
            onAddVideoClick = onAddVideoClick,
            onSendClick = onSendClick,
            onRemoveClipClick = onRemoveClipClick,
        )
    } else {
        ProcessingScreen(
            uiState = uiState,
            onBackClick = onBackClick,
            onCancelClick = onCancelProcessingClick,
            onViewLaterClick = onViewLaterClick,
        )
    }

    // The dialog is composed after either screen, so it sits on top of whichever one is showing.
    if (uiState.isSendInFlight) {
        // 发送请求进行中展示全屏加载态。
        LoadingDialog(false)
    }
}

@Composable
fun RalmeVelScreenView(
    uiState: RalmeVelUiState,
    onBackClick: () -> Unit,
    onAddVideoClick: () -> Unit,
    onPromptChanged: (String) -> Unit,
    onSendClick: () -> Unit,
    onCancelProcessingClick: () -> Unit,
    onViewLaterClick: () -> Unit,
    onRemoveClipClick: (id: Long) -> Unit
) {
    // TextFieldValue.Saver keeps both the text and the cursor selection across recreation;
    // uiState.prompt is only the initial value on first composition.
    val promptState = rememberSaveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue(uiState.prompt))
    }
    var prompt by promptState
    // This uses plain remember, so the timestamp starts again at 0 after recreation.
    val lastPromptTime = remember { mutableLongStateOf(0L) }
    LaunchedEffect(uiState.prompt) {
        // This only overwrites the field when the upstream text differs. If upstream echoes back
        // "ab" while the field already holds "ab", the cursor stays where the user left it. If
        // upstream sets "hello", the field is replaced and the cursor goes to position 5, the end.
        if (uiState.prompt != prompt.text) {
            prompt = TextFieldValue(uiState.prompt, selection = TextRange(uiState.prompt.length))
        }
    }

    // The limiter is rebuilt only when onPromptChanged changes, and lastPromptTime and promptState
    // are the same state objects each time, so their values carry over.
    RalmeVelScreenContent(
        uiState = uiState,
        value = prompt,
        // Typing is capped at 1000 characters; lastPromptTime spaces out the limit toast.
        onPromptChanged = remember(onPromptChanged) { TextLengthLimiter(onPromptChanged, lastPromptTime, promptState) },
        onBackClick = onBackClick,
        onAddVideoClick = onAddVideoClick,
        onSendClick = onSendClick,
        onCancelProcessingClick = onCancelProcessingClick,
        onViewLaterClick = onViewLaterClick,
        onRemoveClipClick = onRemoveClipClick,
    )
}

private fun onProcessingAnalytics(builder: AnalyticsEventBuilder) {}

private fun onInputAnalytics(builder: AnalyticsEventBuilder) {}
