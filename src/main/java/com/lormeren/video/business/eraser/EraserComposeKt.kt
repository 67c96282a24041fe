/*
 * Builds the eraser editing screen in Compose. EraserVideoContent hands the two back callbacks to
 * the top bar and every other state value and callback to the body. EraserScreenContent calls it
 * with inert values. ModeTitle draws one clickable, centred mode label that is dimmed when it is
 * not selected.
 */
@file:JvmName("EraserComposeKt")
@file:Suppress("UNCHECKED_CAST")
package com.lormeren.video.business.eraser

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.lormeren.video.composable.AppScaffold
import com.lormeren.video.composable.SelectedState

/**
 * Every callback here is a no-op and mode is 0, so this draws the screen with an empty canvas
 * and controls that do nothing.
 */
@Composable
internal fun EraserScreenContent() {
    EraserVideoContent(
        renderContent = {},
        progressCallback = { _, _ -> },
        onCompareBtnPressed = { },
        onSliderThumbPressed = {},
        onLeadingContentClick = {},
        onTrailingContentClick = {},
        onDaubModeSelected = {},
        mode = 0,
        onModeChanged = {}
    )
}

/**
 * The eraser screen: the first commit's top bar (back, and the text button that saves) over the
 * body, EraserScreenContent2, which gets the rest in its own order.
 */
@Composable
fun EraserVideoContent(
    renderContent: @Composable () -> Unit,
    progressCallback: (Int, Float) -> Unit,
    onCompareBtnPressed: (Boolean) -> Unit,
    onSliderThumbPressed: (Boolean) -> Unit,
    onLeadingContentClick: () -> Unit,
    onTrailingContentClick: () -> Unit,
    onDaubModeSelected: (Boolean) -> Unit,
    mode: Int,
    isDaubLeftSelected: Boolean = true,
    onModeChanged: (Int) -> Unit,
    leftProgress: Float = 0.5f,
    rightProgress: Float = 0.5f,
    aiProgress: Float = 0.5f,
    showProTipsBanner: Boolean = false,
    onProTipsClick: () -> Unit = {},
    onRedo: () -> Unit = {},
    onUndo: () -> Unit = {},
    canRedo: Boolean = false,
    canUndo: Boolean = false,
    passByState: SelectedState = SelectedState.Left,
    onPassByChanged: (SelectedState) -> Unit = {},
) {
    // The top bar and body are objects invoked by hand with currentComposer and 0, so they draw
    // inside this composition. The body takes positional arguments, so their order must match its
    // own parameter order, not this function's. renderContent is cast to the (Composer, Int) ->
    // Unit form the body expects, and the file-level UNCHECKED_CAST suppression covers that cast.
    AppScaffold(
        topBar = { EraserTopBarContent(onLeadingContentClick, onTrailingContentClick).invoke(currentComposer, 0) },
        content = { padding ->
            EraserScreenContent2(
                showProTipsBanner, onCompareBtnPressed, onRedo, onUndo, canRedo, canUndo,
                renderContent as (Composer, Int) -> Unit, onProTipsClick, mode, onModeChanged, passByState, onPassByChanged,
                leftProgress, rightProgress, isDaubLeftSelected, onDaubModeSelected, aiProgress, progressCallback,
                onSliderThumbPressed,
            ).invoke(padding, currentComposer, 0)
        }
    )
}

@Composable
fun ModeTitle(titleRes: Int, selected: Boolean, onClick: () -> Unit) {
    // The tap shows no ripple because indication is null. The remembered interaction source keeps
    // one instance across recompositions, and the 28dp minimum height keeps a short label
    // tappable.
    val boxModifier = Modifier
        .defaultMinSize(minHeight = 28.dp)
        .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = onClick
        )
    // The title is centred in the box through its ref. It is drawn at full opacity when selected
    // and at 0.5 alpha otherwise.
    ConstraintLayout(boxModifier) {
        val title = createRef()
        BasicText(
            text = stringResource(titleRes),
            modifier = Modifier
                .constrainAs(title) { centerTo(parent) }
                .alpha(if (selected) 1f else 0.5f)
        )
    }
}
