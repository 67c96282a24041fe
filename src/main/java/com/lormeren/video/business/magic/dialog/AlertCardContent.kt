/*
 * Renders a two-page alert card body whose page index is held in a remembered MutableState that
 * starts at 0. An outer full-width column, centred horizontally, holds a 232dp pager view driven
 * by that index. An inner start-aligned column follows with a centred 18sp SemiBold message and a
 * MagicActionButton. Both the message and the button label are string resources chosen by the
 * current index. The pager callback and the button action receive the same MutableState, so a
 * write through either recomposes both texts. Each column opens its groups and layout node first
 * and closes them in reverse order at the end.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalComposeUiApi::class, InternalComposeApi::class)

package com.lormeren.video.business.magic.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.materializerOfWithCompositionLocalInjection
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.ThemeColorAccessors
import com.lormeren.video.business.home.composeWith
import resources.StringResources
import theme.ThemeColors
import ui.DpUnits as TextUnits

/**
 * Implements the (ColumnScope, Composer, Int) content-lambda shape, so an instance can be passed
 * wherever such a column body is expected; onConfirm is only forwarded to the button's action.
 */
class AlertCardContent(val onConfirm: () -> Unit) :
    (ColumnScope, Composer, Int) -> Unit {

    override fun invoke(
        scope: ColumnScope,
        composer: Composer,
        changed: Int
    ) {
        val zero = 0
        // Worked case: changed = 16 masks to 16, so a skipping composer jumps to the group end,
        // while changed = 17 masks to 17 and changed = 0 to 0, so the body is composed.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val modifier = Modifier
            val outerModifier = modifier.fillMaxWidth(1.0F)
            // outer column
            composer.startReplaceableGroup(-483455358)
            val arrangement = Arrangement.Top
            // The policy returned here, built from a top arrangement and horizontal centring, is
            // installed on the node below through SetMeasurePolicy.
            val outerPolicy = androidx.compose.foundation.layout.n_2.a(
                arrangement,
                Alignment.CenterHorizontally, composer
            )
            composer.startReplaceableGroup(-1323940314)
            val outerKeyHash = composer.compoundKeyHash
            val outerLocals = composer.currentCompositionLocalMap
            // The same node factory also creates the inner column's node.
            val nodeFactory = ComposeUiNode.Constructor
            val outerContent = materializerOfWithCompositionLocalInjection(outerModifier)
            // Without composer.applier no node can be emitted, so this path always throws and never
            // returns normally.
            if (composer.applier == null) {
                androidx.compose.runtime.d_2.b()
                throw NullPointerException()
            }
            composer.startReusableNode()
            // On the first composition a new layout node is created; on later passes the node
            // already at this position is reused.
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            // Updater.set applies the measure policy and composition locals to the node when it is
            // new or when the value differs from the last one set.
            Updater<ComposeUiNode>(composer).set(outerPolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.SetResolvedCompositionLocals
            Updater<ComposeUiNode>(composer).set(outerLocals, setLocals)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written only when composer.inserting is true or the stored value differs
            // from outerKeyHash, which avoids a redundant write on every pass.
            if (composer.inserting || composer.rememberedValue() != outerKeyHash) {
                androidx.compose.animation.r_2.a(outerKeyHash, composer, outerKeyHash, setKeyHash)
            }
            androidx.compose.animation.s_2.a(composer, outerContent, composer, zero, 2058660585)
            // Both page strings are resolved on every pass, even though only one of them is shown.
            val firstPageText = StringResources.stringResource(composer, 2131886251)
            val secondPageText = StringResources.stringResource(composer, 2131886252)
            composer.startReplaceableGroup(-494059383)
            var rememberedIndex = composer.rememberedValue()
            val empty = Composer.Empty
            // Composer.Empty marks an unused slot, so a MutableState of 0 is created only on the
            // first pass; later passes read back the same instance, and the page index survives
            // recomposition.
            if (rememberedIndex === empty) {
                rememberedIndex = mutableStateOf(zero)
                composer.updateRememberedValue(rememberedIndex)
            }
            val pageIndex = rememberedIndex as MutableState<Int>
            composer.endReplaceableGroup()
            val currentIndex = pageIndex.value
            composer.startReplaceableGroup(-494055657)
            // The text is recomputed only when currentIndex differs from the last pass or the slot
            // is still empty; index 0 selects firstPageText, while 1 or any other non-zero index
            // selects secondPageText.
            val indexChanged = composer.changed(currentIndex)
            var rememberedText = composer.rememberedValue()
            if (indexChanged || rememberedText === empty) {
                var text = firstPageText
                if (pageIndex.value != 0) {
                    text = secondPageText
                }
                composer.updateRememberedValue(text)
                rememberedText = text
            }
            val pageText = rememberedText as String
            composer.endReplaceableGroup()
            // The pager area spans the full width, is 232dp tall and is filled with the theme's
            // background colour in a rectangle.
            val pagerModifier = modifier.fillMaxWidth(1.0F).height(232.0F.dp).background(
                ThemeColors(ThemeColorAccessors.getColors(composer)).background,
                RectangleShape
            )
            // Reading pageIndex.value during composition subscribes this body to the state, so a
            // later write re-runs it with the new index.
            val pagerIndex = pageIndex.value
            composer.startReplaceableGroup(-494044521)
            var rememberedChange = composer.rememberedValue()
            // PageIndexUpdater is built once with no key, which is enough because pageIndex is the
            // same MutableState instance on every pass.
            if (rememberedChange === empty) {
                rememberedChange = PageIndexUpdater(pageIndex)
                composer.updateRememberedValue(rememberedChange)
            }
            val onPageChange = rememberedChange as (Int) -> Unit
            composer.endReplaceableGroup()
            composeWith(composer, 0) { MagicPagerDialogView(pagerModifier, pagerIndex, onPageChange) }
            val innerModifier = modifier.fillMaxWidth(1.0F)
            // inner column
            composer.startReplaceableGroup(-483455358)
            // The inner column reuses the top arrangement but aligns its children to the start
            // edge.
            val innerPolicy = androidx.compose.foundation.layout.n_2.a(
                arrangement,
                Alignment.Start, composer
            )
            composer.startReplaceableGroup(-1323940314)
            val innerKeyHash = composer.compoundKeyHash
            val innerLocals = composer.currentCompositionLocalMap
            val innerContent = materializerOfWithCompositionLocalInjection(innerModifier)
            if (composer.applier == null) {
                androidx.compose.runtime.d_2.b()
                throw NullPointerException()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(innerPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(innerLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != innerKeyHash) {
                androidx.compose.animation.r_2.a(innerKeyHash, composer, innerKeyHash, setKeyHash)
            }
            androidx.compose.animation.s_2.a(composer, innerContent, composer, zero, 2058660585)
            androidx.compose.foundation.layout.W_2.a(composer, modifier.height(21.0F.dp))
            // The colour is read from the theme on each pass and drawn as 18sp SemiBold centred
            // text, inset 20dp on each side.
            val textColor = ThemeColors(ThemeColorAccessors.getColors(composer)).textColor
            val fontSize = TextUnits.sp(18)
            val fontWeight = FontWeight.SemiBold
            composeWith(composer, 0) { Text(
                pageText, modifier.padding(horizontal = 20.0F.dp).fillMaxWidth(1.0F), textColor, fontSize,
                fontWeight = fontWeight,
                textAlign = TextAlign.Center
            ) }
            androidx.compose.foundation.layout.W_2.a(composer, modifier.height(20.0F.dp))
            // Index 0 picks the first label resource and any other index picks the second.
            val buttonText = StringResources.stringResource(
                composer,
                if (pageIndex.value == 0) 2131886629 else 2131886665
            )
            composer.startReplaceableGroup(-1770764488)
            val confirm = onConfirm
            // AlertButtonAction is rebuilt on the first pass or when onConfirm is a different
            // instance than last time, so the button never holds an old confirm callback;
            // pageIndex needs no key because its instance never changes.
            val confirmChanged = composer.changed(confirm)
            var rememberedClick = composer.rememberedValue()
            if (confirmChanged || rememberedClick === empty) {
                rememberedClick = AlertButtonAction(confirm, pageIndex)
                composer.updateRememberedValue(rememberedClick)
            }
            val onButtonClick = rememberedClick as () -> Unit
            composer.endReplaceableGroup()
            // The button spans the width minus 33.5dp on each side.
            composeWith(composer, 0) { MagicActionButton(
                buttonText, onButtonClick, modifier.padding(horizontal = 33.5F.dp).fillMaxWidth(1.0F)
            ) }
            androidx.compose.foundation.layout.W_2.a(composer, modifier.height(24.0F.dp))
            // close the inner and outer column groups
            composer.endReplaceableGroup()
            // The end calls mirror the starts in reverse, closing the inner column's node and
            // groups before the outer column's; removing or reordering any of them leaves the
            // composer's group nesting unbalanced.
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
        }
    }
}
