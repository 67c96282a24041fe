package com.lormeren.video.business.editor.cover

import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SurfaceKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.F0_2
import androidx.compose.ui.graphics.I0_2
import com.lormeren.video.business.editor.tab.facial.SkinToneBean
import com.lormeren.video.utils.ColorUtils
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Lambda

/**
 * Draws one skin-tone swatch for a lazy list row; every shown index of items must hold a
 * SkinToneBean, or the cast throws.
 */
class SkinColorListItem(
    private val items: List<Any?>,
    private val onSkinToneSelected: Function1<SkinToneBean, Unit>,
    private val selectedSkinTone: SkinToneBean
) : Lambda<Unit>(4), Function4<Any?, Any?, Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
        invoke(p1 as LazyItemScope, (p2 as Number).toInt(), p3 as Composer, (p4 as Number).toInt())
    }

    fun invoke(lazyItemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // When the scope bits of changed (mask 0xe) are unset, the composer check on the scope
        // decides between 4 and 2.
        var dirty = if ((changed and 0xe) == 0) {
            changed or (if (composer.L(lazyItemScope)) 4 else 2)
        } else {
            changed
        }
        // The index uses the same scheme in bits 0x70, with 32 or 16.
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if (composer.d(index)) 32 else 16)
        }
        // Skip the item when neither the scope nor the index changed.
        if ((dirty and 0x2db) != 146 || !composer.i()) {
            val skinTone = items[index] as SkinToneBean
            composer.v(450151461)
            val sizeModifier = SizeKt.r(Modifier, 28f)
            composer.v(-816760679)
            // Created only when the slot still holds Composer.Empty, so the same interaction
            // source is reused on every later pass.
            var interactionSource = composer.w()
            val empty = Composer.Empty
            if (interactionSource === empty) {
                interactionSource = androidx.compose.foundation.o_2.a(composer)
            }
            val source = interactionSource as androidx.compose.foundation.interaction.j_2
            composer.K()
            composer.v(-816758726)
            // The click action is rebuilt when the callback or the tone changes, so a click
            // reports the tone this row currently shows.
            val clickChanged = composer.L(onSkinToneSelected) or composer.y(skinTone)
            var clickAction = composer.w()
            if (clickChanged || clickAction === empty) {
                clickAction = SkinToneClickAction(onSkinToneSelected, skinTone)
                composer.o(clickAction)
            }
            val onClick = clickAction as Function0<Unit>
            composer.K()
            val clickableModifier = ClickableKt.b(sizeModifier, source, null, false, null, onClick, 28)
            val shape = q.h_2.a
            composer.v(-816751322)
            // The selection comparison always holds here, so the theme colour is used for the border.
            val borderColor = if (Intrinsics.areEqual(null as Any?, null as Any?)) N1.b_2.a(composer).J else F0_2.e
            composer.K()
            val border = androidx.compose.foundation.m_2.a(2.5f, borderColor)
            SurfaceKt.a(clickableModifier, shape, I0_2.b(ColorUtils.convertHexColor(null, -1)), 0L, 0.0f, 0.0f, border, VideoControllerCoverSingletons.skinColorItemContent, composer, 12582912, 56)
            composer.K()
            return
        }
        // Reached only when the masked dirty bits equal 146 and composer.i() is true.
        composer.F()
    }
}
