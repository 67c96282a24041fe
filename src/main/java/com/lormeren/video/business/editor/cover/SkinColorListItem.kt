/*
 * Draws one skin tone swatch of a lazy list: the item at the given index is cast to SkinToneBean
 * and shown as a 28 dp circular Surface filled with the tone's hex colour and ringed by a 2.5 dp
 * border. A tap, with no ripple indication, goes through a remembered SkinToneClickAction that
 * carries onSkinToneSelected and this tone. The interaction source and the click action live in
 * the composer's remembered slots, and the action is rebuilt only when the callback or the tone
 * changes. The four-argument invoke unboxes the index and the change flags and hands them to the
 * typed overload.
 */
package com.lormeren.video.business.editor.cover

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.lormeren.video.business.editor.tab.facial.SkinToneBean
import com.lormeren.video.utils.ColorUtils
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Lambda
import app.theme.ThemeColorAccessors
import theme.ThemeColors

class SkinColorListItem(
    private val items: List<Any?>,
    private val onSkinToneSelected: Function1<SkinToneBean, Unit>,
    private val selectedSkinTone: SkinToneBean
) : Lambda<Unit>(4), Function4<Any?, Any?, Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
        invoke(p1 as LazyItemScope, (p2 as Number).toInt(), p3 as Composer, (p4 as Number).toInt())
    }

    fun invoke(lazyItemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // When the caller left the scope bits (0xe) unset, the composer is asked and 4 is added if
        // the scope changed, 2 if not; otherwise the caller's bits stand as given.
        var dirty = if ((changed and 0xe) == 0) {
            changed or (if (composer.changed(lazyItemScope)) 4 else 2)
        } else {
            changed
        }
        // The index is handled the same way in bits 0x70: 32 when it changed, 16 when it did not.
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Skip the item when neither the scope nor the index changed.
        if ((dirty and 0x2db) != 146 || !composer.skipping) {
            // An index beyond items, or an item that is not a SkinToneBean, throws here.
            val skinTone = items[index] as SkinToneBean
            composer.startReplaceableGroup(450151461)
            val sizeModifier = Modifier.size(28.dp)
            composer.startReplaceableGroup(-816760679)
            var interactionSource = composer.rememberedValue()
            val empty = Composer.Empty
            // On the first composition the slot holds Composer.Empty, so a new interaction source
            // is created and stored; later passes reuse it, which keeps one source per item
            // position.
            if (interactionSource === empty) {
                interactionSource = MutableInteractionSource().also { composer.updateRememberedValue(it) }
            }
            val source = interactionSource as MutableInteractionSource
            composer.endReplaceableGroup()
            composer.startReplaceableGroup(-816758726)
            val clickChanged = composer.changed(onSkinToneSelected) or composer.changedInstance(skinTone)
            var clickAction = composer.rememberedValue()
            // The action is recreated when either the callback or the tone changed, so a tap
            // reports the current tone rather than one from an earlier pass.
            if (clickChanged || clickAction === empty) {
                clickAction = SkinToneClickAction(onSkinToneSelected, skinTone)
                composer.updateRememberedValue(clickAction)
            }
            val onClick = clickAction as Function0<Unit>
            composer.endReplaceableGroup()
            val clickableModifier = sizeModifier.clickable(interactionSource = source, indication = null, onClick = onClick)
            val shape = CircleShape
            composer.startReplaceableGroup(-816751322)
            // The selected tone gets the theme colour for the border; the others get white.
            val borderColor = if (Intrinsics.areEqual(skinTone, selectedSkinTone)) ThemeColors(ThemeColorAccessors.getColors(composer)).highlight else Color.White
            composer.endReplaceableGroup()
            val border = BorderStroke(2.5.dp, borderColor)
            // This class is the compiled form of a composable item lambda, so the Surface is called
            // through a composable lambda given this composer.
            val swatch: @Composable () -> Unit = {
                Surface(modifier = clickableModifier, shape = shape, color = Color(ColorUtils.convertHexColor(skinTone.colorName, -1)), border = border, content = VideoControllerCoverSingletons.skinColorItemContent)
            }
            @Suppress("UNCHECKED_CAST")
            (swatch as (Composer, Int) -> Unit)(composer, 0)
            composer.endReplaceableGroup()
            return
        }
        // Reached only when the skip test passes, which leaves the earlier content of this item in
        // place.
        composer.skipToGroupEnd()
    }
}
