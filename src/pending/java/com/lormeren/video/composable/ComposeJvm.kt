@file:JvmName("ComposeJvm")

package com.lormeren.video.composable

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.dp

/*
 * Entry points for the compiled-Compose Java sources: Kotlin gives functions that take Dp, Color
 * or TextUnit values mangled JVM names, which Java cannot call, so these take the raw float (dp)
 * and long (packed colour) values that the Java code holds.
 */

/** Modifier.size(width.dp, height.dp). */
fun size(modifier: Modifier, width: Float, height: Float): Modifier = modifier.size(width.dp, height.dp)

/** RoundedCornerShape(radius.dp). */
fun roundedCornerShape(radius: Float): Shape = RoundedCornerShape(radius.dp)

/** The CommonSwitch drawer; colours are packed Color values, sizes are dp. */
fun progressRingDrawer(
    filled: Boolean,
    activeColor: Long,
    inactiveColor: Long,
    ringWidth: Float,
    strokeWidth: Float,
    thumbActiveColor: Long,
    thumbColor: Long,
    thumbOffset: Float,
    progressState: State<Float>,
): ProgressRingDrawer = ProgressRingDrawer(
    filled, Color(activeColor.toULong()), Color(inactiveColor.toULong()), ringWidth.dp, strokeWidth.dp,
    Color(thumbActiveColor.toULong()), Color(thumbColor.toULong()), thumbOffset.dp, progressState,
)

/** The pointer-input block of CommonSwitch: each tap reports the opposite of the checked state. */
fun commonSwitchTapHandler(
    onCheckedChange: ((Boolean) -> Unit)?,
    checkedState: MutableState<Boolean>,
): suspend PointerInputScope.() -> Unit = { commonSwitchTap(onCheckedChange, checkedState) }
