/*
 * Composable body for a ConstraintLayout that places two elements, each tied to its own reference
 * and to a constraint block cached in the composer. On each pass that cannot skip, it saves the
 * scope's helpers hash, resets the scope, creates the references, places both elements inside one
 * replaceable group, and calls onHelpersChanged if the hash differs afterward. The start and end
 * group calls must stay balanced and in this order for recomposition to match its slots.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.lormeren.video.business.magic.dialog

import androidx.compose.runtime.Composer as f_2
import com.lormeren.video.business.magic.FoundationImageOutline as ImageKt
import com.lormeren.video.business.magic.LayoutSizeOutline as SizeKt
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope

class `ComposableSingletons$MagicAlertDialogViewKt$lambda_2$1$invoke$$inlined$ConstraintLayout$4`(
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
        // The snapshot is taken before reset so that any change to the helpers during this body
        // shows up in the check at the end.
        val recomposeCount = scope.helpersHashCode
        scope.reset()
        composer.startReplaceableGroup(33708724)
        scope.createRefs()
        val iconRef = scope.createRef()
        val buttonRef = scope.createRef()
        val iconPainter = L.b_2.a(composer, 2131231046)
        val companion = androidx.compose.ui.Modifier
        val iconModifier = SizeKt.i(SizeKt.v(companion, 214.0f), 75.0f)
        composer.startReplaceableGroup(970932960)
        // On first composition the slot holds the Empty sentinel, so the constraint object is
        // stored once; later passes reuse the stored value instead of assigning it again.
        var iconBlock = composer.rememberedValue()
        val empty = f_2.Empty
        if (iconBlock === empty) {
            iconBlock = ImagesTopConstraints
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
        val buttonPainter = L.b_2.a(composer, 2131231044)
        val buttonModifier = SizeKt.s(companion, 242.0f, 118.0f)
        composer.startReplaceableGroup(970947046)
        var buttonBlock = composer.rememberedValue()
        if (buttonBlock === empty) {
            buttonBlock = ImagesBottomConstraints
            composer.updateRememberedValue(buttonBlock)
        }
        val buttonConstrain = buttonBlock as Function1<ConstrainScope, Unit>
        composer.endReplaceableGroup()
        ImageKt.a(
            buttonPainter,
            null,
            with(scope) { buttonModifier.constrainAs(buttonRef, buttonConstrain) },
            null,
            null,
            0.0f,
            null,
            composer,
            48,
            120
        )
        // Closes the group opened before the references were created; each inner group was already
        // closed right after its lookup.
        composer.endReplaceableGroup()
        // Only a changed hash triggers the callback, and an unchanged pass leaves the owner alone.
        if (this.scope.helpersHashCode != recomposeCount) {
            this.onHelpersChanged()
        }
    }
}
