package com.lormeren.video.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * CommonSwitch (CommonSwitchKt, compiled Compose in Java) under the form Kotlin screens call it:
 * sizes as Dp and colours as Color, with the composer of the calling composition.
 */
@Composable
fun CommonSwitch(
    cornerRadiusX: Float,
    width: Dp,
    height: Dp,
    circleStartOffset: Dp,
    padding: Dp,
    inEditMode: Boolean,
    backgroundColor: Color,
    pressedBackgroundColor: Color,
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) = CommonSwitchKt.CommonSwitch(
    cornerRadiusX,
    width.value,
    height.value,
    circleStartOffset.value,
    padding.value,
    inEditMode,
    backgroundColor.value.toLong(),
    pressedBackgroundColor.value.toLong(),
    isChecked,
    onCheckedChange,
    currentComposer,
    0,
)
