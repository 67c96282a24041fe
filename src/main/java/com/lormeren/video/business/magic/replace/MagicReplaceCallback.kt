/*
 * Serves two callbacks, chosen by kind. Kind 0 builds the screen's PECanvasContainer on the first
 * call, publishes the canvas colours and starts the PE engine. It then returns the container,
 * reapplying the GL background on every call. Any other kind shrinks a MutableState font size
 * after each overflowing text layout until the minimum size, then marks the size as settled.
 */
package com.lormeren.video.business.magic.replace

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.lormeren.video.composable.TextSizeDefaults
import com.nordadex.pixcontainer.PECanvasContainer
import app.theme.AppColors

class `MagicReplaceCallback`(
	val `kind`: Int,
	val `first`: Any?,
	val `second`: Any?,
) : Function1<Any, Any> {
	@Suppress("UNCHECKED_CAST")
	override fun invoke(arg: Any): Any {
		when (kind) {
			0 -> {
				val screen = first as MagicReplaceScreen
				val colors = second as AppColors
				val context = arg as Context
				val existing = screen.canvasContainer
				// lazyOf wraps a value that is already computed, so stateHolderOf runs on every
				// call, even when the container exists.
				val stateHolder = lazyOf(MagicReplaceScreen.stateHolderOf(screen))
				// Only the first call creates and registers a container; later calls reuse the one
				// stored on the screen.
				if (existing == null) {
					val container = PECanvasContainer(context)
					val canvasColors = (stateHolder.value as MagicReplaceStateHolder).peSegmentStateHolder.canvasColors
					val pair = Pair(colors.bg_b.toArgb(), colors.bg_canva.toArgb())
					canvasColors.value = pair
					screen.canvasContainer = container
					val holder = stateHolder.value as MagicReplaceStateHolder
					// The container is assigned to the screen before initPEEngine, so the non-null
					// assertion holds.
					holder.initPEEngine(screen.canvasContainer!!)
				}
				// This runs on every call, so a changed bg_canva colour reaches an existing
				// container too.
				screen.canvasContainer?.setGLBackgroundColor(colors.bg_canva.toArgb())
				return screen.canvasContainer!!
			}
			else -> {
				val settled = first as MutableState<Boolean>
				val fontSize = second as MutableState<TextUnit>
				val result = arg as TextLayoutResult
				// Shrink the font by one unit per overflowing layout until the minimum size is reached
				if (result.hasVisualOverflow && !settled.value) {
					val current = fontSize.value.value
					val minFontSize = TextSizeDefaults.minFontSize
					if (current > minFontSize.value) {
						// Subtracts one sp and clamps at the minimum: for example, 10.5 against a
						// minimum of 10 becomes 10, not 9.5.
						val packed = (
							(fontSize.value.value - 1.0f).coerceAtLeast(minFontSize.value)
						).sp
						fontSize.value = packed
					} else {
						// Once the size is at the minimum, settled stops any further shrinking,
						// even if the text still overflows.
						settled.value = true
					}
				}
				return Unit
			}
		}
	}
}
