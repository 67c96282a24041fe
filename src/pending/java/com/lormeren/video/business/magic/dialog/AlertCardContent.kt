package com.lormeren.video.business.magic.dialog

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.O0_2
import androidx.compose.runtime.Updater
import androidx.compose.runtime.W_2
import androidx.compose.ui.graphics.g1_2
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import resources.StringResources
import theme.AppTheme
import units.TextUnits

class AlertCardContent(val onConfirm: () -> Unit) :
    (androidx.compose.foundation.layout.o_2, androidx.compose.runtime.f_2, Int) -> Unit {

    override fun invoke(
        scope: androidx.compose.foundation.layout.o_2,
        composer: androidx.compose.runtime.f_2,
        changed: Int
    ) {
        val zero = 0
        // When the changed bits masked with 0x11 equal 16 and composer.i() is true, nothing below
        // is emitted for this pass.
        if ((changed and 0x11) == 16 && composer.i()) {
            composer.F()
        } else {
            val modifier = androidx.compose.ui.h_2.a_2.a
            val outerModifier = SizeKt.g(modifier, 1.0F)
            // outer column
            composer.v(-483455358)
            val arrangement = androidx.compose.foundation.layout.f_2.c
            val outerPolicy = androidx.compose.foundation.layout.n_2.a(
                arrangement,
                androidx.compose.ui.c_2.a_2.n, composer
            )
            composer.v(-1323940314)
            val outerKeyHash = composer.H()
            val outerLocals = composer.m()
            val nodeFactory = ComposeUiNode.Companion.b
            val outerContent = LayoutKt.d(outerModifier)
            // Without composer.j() no node can be emitted, so this path always throws and never
            // returns normally.
            if (composer.j() == null) {
                androidx.compose.runtime.d_2.b()
                throw NullPointerException()
            }
            composer.C()
            if (composer.f()) {
                composer.E(nodeFactory)
            } else {
                composer.n()
            }
            val setMeasurePolicy = ComposeUiNode.Companion.g
            Updater.b(composer, outerPolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.Companion.f
            Updater.b(composer, outerLocals, setLocals)
            val setKeyHash = ComposeUiNode.Companion.j
            // The key hash is written only when composer.f() is true or the stored value differs
            // from outerKeyHash, which avoids a redundant write on every pass.
            if (composer.f() || composer.w() != outerKeyHash) {
                androidx.compose.animation.r_2.a(outerKeyHash, composer, outerKeyHash, setKeyHash)
            }
            androidx.compose.animation.s_2.a(composer, outerContent, composer, zero, 2058660585)
            // Both page strings are resolved on every pass, so the remembered text can switch
            // pages without another lookup.
            val firstPageText = StringResources.stringResource(composer, 2131886251)
            val secondPageText = StringResources.stringResource(composer, 2131886252)
            composer.v(-494059383)
            // The page index is remembered across passes and starts at 0, so the first page shows
            // until onPageChange moves it.
            var rememberedIndex = composer.w()
            val empty = androidx.compose.runtime.f_2.a_2.a
            if (rememberedIndex === empty) {
                rememberedIndex = O0_2.g(zero)
                composer.o(rememberedIndex)
            }
            val pageIndex = rememberedIndex as W_2<Int>
            composer.K()
            val currentIndex = pageIndex.value
            composer.v(-494055657)
            // The text is recomputed only when the index differs from the last pass: 0 gives
            // firstPageText, and any other value gives secondPageText.
            val indexChanged = composer.d(currentIndex)
            var rememberedText = composer.w()
            if (indexChanged || rememberedText === empty) {
                var text = firstPageText
                if (pageIndex.value != 0) {
                    text = secondPageText
                }
                composer.o(text)
                rememberedText = text
            }
            val pageText = rememberedText as String
            composer.K()
            val pagerModifier = BackgroundKt.b(
                SizeKt.i(SizeKt.g(modifier, 1.0F), 232.0F),
                AppTheme.colors(composer).backgroundColor,
                g1_2.a
            )
            val pagerIndex = pageIndex.value
            composer.v(-494044521)
            // Built once and reused, because it captures the pageIndex holder rather than its
            // current value.
            var rememberedChange = composer.w()
            if (rememberedChange === empty) {
                rememberedChange = PageIndexUpdater(pageIndex)
                composer.o(rememberedChange)
            }
            val onPageChange = rememberedChange as (Int) -> Unit
            composer.K()
            MagicPagerDialogView(pagerModifier, pagerIndex, onPageChange, composer, 384)
            val innerModifier = SizeKt.g(modifier, 1.0F)
            // inner column
            composer.v(-483455358)
            val innerPolicy = androidx.compose.foundation.layout.n_2.a(
                arrangement,
                androidx.compose.ui.c_2.a_2.m, composer
            )
            composer.v(-1323940314)
            val innerKeyHash = composer.H()
            val innerLocals = composer.m()
            val innerContent = LayoutKt.d(innerModifier)
            if (composer.j() == null) {
                androidx.compose.runtime.d_2.b()
                throw NullPointerException()
            }
            composer.C()
            if (composer.f()) {
                composer.E(nodeFactory)
            } else {
                composer.n()
            }
            Updater.b(composer, innerPolicy, setMeasurePolicy)
            Updater.b(composer, innerLocals, setLocals)
            if (composer.f() || composer.w() != innerKeyHash) {
                androidx.compose.animation.r_2.a(innerKeyHash, composer, innerKeyHash, setKeyHash)
            }
            androidx.compose.animation.s_2.a(composer, innerContent, composer, zero, 2058660585)
            androidx.compose.foundation.layout.W_2.a(composer, SizeKt.i(modifier, 21.0F))
            val textColor = AppTheme.colors(composer).textColor
            val fontSize = TextUnits.sp(18)
            val fontWeight = androidx.compose.ui.text.font.v_2.d
            TextKt.b(
                pageText, SizeKt.g(PaddingKt.h(modifier, 20.0F, 0.0F, 2), 1.0F), textColor, fontSize, null,
                fontWeight, null, 0L, null,
                androidx.compose.ui.text.style.g_2(3), 0L, 0, false, 0, 0, null, null, composer, 199728, 0, 130512
            )
            androidx.compose.foundation.layout.W_2.a(composer, SizeKt.i(modifier, 20.0F))
            // Like the body text, the button label treats index 0 as the first page and any other
            // index as the second.
            val buttonText = StringResources.stringResource(
                composer,
                if (pageIndex.value == 0) 2131886629 else 2131886665
            )
            composer.v(-1770764488)
            val confirm = onConfirm
            val confirmChanged = composer.L(confirm)
            var rememberedClick = composer.w()
            // Rebuilt only when onConfirm changes or nothing has been stored yet. pageIndex is
            // passed as the holder, so index changes do not force a rebuild.
            if (confirmChanged || rememberedClick === empty) {
                rememberedClick = AlertButtonAction(confirm, pageIndex)
                composer.o(rememberedClick)
            }
            val onButtonClick = rememberedClick as () -> Unit
            composer.K()
            MagicActionButton(
                384, composer, SizeKt.g(PaddingKt.h(modifier, 33.5F, 0.0F, 2), 1.0F),
                buttonText, onButtonClick
            )
            androidx.compose.foundation.layout.W_2.a(composer, SizeKt.i(modifier, 24.0F))
            // close the inner and outer column groups
            composer.K()
            composer.p()
            composer.K()
            composer.K()
            composer.K()
            composer.p()
            composer.K()
            composer.K()
        }
    }
}
