/*
 * Composes a close button, a rounded image area that hosts a nested ConstraintLayout, a 16dp
 * spacer and a progress percentage label in the scope of an outer ConstraintLayout, then joins the
 * image, spacer and text into a packed vertical chain. Each constraint block is held in a composer
 * remember slot and is rebuilt only when the refs it captures change. The clip outline, effect
 * bitmap, original URI, scan animatable and parent size are passed on to the nested content.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.lormeren.video.business.rmbg

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lormeren.video.business.eraser.composeValue
import com.lormeren.video.business.home.composeWith
import widget.ActionButton
import kotlin.jvm.internal.Lambda
import text.AdaptiveText
import app.theme.ThemeColorAccessors
import theme.ThemeColors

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
    private val parentSize: MutableState<IntSize>,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    /**
     * Remembered slots hold Any?, which is why the casts back to constraint lambdas are unchecked.
     * Each startReplaceableGroup must be matched by an endReplaceableGroup in the same order, or
     * the slot table falls out of step.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Nothing to recompose
        if (((changedFlags and 0xb) xor 2) == 0 && composer.skipping) {
            // The body can be skipped only when the masked flags equal 2: for 2, (2 and 0xb) xor 2
            // is 0, while for 0 or 3 the result is 2 or 1, so the content runs.
            composer.skipToGroupEnd()
            return
        }
        // The hash is captured before reset() so that the hash left after the chain is recreated
        // can be compared with it at the end.
        val helpersHashCode = scope.helpersHashCode
        scope.reset()
        composer.startReplaceableGroup(-1232590629)
        val (closeRef, imageRef, textRef, spacerRef) = scope.createRefs()
        val closeFontSize = 30.sp

        composer.startReplaceableGroup(98787445)
        var closeConstraints = composer.rememberedValue()
        val empty = Composer.Empty
        // rememberedValue() returns Composer.Empty only before anything is stored, so with no key
        // this block is stored on first composition and reused unchanged afterwards.
        if (closeConstraints === empty) {
            closeConstraints = MarginConstraints2
            composer.updateRememberedValue(closeConstraints)
        }
        val closeBlock = closeConstraints as (ConstrainScope) -> Unit
        composer.endReplaceableGroup()
        val modifierCompanion = Modifier
        val closeModifier = with(scope) { modifierCompanion.constrainAs(closeRef, closeBlock) }
        val closeColor = ThemeColors(ThemeColorAccessors.getColors(composer)).contentColor
        composeWith(composer, 0) { ActionButton(
            2131887280, closeModifier, closeColor, fontSize = closeFontSize,
            onClick = onCloseClick
        ) }

        // Reading the state here subscribes this content to it, so each change of the clip
        // progress recomposes this lambda.
        val clipProgress = clipAnimProgress.value
        composer.startReplaceableGroup(98793763)
        val clipChanged = composer.changed(clipProgress)
        var rememberedClipShape = composer.rememberedValue()
        // A new ProgressOutline is built whenever the clip value differs from the last pass, not
        // just on first composition.
        if (clipChanged || rememberedClipShape === empty) {
            rememberedClipShape = ProgressOutline(clipAnimProgress)
            composer.updateRememberedValue(rememberedClipShape)
        }
        val animClipShape = rememberedClipShape as ProgressOutline
        composer.endReplaceableGroup()
        // This rounds the whole image area; inside it, only the original image is further clipped
        // by animClipShape.
        val roundedModifier = modifierCompanion.clip(RoundedCornerShape(16.dp))

        composer.startReplaceableGroup(98811186)
        // Both changed() calls run on every pass because or does not short-circuit, which keeps
        // the slot count fixed whichever ref changed.
        val imageConstraintsChanged = composer.changed(closeRef) or composer.changed(spacerRef)
        var imageConstraints = composer.rememberedValue()
        if (imageConstraintsChanged || imageConstraints === empty) {
            imageConstraints = ChainConstraints(closeRef, spacerRef)
            composer.updateRememberedValue(imageConstraints)
        }
        val imageBlock = imageConstraints as (ConstrainScope) -> Unit
        composer.endReplaceableGroup()
        val imageModifier = with(scope) { roundedModifier.constrainAs(imageRef, imageBlock) }

        // Nested constraint layout holding the images and the scan line. ConstraintLayout
        // remembers its measurer, scope and remeasure flag and sets the semantics block itself.
        composeWith(composer, 0) {
            // The nested content gets changedFlags 0, which never passes its skip check, and an
            // empty helpers callback, so helper changes inside it reach nothing here.
            ConstraintLayout(imageModifier) {
                RemoveBgPage1InnerConstraintLayout2(
                    this, 0, {},
                    effectImage, originalUri, isImageLoadComplete, allAnimationEnd,
                    scanningAnimatable, animClipShape, parentSize
                ).invoke(currentComposer, 0)
            }
        }

        val spacerModifier = modifierCompanion.height(16.dp)
        composer.startReplaceableGroup(98920941)
        val spacerConstraintsChanged = composer.changed(textRef) or composer.changed(imageRef)
        var spacerConstraints = composer.rememberedValue()
        if (spacerConstraintsChanged || spacerConstraints === empty) {
            spacerConstraints = EdgeConstraints2(textRef, imageRef)
            composer.updateRememberedValue(spacerConstraints)
        }
        val spacerBlock = spacerConstraints as (ConstrainScope) -> Unit
        composer.endReplaceableGroup()
        composeWith(composer, 0) { Spacer(with(scope) { spacerModifier.constrainAs(spacerRef, spacerBlock) }) }

        // The label is the resource string followed directly by the number and a percent sign, so
        // a loadingProgress of 42 ends in "42%". It is rebuilt on every pass.
        val progressText = composeValue(composer) { stringResource(2131886748) } + loadingProgress + "%"
        composer.startReplaceableGroup(98932836)
        val textConstraintsChanged = composer.changed(spacerRef)
        var textConstraints = composer.rememberedValue()
        if (textConstraintsChanged || textConstraints === empty) {
            textConstraints = BottomConstraints(spacerRef)
            composer.updateRememberedValue(textConstraints)
        }
        val textBlock = textConstraints as (ConstrainScope) -> Unit
        composer.endReplaceableGroup()
        val textModifier = with(scope) { modifierCompanion.constrainAs(textRef, textBlock) }
        val textColor = ThemeColors(ThemeColorAccessors.getColors(composer)).contentColor
        val textFontSize = 18.sp
        val fontWeight = FontWeight.SemiBold
        val textAlign = TextAlign.Center
        composeWith(composer, 0) { AdaptiveText(
            progressText, textModifier, textColor, textFontSize, fontWeight,
            textAlign = textAlign
        ) }
        // Because the chain is created after every constrainAs call, it runs top to bottom as
        // image, spacer, text. Packed keeps the three together rather than spreading them across
        // the free space.
        scope.createVerticalChain(imageRef, spacerRef, textRef, chainStyle = ChainStyle.Packed)
        composer.endReplaceableGroup()
        // A helper hash that differs from the one captured before reset() is reported through
        // onHelpersChanged; an unchanged hash reports nothing.
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged.invoke()
        }
    }
}
