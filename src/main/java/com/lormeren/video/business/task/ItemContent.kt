/*
 * Composes one TaskGroup as a column: the group's date as a bold 20 sp heading, then a card
 * clipped to 16 dp rounded corners holding one TaskItem per entry of the group's list, with a thin
 * divider between neighbours. Both the column and the card are built directly against the
 * Composer: each opens replaceable groups, creates or reuses a ComposeUiNode and writes its
 * measure policy, composition locals and key hash, and the calls at the end close everything in
 * reverse order. The whole item is skipped when the scope and index report no change.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalComposeUiApi::class, InternalComposeApi::class)

package com.lormeren.video.business.task

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.materializerOfWithCompositionLocalInjection
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.business.home.composeWith
import com.lormeren.video.project.multitasking.MultiTaskUiData
import app.theme.ThemeColorAccessors
import theme.ThemeColors

/**
 * items is read by the index passed to invoke, so it must hold at least index + 1 groups;
 * onButtonClick, onItemClick and isSubscriber are handed to every TaskItem as they are.
 */
class ItemContent(
    private val items: List<TaskGroup>,
    private val onButtonClick: (MultiTaskUiData) -> Unit,
    private val onItemClick: (MultiTaskUiData) -> Unit,
    private val isSubscriber: Boolean
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // localChanged starts as the caller's bits and gains the scope and index bits below; only
        // the skip check reads it.
        var localChanged = changed
        // Bits 2, 4 and 8 (mask 14) cover lazyItemScope. When none is set, 4 is added if
        // composer.changed reports a change for the scope, otherwise 2.
        if (changed and 14 == 0) {
            localChanged = localChanged or if (composer.changed(lazyItemScope)) 4 else 2
        }

        // Bits 16, 32 and 64 (mask 112) cover index. For example, composer.changed(index) true gives
        // 32, false gives 16.
        if (changed and 112 == 0) {
            localChanged = localChanged or if (composer.changed(index)) 32 else 16
        }

        // nothing changed: skip this item
        if (localChanged and 731 == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Throws IndexOutOfBoundsException when index lies outside items; a skipped item returns
        // before reaching this read.
        val taskGroup = items[index]

        composer.startReplaceableGroup(-1779399755)
        val modifier = Modifier
        val modifierSelf = modifier.fillMaxWidth(1f)

        composer.startReplaceableGroup(-483455358)

        val outerScope = Arrangement.Top
        val centerScope = Alignment.Start

        // The policy built from Arrangement.Top and Alignment.Start becomes the outer node's
        // measure policy; the same start alignment is reused for the card.
        val columnPolicy = androidx.compose.foundation.layout.n_2.a(outerScope, centerScope, composer)

        composer.startReplaceableGroup(-1323940314)

        val compositeKeyHash = composer.compoundKeyHash
        val compositionMap = composer.currentCompositionLocalMap
        val factory = ComposeUiNode.Constructor
        val impl = materializerOfWithCompositionLocalInjection(modifierSelf)

        // Emission stops here when composer.applier is null: d_2.b() runs, then a
        // NullPointerException is thrown.
        if (composer.applier == null) {
            androidx.compose.runtime.d_2.b()
            throw NullPointerException()
        }
        composer.startReusableNode()
        // While inserting, a fresh node comes from ComposeUiNode.Constructor; on recomposition the
        // node already in place is reused through useNode.
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        Updater<ComposeUiNode>(composer).set(columnPolicy, setMeasurePolicy)

        val setCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
        Updater<ComposeUiNode>(composer).set(compositionMap, setCompositionLocals)

        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        // r_2.a runs only for a new node or when the remembered value differs from
        // compoundKeyHash, so an unchanged item does not rewrite it.
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
            androidx.compose.animation.r_2.a(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }

        androidx.compose.animation.s_2.a(composer, impl, composer, 0, 2058660585)

        val alpha = taskGroup.date
        val snapList = taskGroup.list
        composeWith(composer, 0) {
            Text(
                alpha,
                color = ThemeColors(ThemeColorAccessors.getColors(composer)).primaryText,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
            )
        }

        // The 16f value is both the dp size given to W_2.a after the heading and the card's corner
        // radius, so changing it changes both.
        val textAlign = 16.0f
        androidx.compose.foundation.layout.W_2.a(composer, modifier.size(textAlign.dp))

        // clip comes before background so the card colour is cut to the 16 dp rounded corners.
        val value = modifier.fillMaxWidth(1f)
            .clip(RoundedCornerShape(textAlign.dp))
            .background(ThemeColors(ThemeColorAccessors.getColors(composer)).cardBackground, RectangleShape)
        val outCount = Arrangement.Center

        composer.startReplaceableGroup(-483455358)

        // The card uses Arrangement.Center with the same start alignment, and its node reuses
        // factory and the setters captured for the outer node.
        val keyFactory = androidx.compose.foundation.layout.n_2.a(outCount, centerScope, composer)

        composer.startReplaceableGroup(-1323940314)

        val innerKeyHash = composer.compoundKeyHash
        val compositionMapShared = composer.currentCompositionLocalMap
        val impl2 = materializerOfWithCompositionLocalInjection(value)

        if (composer.applier == null) {
            androidx.compose.runtime.d_2.b()
            throw NullPointerException()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        Updater<ComposeUiNode>(composer).set(keyFactory, setMeasurePolicy)

        Updater<ComposeUiNode>(composer).set(compositionMapShared, setCompositionLocals)

        if (composer.inserting || composer.rememberedValue() != innerKeyHash) {
            androidx.compose.animation.r_2.a(innerKeyHash, composer, innerKeyHash, setCompositeKeyHash)
        }

        androidx.compose.animation.s_2.a(composer, impl2, composer, 0, 2058660585)

        composer.startReplaceableGroup(-1112931408)

        // Example: three tasks give TaskItem, divider, TaskItem, divider, TaskItem; an empty list
        // leaves the card with no children.
        snapList.forEachIndexed { position, item ->
            composeWith(composer, 0) { TaskItem(item, onButtonClick, onItemClick, isSubscriber) }
            // Each task gets its own group around the conditional divider, so whether the divider
            // is present affects only that group.
            composer.startReplaceableGroup(-1112918019)
            // divider between tasks, not after the last one
            if (position != snapList.size - 1) {
                composeWith(composer, 0) {
                    HorizontalDivider(
                        modifier.padding(horizontal = 8.0f.dp),
                        0.5f.dp,
                        ThemeColors(ThemeColorAccessors.getColors(composer)).divider
                    )
                }
            }
            composer.endReplaceableGroup()
        }
        // From here the groups and nodes opened above close innermost first: the card's, then the
        // outer column's, then the groups started at the top; any start added above needs a
        // matching end here in the same position.
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
    }
}
