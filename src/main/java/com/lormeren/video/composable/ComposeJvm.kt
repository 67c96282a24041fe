@file:JvmName("ComposeJvm")

package com.lormeren.video.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieCompositionSpec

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

/** A Dp value boxed as the Dp class, for generic slots that hold Dp. */
fun boxDp(value: Float): Any = Dp(value)

/** The float value of a boxed Dp. */
fun dpValue(dp: Any?): Float = (dp as Dp).value

/** The width of a boxed IntSize. */
fun intSizeWidth(size: Any?): Int = (size as IntSize).width

/** The height of a boxed IntSize. */
fun intSizeHeight(size: Any?): Int = (size as IntSize).height

/** A size packed as IntSize packs it (width in the high 32 bits), boxed as the IntSize class. */
fun boxIntSize(packed: Long): Any = IntSize((packed shr 32).toInt(), packed.toInt())

/** The x of a boxed Offset, as Java receives a gesture's pan. */
fun offsetX(offset: Any?): Float = (offset as Offset).x

/** The Lottie spec of a raw resource animation. */
fun rawResSpec(resId: Int): LottieCompositionSpec = LottieCompositionSpec.RawRes(resId)

/** Modifier.height(height.dp). */
fun height(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)

/** Modifier.background(color, shape) with a packed Color. */
fun background(modifier: Modifier, color: Long, shape: Shape): Modifier =
    modifier.background(Color(color.toULong()), shape)

/** RoundedCornerShape with each corner radius in dp. */
fun roundedCornerShape(topStart: Float, topEnd: Float, bottomEnd: Float, bottomStart: Float): Shape =
    RoundedCornerShape(topStart.dp, topEnd.dp, bottomEnd.dp, bottomStart.dp)

/** Modifier.padding(start, top, end, bottom) in dp. */
fun padding(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float): Modifier =
    modifier.padding(start.dp, top.dp, end.dp, bottom.dp)

/** measurable.measure(constraints) for the packed Constraints value that Java holds. */
fun measure(measurable: Measurable, constraints: Long): Placeable = measurable.measure(Constraints(constraints))

/** insets.only(WindowInsetsSides.Top): the top side of the insets alone. */
fun onlyTop(insets: WindowInsets): WindowInsets = insets.only(WindowInsetsSides.Top)

/** The top padding of padding values, in dp. */
fun topPadding(padding: PaddingValues): Float = padding.calculateTopPadding().value
