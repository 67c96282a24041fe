/*
 * Draws the magic replace screen body in a ConstraintLayout for the PaddingValues it is given,
 * with a modifier built from padding.a(), SizeKt.e and the theme's bgCanva colour. It holds a
 * Measurer, a ConstraintLayoutScope and a Boolean state in the composer, creating each only when
 * its slot reads as Composer.Empty. The scope, state and measurer go to f_2.d, which returns the
 * measure policy and a helpers-changed callback. The content lambda receives that callback, the
 * scope, the padding and every constructor value, and LayoutKt.a draws it with the policy.
 */
package com.lormeren.video.business.magic.replace

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.O0_2
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.g1_2
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.layout.z_2
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Measurer
import app.theme.ThemeColorAccessors

class `MagicReplaceScreenLayout`(
    val `showOverlay`: Boolean,
    val `onBack`: Function0<Unit>,
	val `onDone`: Function0<Unit>,
	val `enabled`: Boolean,
	val `loading`: Boolean,
	val `content`: Function2<Composer, Int, Unit>,
	val `onProgress`: Function2<Int, Float, Unit>,
	val `onToggleFirst`: Function1<Boolean, Unit>,
	val `onToggleSecond`: Function1<Boolean, Unit>,
	val `onToggleThird`: Function1<Boolean, Unit>,
	val `onReset`: Function0<Unit>,
	val `compact`: Boolean,
	val `expanded`: Boolean,
	val `startPadding`: Float,
	val `endPadding`: Float,
	val `onSelectedChange`: Function1<Boolean, Unit>,
	val `editText`: String,
	val `onEditTextChange`: Function1<String, Unit>,
	val `onDismiss`: Function0<Unit>,
) : Function3<PaddingValues, Composer, Int, Unit> {
	@Suppress("UNCHECKED_CAST")
	override fun invoke(padding: PaddingValues, composer: Composer, changed: Int) {
		var dirty = changed
		// When the low two bits of changed are clear, the padding's status is recorded as 0x04 if
		// composer.L(padding) is true, or else 0x02.
		if (dirty and 0x06 == 0) {
			dirty = dirty or if (composer.L(padding)) 0x04 else 0x02
		}
		// When the masked bits equal 0x12 and composer.i() is true, composer.F() is called and
		// nothing is laid out in this pass.
		if (dirty and 0x13 == 0x12 && composer.i()) {
			composer.F()
			return
		}
		val bottomPadding = padding.a()
		val modifier = SizeKt.e(PaddingKt.j(Modifier, 0.0f, 0.0f, 0.0f, bottomPadding, 7), 1.0f)
			.background(ThemeColorAccessors.getColors(composer).bgCanva, g1_2.a)
		// Inlined ConstraintLayout: remembered measurer, scope and remeasure flag
		val rememberedMeasurer = androidx.compose.animation.core.G_2.a(-270267587, composer, -3687241)
		val empty = Composer.Empty
		val measurerValue = if (rememberedMeasurer === empty) androidx.fragment.app.n_2.a(composer) else rememberedMeasurer
		composer.K()
		val measurer = measurerValue as Measurer
		// Each composer.v(-3687241) below is followed by a matching composer.K(); keep these pairs
		// balanced when adding or moving steps.
		composer.v(-3687241)
		var scopeValue = composer.w()
		if (scopeValue === empty) {
			scopeValue = ConstraintLayoutScope()
			composer.o(scopeValue)
		}
		composer.K()
		val scope = scopeValue as ConstraintLayoutScope
		composer.v(-3687241)
		var remeasureRequester = composer.w()
		if (remeasureRequester === empty) {
			// The state starts false and is cast to MutableState<Boolean> when passed to f_2.d.
			remeasureRequester = O0_2.g(false)
			composer.o(remeasureRequester)
		}
		composer.K()
		val pair = androidx.constraintlayout.compose.f_2.d(
			scope,
			remeasureRequester as MutableState<Boolean>,
			measurer,
			composer,
		)
		// The first element must be the measure policy and the second the helpers-changed
		// callback; the casts throw if f_2.d returns them in another order.
		val measurePolicy = pair.component1() as z_2
		val onHelpersChanged = pair.component2() as Function0<Unit>
		val layoutModifier = androidx.compose.ui.semantics.n_2.b(
			modifier,
			false,
			`MagicReplaceScreenViewKt$MagicReplaceScreenView$15$invoke$$inlined$ConstraintLayout$1`(measurer),
		)
		// Every screen value, plus the padding, is passed to the content lambda, so a new
		// parameter here must also be accepted by that class.
		val layoutContent = `MagicReplaceScreenViewKt$MagicReplaceScreenView$15$invoke$$inlined$ConstraintLayout$2`(
			scope,
			0,
			onHelpersChanged,
			showOverlay,
			onBack,
			onDone,
			enabled,
			loading,
			content,
			onProgress,
			onToggleFirst,
			onToggleSecond,
			onToggleThird,
			onReset,
			compact,
			expanded,
			startPadding,
			endPadding,
			onSelectedChange,
			padding,
			editText,
			onEditTextChange,
			onDismiss,
		)
		LayoutKt.a(
			layoutModifier,
			androidx.compose.runtime.internal.a_2.b(composer, -819894182, layoutContent),
			measurePolicy,
			composer,
			0x30,
			0,
		)
		// This final composer.K() has no composer.v in this method, so keep it after the
		// LayoutKt.a call.
		composer.K()
	}
}
