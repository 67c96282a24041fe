/*
 * Composes the nested image layout: an optional effect image, the original image loaded from
 * originalUri, and a Canvas that draws a scan image through an animated drawer. The effect image
 * is constrained against the original's ref and composed first, so the original, clipped by
 * animClipShape and capped at 72% of parentSize, draws over it. Composition also writes
 * isImageLoadComplete. The constraint blocks and the drawer sit in remember slots keyed on the
 * values they capture.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.lormeren.video.business.rmbg

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lormeren.video.business.album.ConstraintModifierFactory
import com.lormeren.video.business.eraser.composeValue
import com.lormeren.video.business.home.composeWith
import com.lormeren.video.pixengine.util.rememberUriPainter
import kotlin.jvm.internal.Lambda

/** Content of the image constraint layout: effect image, original image and the scan line canvas. */
class RemoveBgPage1InnerConstraintLayout2(
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val onHelpersChanged: () -> Unit,
    private val effectImage: Bitmap?,
    private val originalUri: Uri,
    private val isImageLoadComplete: MutableState<Boolean>,
    private val allAnimationEnd: Boolean,
    private val scanningAnimatable: Animatable<Float, AnimationVector1D>,
    private val animClipShape: ProgressOutline,
    private val parentSize: MutableState<IntSize>,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    /**
     * This follows the same skip, reset and helper-hash steps as the outer content; here
     * onHelpersChanged is the empty lambda supplied by the outer layout.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Nothing to recompose
        if (((changedFlags and 0xb) xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val helpersHashCode = scope.helpersHashCode
        scope.reset()
        composer.startReplaceableGroup(-1501940780)
        val (originalRef, scanRef, effectRef) = scope.createRefs()

        composer.startReplaceableGroup(1752666200)
        val bitmap = effectImage
        val modifierCompanion = Modifier
        val empty = Composer.Empty
        // If effectImage is null, or its painter is null, no effect Image is composed. Wrapping
        // each branch in its own group lets the composer tell the two outcomes apart across
        // passes.
        if (bitmap != null) {
            val effectPainter = composeValue(composer) { rememberUriPainter(bitmap, 1024, 1024, false) }
            composer.startReplaceableGroup(1752670371)
            if (effectPainter != null) {
                composer.startReplaceableGroup(-1897290547)
                val effectConstraintsChanged = composer.changed(originalRef)
                var effectConstraints = composer.rememberedValue()
                if (effectConstraintsChanged || effectConstraints === empty) {
                    effectConstraints = AlignConstraints(originalRef)
                    composer.updateRememberedValue(effectConstraints)
                }
                val effectBlock = effectConstraints as (ConstrainScope) -> Unit
                composer.endReplaceableGroup()
                // ContentScale.Inside only ever scales the effect image down, never up, to fit its
                // bounds.
                composeWith(composer, 0) { Image(
                    effectPainter, null, with(scope) { modifierCompanion.constrainAs(effectRef, effectBlock) },
                    contentScale = ContentScale.Inside
                ) }
            }
            composer.endReplaceableGroup()
        }
        composer.endReplaceableGroup()

        val originalPainter = composeValue(composer) { rememberUriPainter(originalUri, 1024, 1024, false) }
        // This is written on every pass: false while the original painter is null, true once it is
        // not. Readers of this state recompose when it flips.
        isImageLoadComplete.value = originalPainter != null
        composer.startReplaceableGroup(1752698374)
        if (originalPainter != null) {
            // Only the original is clipped by the outline; the effect image composed before it is
            // not. Where the two overlap, the clipped-away part shows the effect image beneath.
            val clippedModifier = modifierCompanion.clip(animClipShape)
            val zeroDp = 0.dp
            // IntSize keeps the width in the upper 32 bits and the height in the lower 32. A
            // 1000×2000 px parent at density 2.5 caps the height at 1440 px = 576 dp and the width
            // at 720 px = 288 dp. While parentSize is zero, both caps are 0 dp.
            val localDensity = composeValue(composer) { LocalDensity.current }
            // Limit the original image to 72% of the parent's height and width
            val sizedModifier =
                clippedModifier.heightIn(
                    zeroDp,
                    localDensity.run { ((parentSize.value.packedValue and 0xffffffffL).toInt() * 0.72f).toDp() }
                ).widthIn(
                zeroDp,
                localDensity.run { ((parentSize.value.packedValue shr 32).toInt() * 0.72f).toDp() }
            )
            composer.startReplaceableGroup(-2009928131)
            var originalConstraints = composer.rememberedValue()
            // There is no key, so EdgeConstraints is stored on first composition and reused
            // afterwards.
            if (originalConstraints === empty) {
                originalConstraints = EdgeConstraints
                composer.updateRememberedValue(originalConstraints)
            }
            val originalBlock = originalConstraints as (ConstrainScope) -> Unit
            composer.endReplaceableGroup()
            // FillWidth scales the original to the width it is given while keeping its aspect
            // ratio.
            composeWith(composer, 0) { Image(
                originalPainter, null, with(scope) { sizedModifier.constrainAs(originalRef, originalBlock) },
                contentScale = ContentScale.FillWidth
            ) }
        }
        composer.endReplaceableGroup()

        val resources = composeValue(composer) { LocalContext.current }.resources
        composer.startReplaceableGroup(1752729852)
        var rememberedScanImage = composer.rememberedValue()
        // There is no key, so the drawable is turned into an ImageBitmap on first composition
        // only. The cast requires the resource to be a BitmapDrawable.
        if (rememberedScanImage === empty) {
            val drawable = resources.getDrawable(2131231072, null)
            val scanBitmap = (drawable as BitmapDrawable).bitmap
            rememberedScanImage = scanBitmap.asImageBitmap()
            composer.updateRememberedValue(rememberedScanImage)
        }
        val scanImage = rememberedScanImage as ImageBitmap
        composer.endReplaceableGroup()

        composer.startReplaceableGroup(1752735379)
        val scanConstraintsChanged = composer.changed(originalRef)
        var scanConstraints = composer.rememberedValue()
        if (scanConstraintsChanged || scanConstraints === empty) {
            scanConstraints = AnchorConstraints(originalRef)
            composer.updateRememberedValue(scanConstraints)
        }
        val canvasModifier = ConstraintModifierFactory.createConstraintModifier(
            composer, modifierCompanion, scanRef, scanConstraints as Function1<Any?, Unit>, 1752745160
        )
        // changed() compares by equality and changedInstance() by identity, and all three run
        // because or does not short-circuit. The drawer is rebuilt when the end flag flips or a
        // different image or Animatable instance arrives, not when the Animatable's value moves.
        val drawerChanged =
            composer.changed(allAnimationEnd) or composer.changedInstance(scanImage) or composer.changedInstance(scanningAnimatable)
        var scanDrawer = composer.rememberedValue()
        if (drawerChanged || scanDrawer === empty) {
            scanDrawer = AnimatedLineDraw(allAnimationEnd, scanImage, scanningAnimatable)
            composer.updateRememberedValue(scanDrawer)
        }
        val drawBlock = scanDrawer as (DrawScope) -> Unit
        composer.endReplaceableGroup()
        composeWith(composer, 0) { Canvas(canvasModifier, drawBlock) }
        composer.endReplaceableGroup()
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged.invoke()
        }
    }
}
