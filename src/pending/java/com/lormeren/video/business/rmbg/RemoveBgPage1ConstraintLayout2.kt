package com.lormeren.video.business.rmbg

import Q.p_2
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Measurer
import button.ActionButton
import kotlin.jvm.internal.Lambda
import app.ui.textfield.TextComposables
import app.theme.ThemeColorAccessors

/** Content of the outer constraint layout: close button, clipped image area, spacer and progress text. */
class RemoveBgPage1ConstraintLayout2(
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val onHelpersChanged: () -> Unit,
    private val onCloseClick: () -> Unit,
    private val loadingProgress: Int,
    private val clipAnimProgress: State<Float>,
    private val effectImage: Bitmap?,
    private val originalUri: Uri,
    private val isImageLoadComplete: MutableState<Boolean>,
    private val allAnimationEnd: Boolean,
    private val scanningAnimatable: Animatable<Float, AnimationVector1D>,
    private val parentSize: MutableState<p_2>,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Nothing to recompose
        if (((changedFlags and 0xb) xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Helper hash before this pass. It is compared at the end to decide whether
        // onHelpersChanged must run.
        val helpersHashCode = scope.b
        scope.i()
        composer.startReplaceableGroup(-1232590629)
        // Destructuring order fixes which ref each element gets. Reordering swaps the constraints
        // attached to close, image, text and spacer.
        val (closeRef, imageRef, textRef, spacerRef) = scope.h()
        val closeFontSize = Q.t_2.e(30.0f, 4294967296L)

        // Close constraints capture nothing, so they are remembered once with no key.
        composer.startReplaceableGroup(98787445)
        var closeConstraints = composer.rememberedValue()
        val empty = Composer.Empty
        if (closeConstraints === empty) {
            closeConstraints = CloseButtonConstraints
            composer.updateRememberedValue(closeConstraints)
        }
        val closeBlock = closeConstraints as Function1<Any?, Unit>
        composer.endReplaceableGroup()
        val modifierCompanion = Modifier
        val closeModifier = ConstraintLayoutScope.f(modifierCompanion, closeRef, closeBlock)
        val closeColor = ThemeColorAccessors.getColors(composer).contentColor
        ActionButton.Content(
            2131887280, closeModifier, closeColor, 0.0f, closeFontSize, null, 0L, 0L, 0.0f, 0L, null, false, null,
            onCloseClick, composer, 24576, 0, 8168
        )

        // Reading the state value during composition makes this block recompose on every clip
        // progress change.
        val clipProgress = clipAnimProgress.value
        composer.startReplaceableGroup(98793763)
        val clipChanged = composer.changed(clipProgress)
        var rememberedClipShape = composer.rememberedValue()
        // A new AnimClipShape is built whenever the clip value differs from the last pass, not
        // just on first composition.
        if (clipChanged || rememberedClipShape === empty) {
            rememberedClipShape = AnimClipShape(clipAnimProgress)
            composer.updateRememberedValue(rememberedClipShape)
        }
        val animClipShape = rememberedClipShape as AnimClipShape
        composer.endReplaceableGroup()
        val roundedModifier = androidx.compose.ui.draw.f_2.a(modifierCompanion, q.h_2.b(16.0f))

        composer.startReplaceableGroup(98811186)
        // The image block captures closeRef and spacerRef, so it is rebuilt when either check
        // reports a change.
        val imageConstraintsChanged = composer.L(closeRef) or composer.L(spacerRef)
        var imageConstraints = composer.rememberedValue()
        if (imageConstraintsChanged || imageConstraints === empty) {
            imageConstraints = ImageAreaConstraints(closeRef, spacerRef)
            composer.updateRememberedValue(imageConstraints)
        }
        val imageBlock = imageConstraints as Function1<Any?, Unit>
        composer.endReplaceableGroup()
        val imageModifier = ConstraintLayoutScope.f(roundedModifier, imageRef, imageBlock)

        // Nested constraint layout holding the images and the scan line
        composer.startReplaceableGroup(-270267587)
        composer.startReplaceableGroup(-3687241)
        val rememberedMeasurer = composer.rememberedValue()
        val measurerValue =
            if (rememberedMeasurer === empty) androidx.fragment.app.n_2.a(composer) else rememberedMeasurer
        composer.endReplaceableGroup()
        val measurer = measurerValue as Measurer
        // Inner scope and remeasure flag are remembered so the nested layout keeps them across
        // recompositions.
        composer.startReplaceableGroup(-3687241)
        var rememberedInnerScope = composer.rememberedValue()
        if (rememberedInnerScope === empty) {
            rememberedInnerScope = ConstraintLayoutScope()
            composer.updateRememberedValue(rememberedInnerScope)
        }
        composer.endReplaceableGroup()
        val innerScope = rememberedInnerScope as ConstraintLayoutScope
        composer.startReplaceableGroup(-3687241)
        var remeasureState = composer.rememberedValue()
        if (remeasureState === empty) {
            remeasureState = androidx.compose.runtime.O0_2.g(false)
            composer.updateRememberedValue(remeasureState)
        }
        composer.endReplaceableGroup()
        // Measure policy, semantics block and content must all share this innerScope and measurer.
        val (measurePolicy, innerOnHelpersChanged) = androidx.constraintlayout.compose.f_2.d(
            innerScope, remeasureState as MutableState<Boolean>, measurer, composer
        )
        LayoutKt.a(
            androidx.compose.ui.semantics.n_2.b(
                imageModifier, false,
                RemoveBgPage1InnerConstraintLayout1(measurer)
            ),
            androidx.compose.runtime.internal.a_2.b(
                composer, -819894182,
                RemoveBgPage1InnerConstraintLayout2(
                    innerScope, 0, innerOnHelpersChanged,
                    effectImage, originalUri, isImageLoadComplete, allAnimationEnd,
                    scanningAnimatable, animClipShape, parentSize
                )
            ),
            measurePolicy, composer, 48, 0
        )
        composer.endReplaceableGroup()

        val spacerModifier = SizeKt.i(modifierCompanion, 16.0f)
        composer.startReplaceableGroup(98920941)
        // The spacer block captures textRef and imageRef, so a change in either rebuilds it.
        val spacerConstraintsChanged = composer.L(textRef) or composer.L(imageRef)
        var spacerConstraints = composer.rememberedValue()
        if (spacerConstraintsChanged || spacerConstraints === empty) {
            spacerConstraints = SpacerConstraints(textRef, imageRef)
            composer.updateRememberedValue(spacerConstraints)
        }
        val spacerBlock = spacerConstraints as Function1<Any?, Unit>
        composer.endReplaceableGroup()
        androidx.compose.foundation.layout.W_2.a(composer, ConstraintLayoutScope.f(spacerModifier, spacerRef, spacerBlock))

        // No separator is added. With loadingProgress 42, the text is the resource string followed
        // directly by "42%".
        val progressText = L.c_2.c(composer, 2131886748) + loadingProgress + "%"
        composer.startReplaceableGroup(98932836)
        // The text block depends only on spacerRef.
        val textConstraintsChanged = composer.L(spacerRef)
        var textConstraints = composer.rememberedValue()
        if (textConstraintsChanged || textConstraints === empty) {
            textConstraints = ProgressTextConstraints(spacerRef)
            composer.updateRememberedValue(textConstraints)
        }
        val textBlock = textConstraints as Function1<Any?, Unit>
        composer.endReplaceableGroup()
        val textModifier = ConstraintLayoutScope.f(modifierCompanion, textRef, textBlock)
        val textColor = ThemeColorAccessors.getColors(composer).contentColor
        val textFontSize = Q.t_2.e(18.0f, 4294967296L)
        val fontWeight = androidx.compose.ui.text.font.v_2.d
        val textAlign = androidx.compose.ui.text.style.g_2(3)
        TextComposables.StyledText(
            progressText, textModifier, textColor, 0.0f, textFontSize, fontWeight, null, 0L, null, textAlign,
            0L, 0, false, 0, 0, null, null, false, 0L, composer, 1597440, 0, 1047464
        )
        scope.c(arrayOf(imageRef, spacerRef, textRef), androidx.constraintlayout.compose.a_2.c)
        composer.endReplaceableGroup()
        // The callback runs only if the helper hash differs from the one read at the start of this
        // pass.
        if (scope.b != helpersHashCode) {
            onHelpersChanged.invoke()
        }
    }
}
