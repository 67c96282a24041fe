/*
 * Builds the auto-retouch editing screen: an EditorScaffold whose top bar comes from
 * AutoRetouchTopBarContent and whose body is AutoRetouchMotionContent. The second half of
 * effectState drives a 300 ms float animation, and that State is passed as the MotionLayout
 * progress, so the body slides between its start and end layouts. All other inputs and callbacks
 * pass through to the motion content unchanged, except the two toolbar callbacks, which are gated
 * here. A preview renders the screen with defaults.
 */
package com.lormeren.video.business.autoretouch

import android.annotation.SuppressLint
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview

import com.lormeren.video.basic.ProgressInfo
import com.lormeren.video.composable.EditorScaffold
import com.lormeren.video.composable.ToolBarType

/**
 * effectState keeps its default (null, false), so the preview shows the start layout; with no
 * callbacks given both toolbar buttons do nothing.
 */
@Preview
@Composable
fun AutoRetouchScreenViewPreview() {
    // The trailing empty lambda is renderContent, so the player area draws nothing in the preview.
    AutoRetouchScreenView(
        toolBarType = ToolBarType.BOTH,
        retouchEffectData = RetouchEffectData(50)
    ) {}
}

/**
 * Only toolBarType, retouchEffectData and renderContent lack defaults. onToolBarConfirm and
 * onToolBarCancel serve the top bar only, while onConfirm and onCancel go to the motion content.
 */
@SuppressLint("FrequentlyChangingValue")
@Composable
fun AutoRetouchScreenView(
    state: CoverData? = null,
    toolBarType: ToolBarType,
    startTime: Long = 0L,
    endTime: Long = 0L,
    selectedIndex: Int? = null,
    retouchEffectData: RetouchEffectData,
    isLoading: Boolean = false,
    onReset: (() -> Unit)? = null,
    onSeek: ((Long) -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
    isPlaying: Boolean = false,
    isVisible: Boolean = false,
    onConfirm: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null,
    onPlayToggle: ((Boolean) -> Unit)? = null,
    onEffectSelected: ((RetouchEffect?) -> Unit)? = null,
    effectState: Pair<RetouchEffect?, Boolean> = Pair(null, false),
    onEvent: ((ProgressInfo) -> Unit)? = null,
    onDone: (() -> Unit)? = null,
    onEffectRemoved: ((RetouchEffect) -> Unit)? = null,
    onEffectChanged: ((RetouchEffect) -> Unit)? = null,
    onToolBarConfirm: (() -> Unit)? = null,
    onToolBarCancel: (() -> Unit)? = null,
    renderContent: @Composable () -> Unit
) {
    // Read from the composition and passed down with the fixed offsets 92f and 155f, which the
    // motion content receives as offsetX and offsetY.
    val density = LocalDensity.current
    // The State object itself is handed down rather than its value. Flipping effectState.second to
    // true mid-animation, say at 0.4, continues from 0.4 toward 1f instead of restarting from 0f.
    val contentAlpha = animateFloatAsState(
        targetValue = if (effectState.second) 1f else 0f,
        animationSpec = tween(durationMillis = 300)
    )

    // The toolbar buttons react only while no effect page is shown (effectState.second false) and
    // a callback is given. Otherwise an empty lambda is passed and taps are ignored. While an
    // effect page is open the bar is a blank block of its height.
    EditorScaffold(
        toolBar = {
            AutoRetouchTopBarContent(
                effectState,
                if (!effectState.second && onToolBarConfirm != null) onToolBarConfirm else { {} },
                if (!effectState.second && onToolBarCancel != null) onToolBarCancel else { {} }
            ).invoke(currentComposer, 0)
        }
    ) { paddingValues ->

        AutoRetouchMotionContent(
            paddingValues = paddingValues,
            toolBarType = toolBarType,
            progress = contentAlpha,
            selectedIndex = selectedIndex,

            onConfirm = onConfirm,
            onCancel = onCancel,
            onPlayToggle = onPlayToggle,
            isLoading = isLoading,
            onReset = onReset,
            startTime = startTime,
            endTime = endTime,
            onSeek = onSeek,
            onDismiss = onDismiss,

            isVisible = isVisible,
            isPlaying = isPlaying,
            offsetX = 92f,
            offsetY = 155f,
            effectState = effectState,

            onEffectChanged = onEffectChanged,
            onEffectRemoved = onEffectRemoved,

            renderContent = renderContent,

            state = state,
            onEffectSelected = onEffectSelected,
            effectData = retouchEffectData,
            onDone = onDone,
            density = density,
            onEvent = onEvent
        )
    }
}
