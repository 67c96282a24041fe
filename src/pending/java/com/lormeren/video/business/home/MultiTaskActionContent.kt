/*
 * Draws the trailing action for a project item as a Box layout node whose content is one of four
 * branches, chosen from item.isSaved and item.state. Unsaved busy items get a rounded text button,
 * unsaved failed items an icon button, other unsaved items a text button in idle colours, and
 * saved items an icon button. Each button's click lambda is remembered per branch and rebuilt only
 * when its callback or the item changes. The outer node's opening sequence is repeated inside each
 * text-button branch to build that button's own Box node.
 */
package com.lormeren.video.business.home

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Updater
import androidx.compose.ui.graphics.F0_2
import androidx.compose.ui.graphics.g1_2
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import com.lormeren.video.extension.NoRipperClickKt
import com.lormeren.video.project.multitasking.MultiTaskState
import resources.StringResources
import shapes.Shapes
import widget.AppText
import ui.DpUnits
import iconfont.IconFontButton

// Action button or icon chosen by the item's saved flag and multitask state.
class MultiTaskActionContent(
    val item: HomeProjectItemData,
    val onPrimaryClick: Function1<HomeProjectItemData, Unit>,
    val onFailedClick: Function1<HomeProjectItemData, Unit>
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as androidx.compose.runtime.Composer
        val changed = (changedArg as Number).toInt()
        val zero = 0
        // Masking with 0x11 keeps the 1 and 16 bits, and the body is skipped only when the result
        // is 16 and the composer is skipping; for example 16 skips, while 17 redraws.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Opens the outer Box node, and the same two group keys open each text button's inner
            // node further down, where they must close in reverse order.
            composer.startReplaceableGroup(733328855)
            val measurePolicy = BoxKt.c(androidx.compose.ui.c_2.a_2.f, false, composer)
            composer.startReplaceableGroup(-1323940314)
            val compoundKey = composer.H()
            val locals = composer.m()
            val createNode = ComposeUiNode.Companion.b
            val modifier = androidx.compose.ui.Modifier
            val content = LayoutKt.d(modifier)
            // When composer.j() returns null, d_2.b() runs and a NullPointerException is thrown,
            // so nothing after this is composed.
            if (composer.j() == null) {
                androidx.compose.runtime.d_2.b()
                throw NullPointerException()
            }
            composer.C()
            // createNode is handed to E only while the composer is inserting; on other passes n()
            // is called instead.
            if (composer.inserting) {
                composer.E(createNode)
            } else {
                composer.n()
            }
            val setMeasurePolicy = ComposeUiNode.Companion.g
            Updater.b(composer, measurePolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.Companion.f
            Updater.b(composer, locals, setLocals)
            val setCompoundKey = ComposeUiNode.Companion.j
            // The compound key is passed on only when inserting, or when it differs from the value
            // the composer has remembered.
            if (composer.inserting || composer.rememberedValue() != compoundKey) {
                androidx.compose.animation.r_2.a(compoundKey, composer, compoundKey, setCompoundKey)
            }
            androidx.compose.animation.s_2.a(composer, content, composer, zero, 2058660585)
            // State and saved flag are read once, so every branch test below sees the same pair of
            // values.
            val state = item.state
            val isSaved = item.isSaved
            val shape = g1_2.a
            val alignment = androidx.compose.ui.c_2.a_2.e
            val empty = androidx.compose.runtime.Composer.Empty
            // WAITING, PROGRESSING and PAUSE count as busy, while FAILED, SUCCESS and any other
            // state do not.
            val busy = state == MultiTaskState.WAITING || state == MultiTaskState.PROGRESSING || state == MultiTaskState.PAUSE
            // The order of the branches settles overlaps: a saved item always lands in the last
            // branch whatever its state, and busy is tested before FAILED. For example, isSaved
            // false with PAUSE takes the first branch, and isSaved true with PROGRESSING takes the
            // last.
            when {
                !isSaved && busy -> {
                    composer.startReplaceableGroup(-2080831669)
                    // The background is built from the base modifier with 32f, Shapes.rounded(999)
                    // and the busy background colour from MultiTaskColors.
                    val background = BackgroundKt.b(
                        androidx.compose.ui.draw.f_2.a(SizeKt.A(SizeKt.i(modifier, 32f), 3), Shapes.rounded(999)),
                        MultiTaskColors.busyButtonBackground,
                        shape
                    )
                    composer.startReplaceableGroup(1318360456)
                    // This uses or rather than ||, so both changed checks run on every pass and
                    // the composer records both values in the same order; short-circuiting would
                    // skip the item check whenever the callback had changed.
                    val callbackChanged = composer.changed(onPrimaryClick) or composer.changed(item)
                    var callback = composer.rememberedValue()
                    // A new ProgressItemCallback is remembered when the callback or item has
                    // changed, or on the first pass when nothing is stored yet (Composer.Empty);
                    // otherwise the stored instance is reused.
                    if (callbackChanged || callback === empty) {
                        callback = ProgressItemCallback(onPrimaryClick, item)
                        composer.updateRememberedValue(callback)
                    }
                    val onClick = callback as Function0<*>
                    composer.endReplaceableGroup()
                    // The remembered onClick goes into NoRipperClick together with the background
                    // modifier, and PaddingKt.h is then applied with 12f and 0f.
                    val buttonModifier = PaddingKt.h(
                        NoRipperClickKt.NoRipperClick(7, composer, background, onClick, false),
                        12f,
                        0f,
                        2
                    )
                    composer.startReplaceableGroup(733328855)
                    val buttonPolicy = BoxKt.c(alignment, false, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val buttonKey = composer.H()
                    val buttonLocals = composer.m()
                    val buttonContent = LayoutKt.d(buttonModifier)
                    if (composer.j() == null) {
                        androidx.compose.runtime.d_2.b()
                        throw NullPointerException()
                    }
                    composer.C()
                    if (composer.inserting) {
                        composer.E(createNode)
                    } else {
                        composer.n()
                    }
                    Updater.b(composer, buttonPolicy, setMeasurePolicy)
                    Updater.b(composer, buttonLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != buttonKey) {
                        androidx.compose.animation.r_2.a(buttonKey, composer, buttonKey, setCompoundKey)
                    }
                    androidx.compose.animation.s_2.a(composer, buttonContent, composer, zero, 2058660585)
                    // The label comes from a string resource at 13 sp in colour F0_2.e, and the
                    // idle branch uses the same layout with its own string and colour.
                    AppText.draw(
                        StringResources.get(composer, 2131886327), null, F0_2.e, 0f, DpUnits.sp(13),
                        androidx.compose.ui.text.font.v_2.h, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        false, 0L, composer, 1597824, 0, 1048490
                    )
                    // These closing calls mirror the inner Box node's opening sequence and then
                    // the branch group, so adding or dropping one unbalances the groups for the
                    // whole item.
                    composer.endReplaceableGroup()
                    composer.p()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                }
                // Only unsaved FAILED items reach this branch, because the first branch has
                // already claimed the busy states.
                !isSaved && state == MultiTaskState.FAILED -> {
                    composer.startReplaceableGroup(-2079869274)
                    val iconSize = DpUnits.sp(20)
                    val iconModifier = SizeKt.r(modifier, 24f)
                    val tint = MultiTaskColors.actionIconTint
                    composer.startReplaceableGroup(1318390073)
                    // The same remember pattern as the busy branch, keyed on onFailedClick and
                    // item, inside its own group so this slot never mixes with the other branches'
                    // callbacks.
                    val callbackChanged = composer.changed(onFailedClick) or composer.changed(item)
                    var callback = composer.rememberedValue()
                    if (callbackChanged || callback === empty) {
                        callback = HomeItemCallbackTwo(onFailedClick, item)
                        composer.updateRememberedValue(callback)
                    }
                    val onClick = callback as Function0<*>
                    composer.endReplaceableGroup()
                    // The icon button uses a fixed icon resource, a 24f size modifier, a 20 sp
                    // glyph and the shared action tint; the saved branch draws an identical button
                    // and differs only in its callback class and group keys.
                    IconFontButton.draw(
                        2131887382, iconModifier, tint, 0f, iconSize, null, 0L, 0L, 0f, 0L, null, false, null,
                        onClick, composer, 25008, 0, 8168
                    )
                    composer.endReplaceableGroup()
                }
                // Unsaved items that are neither busy nor FAILED, such as SUCCESS, get the idle
                // text button.
                !isSaved -> {
                    composer.startReplaceableGroup(-2079416736)
                    val background = BackgroundKt.b(
                        androidx.compose.ui.draw.f_2.a(SizeKt.A(SizeKt.i(modifier, 32f), 3), Shapes.rounded(999)),
                        MultiTaskColors.idleButtonBackground,
                        shape
                    )
                    composer.startReplaceableGroup(1318406024)
                    val callbackChanged = composer.changed(onPrimaryClick) or composer.changed(item)
                    var callback = composer.rememberedValue()
                    if (callbackChanged || callback === empty) {
                        // IdleItemCallback wraps onPrimaryClick, the same callback the busy button
                        // uses, so both text buttons pass their clicks to one function.
                        callback = IdleItemCallback(onPrimaryClick, item)
                        composer.updateRememberedValue(callback)
                    }
                    val onClick = callback as Function0<*>
                    composer.endReplaceableGroup()
                    val buttonModifier = PaddingKt.h(
                        NoRipperClickKt.NoRipperClick(7, composer, background, onClick, false),
                        12f,
                        0f,
                        2
                    )
                    composer.startReplaceableGroup(733328855)
                    val buttonPolicy = BoxKt.c(alignment, false, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val buttonKey = composer.H()
                    val buttonLocals = composer.m()
                    val buttonContent = LayoutKt.d(buttonModifier)
                    if (composer.j() == null) {
                        androidx.compose.runtime.d_2.b()
                        throw NullPointerException()
                    }
                    composer.C()
                    if (composer.inserting) {
                        composer.E(createNode)
                    } else {
                        composer.n()
                    }
                    Updater.b(composer, buttonPolicy, setMeasurePolicy)
                    Updater.b(composer, buttonLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != buttonKey) {
                        androidx.compose.animation.r_2.a(buttonKey, composer, buttonKey, setCompoundKey)
                    }
                    androidx.compose.animation.s_2.a(composer, buttonContent, composer, zero, 2058660585)
                    // This label uses the same layout as the busy one, and only the string
                    // resource and the MultiTaskColors.idleButtonText colour differ.
                    AppText.draw(
                        StringResources.get(composer, 2131886784), null, MultiTaskColors.idleButtonText, 0f,
                        DpUnits.sp(13), androidx.compose.ui.text.font.v_2.h, null, 0L, null, null, 0L, 0, false, 0,
                        0, null, null, false, 0L, composer, 1597824, 0, 1048490
                    )
                    composer.endReplaceableGroup()
                    composer.p()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                }
                else -> {
                    // Every saved item, in any state, ends up here and gets an icon button wired
                    // to onFailedClick through HomeItemCallbackFour.
                    composer.startReplaceableGroup(-2078491417)
                    val iconSize = DpUnits.sp(20)
                    val iconModifier = SizeKt.r(modifier, 24f)
                    val tint = MultiTaskColors.actionIconTint
                    composer.startReplaceableGroup(1318434489)
                    val callbackChanged = composer.changed(onFailedClick) or composer.changed(item)
                    var callback = composer.rememberedValue()
                    if (callbackChanged || callback === empty) {
                        callback = HomeItemCallbackFour(onFailedClick, item)
                        composer.updateRememberedValue(callback)
                    }
                    val onClick = callback as Function0<*>
                    composer.endReplaceableGroup()
                    IconFontButton.draw(
                        2131887382, iconModifier, tint, 0f, iconSize, null, 0L, 0L, 0f, 0L, null, false, null,
                        onClick, composer, 25008, 0, 8168
                    )
                    composer.endReplaceableGroup()
                }
            }
            // Runs after whichever branch was drawn, on the composer that opened the outer Box
            // node.
            androidx.compose.material.g_2.a(composer)
        }
        return Unit
    }
}
