package com.lormeren.video.business.rmbg

import Q.d_2
import Q.p_2
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.CanvasKt
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.T0_2
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lormeren.video.business.album.ConstraintModifierFactory
import com.lormeren.video.pixengine.util.GlideImagePainterKt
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
    private val animClipShape: AnimClipShape,
    private val parentSize: MutableState<p_2>,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Nothing to recompose
        if (((changedFlags and 0xb) xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val helpersHashCode = scope.b
        scope.i()
        composer.startReplaceableGroup(-1501940780)
        // Destructuring order decides which ref is original, scan line and effect. Reordering
        // swaps their constraints.
        val (originalRef, scanRef, effectRef) = scope.h()

        composer.startReplaceableGroup(1752666200)
        val bitmap = effectImage
        val modifierCompanion = Modifier
        val empty = Composer.Empty
        // Each start/end group pair stays inside the branch that opened it. Moving one out
        // unbalances the composer groups.
        if (bitmap != null) {
            val effectPainter = GlideImagePainterKt.rememberBitmapPainter(bitmap, 1024, 1024, false, composer, 18)
            composer.startReplaceableGroup(1752670371)
            // The painter may be null. In that case no effect image is drawn, but both groups
            // still close.
            if (effectPainter != null) {
                composer.startReplaceableGroup(-1897290547)
                // The effect block captures originalRef, so it is rebuilt when that ref reports a
                // change.
                val effectConstraintsChanged = composer.L(originalRef)
                var effectConstraints = composer.rememberedValue()
                if (effectConstraintsChanged || effectConstraints === empty) {
                    effectConstraints = EffectImageConstraints(originalRef)
                    composer.updateRememberedValue(effectConstraints)
                }
                val effectBlock = effectConstraints as Function1<Any?, Unit>
                composer.endReplaceableGroup()
                ImageKt.a(
                    effectPainter, null, ConstraintLayoutScope.f(modifierCompanion, effectRef, effectBlock), null,
                    androidx.compose.ui.layout.c_2.a_2.e, 0.0f, null, composer, 24624, 104
                )
            }
            composer.endReplaceableGroup()
        }
        composer.endReplaceableGroup()

        val originalPainter = GlideImagePainterKt.rememberUriPainter(originalUri, 1024, 1024, false, composer, 18)
        // This is written on every pass. It is true only once the original painter exists; the
        // effect image plays no part.
        isImageLoadComplete.value = originalPainter != null
        composer.startReplaceableGroup(1752698374)
        if (originalPainter != null) {
            val clippedModifier = androidx.compose.ui.draw.f_2.a(modifierCompanion, animClipShape)
            val zeroDp = 0f
            // Low 32 bits of parentSize bound the first size call and high 32 bits the second,
            // each ×0.72 and converted by density. For example, halves 1200 and 800 px give 864
            // and 576 px.
            val localDensity = CompositionLocalsKt.e
            // Limit the original image to 72% of the parent's height and width
            val sizedModifier = SizeKt.w(
                SizeKt.j(
                    clippedModifier, zeroDp,
                    (composer.consume(localDensity) as d_2).C((parentSize.value.a and 0xffffffffL).toInt() * 0.72f)
                ),
                zeroDp,
                (composer.consume(localDensity) as d_2).C((parentSize.value.a shr 32).toInt() * 0.72f)
            )
            composer.startReplaceableGroup(-2009928131)
            var originalConstraints = composer.rememberedValue()
            // Original constraints capture nothing, so they are remembered once with no key.
            if (originalConstraints === empty) {
                originalConstraints = OriginalImageConstraints
                composer.updateRememberedValue(originalConstraints)
            }
            val originalBlock = originalConstraints as Function1<Any?, Unit>
            composer.endReplaceableGroup()
            ImageKt.a(
                originalPainter, null, ConstraintLayoutScope.f(sizedModifier, originalRef, originalBlock), null,
                androidx.compose.ui.layout.c_2.a_2.d, 0.0f, null, composer, 24624, 104
            )
        }
        composer.endReplaceableGroup()

        val resources = (composer.consume(AndroidCompositionLocals_androidKt.b) as Context).resources
        composer.startReplaceableGroup(1752729852)
        var rememberedScanImage = composer.rememberedValue()
        // The scan drawable is decoded only on first composition. The cast throws if the resource
        // is not a BitmapDrawable.
        if (rememberedScanImage === empty) {
            val drawable = resources.getDrawable(2131231072, null)
            val scanBitmap = (drawable as BitmapDrawable).bitmap
            rememberedScanImage = androidx.compose.ui.graphics.d0_2(scanBitmap)
            composer.updateRememberedValue(rememberedScanImage)
        }
        val scanImage = rememberedScanImage as T0_2
        composer.endReplaceableGroup()

        composer.startReplaceableGroup(1752735379)
        // The scan line block captures originalRef, so it is rebuilt when that ref reports a
        // change.
        val scanConstraintsChanged = composer.L(originalRef)
        var scanConstraints = composer.rememberedValue()
        if (scanConstraintsChanged || scanConstraints === empty) {
            scanConstraints = ScanLineConstraints(originalRef)
            composer.updateRememberedValue(scanConstraints)
        }
        val canvasModifier = ConstraintModifierFactory.constrainInGroup(
            composer, modifierCompanion, scanRef, scanConstraints as Function1<Any?, Unit>, 1752745160
        )
        // The drawer captures all three values. A change in any one rebuilds it, so the canvas
        // never draws stale inputs.
        val drawerChanged =
            composer.changed(allAnimationEnd) or composer.y(scanImage) or composer.y(scanningAnimatable)
        var scanDrawer = composer.rememberedValue()
        if (drawerChanged || scanDrawer === empty) {
            scanDrawer = ScanLineDrawer(allAnimationEnd, scanImage, scanningAnimatable)
            composer.updateRememberedValue(scanDrawer)
        }
        val drawBlock = scanDrawer as Function1<Any?, Unit>
        composer.endReplaceableGroup()
        CanvasKt.a(canvasModifier, drawBlock, composer, 0)
        composer.endReplaceableGroup()
        // The callback runs only if the inner helper hash changed during this pass.
        if (scope.b != helpersHashCode) {
            onHelpersChanged.invoke()
        }
    }
}
