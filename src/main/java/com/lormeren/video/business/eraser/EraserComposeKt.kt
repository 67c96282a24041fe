@file:JvmName("EraserComposeKt")
package com.lormeren.video.business.eraser

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.lormeren.video.composable.AppScaffold
import com.lormeren.video.composable.SelectedState

/**
 * Every callback here is a no-op and mode is 0, so this draws only the scaffold with two inert
 * top-bar boxes and empty content.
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

@Composable
fun EraserVideoContent(
    renderContent: @Composable () -> Unit,
    progressCallback: (Float, Boolean) -> Unit,
    onCompareBtnPressed: (Boolean) -> Unit,
    onSliderThumbPressed: (Boolean) -> Unit,
    onLeadingContentClick: () -> Unit,
    onTrailingContentClick: () -> Unit,
    onDaubModeSelected: (String) -> Unit,
    mode: Int,
    isCompare: Boolean = true,
    onModeChanged: (Int) -> Unit,
    startWidth: Float = 0.5f,
    height: Float = 0.5f,
    endWidth: Float = 0.5f,
    isEnabled: Boolean = false,
    onBack: () -> Unit = {},
    onStart: () -> Unit = {},
    onEnd: () -> Unit = {},
    isLoading: Boolean = false,
    isExpanded: Boolean = false,
    state: SelectedState = SelectedState.Left,
    onSizeChange: (Int) -> Unit = {},
) {
    AppScaffold(
        topBar = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Box(Modifier.clickable(onClick = onLeadingContentClick))
                Box(Modifier.clickable(onClick = onTrailingContentClick))
            }
        },
        content = { renderContent() }
    )
}

@Composable
fun ModeTitle(titleRes: Int, selected: Boolean, onClick: () -> Unit) {
    // The 28dp minimum height keeps the tap target from shrinking to the text height. A null
    // indication removes the press ripple, and the remembered interaction source keeps one
    // instance across recompositions.
    val boxModifier = Modifier
        .defaultMinSize(minHeight = 28.dp)
        .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = onClick
        )
    ConstraintLayout(boxModifier) {
        val title = createRef()
        // Centered in the box; unselected titles draw at half opacity and the selected one at full
        // opacity.
        BasicText(
            text = stringResource(titleRes),
            modifier = Modifier
                .constrainAs(title) { centerTo(parent) }
                .alpha(if (selected) 1f else 0.5f)
        )
    }
}
