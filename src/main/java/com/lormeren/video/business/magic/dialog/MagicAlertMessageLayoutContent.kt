/*
 * Composable body for a ConstraintLayout with three elements, each tied to its own reference: a
 * string resource passed with a gradient style and centered alignment, then two painter-based
 * elements. It follows the same cycle as the images layout: save the scope's helpers hash, reset,
 * create references, run three cached constraint lookups inside one replaceable group, and call
 * onHelpersChanged if the hash differs afterward. The first and last elements reuse
 * ImagesTopConstraints and ImagesBottomConstraints, while the middle one uses
 * MessageIconConstraints.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.lormeren.video.business.magic.dialog

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer as f_2
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.theme.ThemeColorAccessors
import com.lormeren.video.business.magic.FoundationImageOutline as ImageKt
import com.lormeren.video.business.magic.LayoutSizeOutline as SizeKt
import com.lormeren.video.business.magic.MaterialTextOutline as TextKt
import resources.StringResources
import ui.DpUnits

class `ComposableSingletons$MagicAlertDialogViewKt$lambda_2$1$invoke$$inlined$ConstraintLayout$2`(
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val onHelpersChanged: () -> Unit
) : Function2<f_2, Int, Unit> {
    override fun invoke(composer: f_2, changed: Int) {
        // Nothing changed and the composer may skip this group.
        if (((changed and 0xb) xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // This value is compared with the hash after the body to decide whether onHelpersChanged
        // runs.
        val recomposeCount = scope.helpersHashCode
        scope.reset()
        composer.startReplaceableGroup(32019162)
        scope.createRefs()
        val messageRef = scope.createRef()
        val iconRef = scope.createRef()
        val imageRef = scope.createRef()
        val text = StringResources.getString(composer, 2131886250)
        // The text is drawn with a horizontal gradient; the palette's only color lists are its pro
        // gradients.
        val textStyle = TextStyle(brush = Brush.horizontalGradient(ThemeColorAccessors.getColors(composer).pro_a))
        // Size and weight go in as separate arguments, and the style passed later carries only the
        // brush.
        val fontSize = DpUnits.sp(13)
        val fontWeight = FontWeight.Medium
        val companion = Modifier
        // The element takes the full available width while its content sits 32 dp in from each
        // side, 64 dp narrower in total.
        val textModifier = companion.padding(horizontal = 32.0f.dp).fillMaxWidth(1.0f)
        composer.startReplaceableGroup(970879360)
        var messageBlock = composer.rememberedValue()
        val empty = f_2.Empty
        // Empty means this slot was never written, so the shared top constraint object is stored
        // once and reused on every later pass.
        if (messageBlock === empty) {
            messageBlock = ImagesTopConstraints
            composer.updateRememberedValue(messageBlock)
        }
        val messageConstrain = messageBlock as Function1<ConstrainScope, Unit>
        composer.endReplaceableGroup()
        val textLayoutModifier = with(scope) { textModifier.constrainAs(messageRef, messageConstrain) }
        // Arguments are positional, so the centered alignment and the gradient style must stay in
        // their current positions.
        TextKt.b(
            text,
            textLayoutModifier,
            0L,
            fontSize,
            null,
            fontWeight,
            null,
            0L,
            null,
            TextAlign.Center,
            0L,
            0,
            false,
            0,
            0,
            null,
            textStyle,
            composer,
            199680,
            0,
            64980
        )
        val iconPainter = L.b_2.a(composer, 2131231043)
        val iconModifier = companion.size(40.0f.dp)
        // The middle element's constraint block is cached the same way under its own group key.
        composer.startReplaceableGroup(970893276)
        var iconBlock = composer.rememberedValue()
        if (iconBlock === empty) {
            iconBlock = MessageIconConstraints
            composer.updateRememberedValue(iconBlock)
        }
        val iconConstrain = iconBlock as Function1<ConstrainScope, Unit>
        composer.endReplaceableGroup()
        ImageKt.a(
            iconPainter,
            null,
            with(scope) { iconModifier.constrainAs(iconRef, iconConstrain) },
            null,
            null,
            0.0f,
            null,
            composer,
            48,
            120
        )
        val imagePainter = L.b_2.a(composer, 2131231044)
        val imageModifier = SizeKt.s(companion, 242.0f, 118.0f)
        composer.startReplaceableGroup(970907238)
        var imageBlock = composer.rememberedValue()
        if (imageBlock === empty) {
            imageBlock = ImagesBottomConstraints
            composer.updateRememberedValue(imageBlock)
        }
        val imageConstrain = imageBlock as Function1<ConstrainScope, Unit>
        composer.endReplaceableGroup()
        ImageKt.a(
            imagePainter,
            null,
            with(scope) { imageModifier.constrainAs(imageRef, imageConstrain) },
            null,
            null,
            0.0f,
            null,
            composer,
            48,
            120
        )
        // Closes the outer group opened before createRefs, after all three elements are placed.
        composer.endReplaceableGroup()
        // A differing hash means the helpers changed during this pass, so the owner's callback is
        // notified.
        if (this.scope.helpersHashCode != recomposeCount) {
            this.onHelpersChanged()
        }
    }
}
