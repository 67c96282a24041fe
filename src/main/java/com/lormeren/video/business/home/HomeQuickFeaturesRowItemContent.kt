/*
 * Renders one cell of the home quick-feature row in a lazy list. The entry at the given index is
 * treated as a HomeQuickItem and drawn as a 78dp-wide clickable box, whose top-centered column
 * holds a 60dp circular icon container, the feature glyph, a 6dp gap and a label of up to two
 * lines. Clicks go to a remembered FeatureClickAction built from the item and both callbacks,
 * through a remembered MutableInteractionSource. Each layout node comes from the same run of group
 * and node calls on the composer, and those starts and ends must stay paired in this order. Items
 * with id "f_enhance_auto" also get a badge over the outer box's top-end corner.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)

package com.lormeren.video.business.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rememberBoxMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.business.eraser.composeValue
import com.lormeren.video.data.repository.FeatureRepository

import com.lormeren.video.utils.toStringId

import app.ui.textfield.TextComposables
import iconfont.IconFontText

import kotlin.jvm.internal.Lambda

/**
 * 首页快捷功能行的单项渲染：
 * - 展示功能图标与名称，点击交给 FeatureClickAction 处理。
 * - 快剪条目使用固定文案；“f_enhance_auto”条目额外显示 Hot 标签。
 */
class HomeQuickFeaturesRowItemContent(
    private val items: List<Any?>,
    private val onFeatureClick: (FeatureRepository.Feature) -> Unit,
    private val onRalmeVelClick: () -> Unit,
    private val buttonBackground: Long
) : Lambda<Unit>(4),
    Function4<androidx.compose.foundation.lazy.LazyItemScope, Int, androidx.compose.runtime.Composer, Int, Unit> {
    /**
     * Receives the lazy item scope, the item index, the composer and the changed bitmask from the
     * list. The bitmask decides whether this cell can be skipped, and the index picks the entry
     * from items.
     */
    override fun invoke(
        scope: androidx.compose.foundation.lazy.LazyItemScope,
        index: Int,
        composer: androidx.compose.runtime.Composer,
        changed: Int
    ) {
        // When the low bits of changed (mask 0xe) are zero, the caller left the scope state
        // unknown, so composer.changed(scope) decides: 4 is recorded if it returns true, 2 otherwise.
        val dirty = if ((changed and 0xe) == 0) changed or (if (composer.changed(scope)) 4 else 2) else changed
        // The index gets the same treatment in the next bits (mask 0x70), recording 32 or 16 from
        // composer.changed(index).
        val skipComposition = if ((changed and 0x70) == 0) dirty or (if (composer.changed(index)) 32 else 16) else dirty
        // Only when the masked flags equal exactly 146 and composer.skipping is true does this return
        // early after composer.skipToGroupEnd(); then nothing below is emitted for this item.
        if ((skipComposition and 0x2db) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // An entry that is not a HomeQuickItem throws ClassCastException, and an index outside
        // items throws, so nothing is emitted for that cell.
        val item = items[index] as HomeQuickItem
        composer.startReplaceableGroup(156212059)
        val baseModifier = androidx.compose.ui.Modifier
        val buttonModifier = baseModifier.width(78f.dp)
        composer.startReplaceableGroup(1529061752)
        // 组合中尚未缓存值时的占位标记
        val empty = androidx.compose.runtime.Composer.Empty
        // The source is created only on the first composition of this slot, so the same
        // interaction source lasts across recompositions.
        val interaction = composer.rememberedValue().let {
            if (it === empty) MutableInteractionSource().also { created -> composer.updateRememberedValue(created) } else it
        } as MutableInteractionSource
        composer.endReplaceableGroup()
        composer.startReplaceableGroup(1529065207)
        // Uses or instead of || so that all three changed calls run every time. Each call records
        // its value in the slot table, and skipping one would shift the later slots.
        val shouldCreate = composer.changed(item) or composer.changed(onFeatureClick) or composer.changed(onRalmeVelClick)
        // The click action is rebuilt on first composition, or when the item or either callback
        // differs from the last composition; otherwise the cached one is reused.
        val clickHandler = composer.rememberedValue().let { cached ->
            if (shouldCreate || cached === empty) {
                val created = FeatureClickAction(item, onFeatureClick, onRalmeVelClick)
                composer.updateRememberedValue(created)
                created
            } else cached
        } as Function0<Unit>
        composer.endReplaceableGroup()
        // A null indication means a tap shows no ripple or other press effect.
        val clickableModifier = buttonModifier.clickable(interaction, null, onClick = clickHandler)
        composer.startReplaceableGroup(733328855)
        // The outer box aligns its children top-center and does not pass its minimum constraints
        // on to them.
        val boxPolicy = composeValue(composer) { rememberBoxMeasurePolicy(Alignment.TopCenter, false) }
        composer.startReplaceableGroup(-1323940314)
        val composition = composer.compoundKeyHash
        val compositionLocals = composer.currentCompositionLocalMap
        val nodeFactory: () -> ComposeUiNode = ComposeUiNode.Constructor
        val modifier = ModifierMaterializer.of(clickableModifier)
        // With no applier, the call ends in a NullPointerException before any node is started.
        if (composer.applier == null) {
            androidx.compose.runtime.d_2.b()
            throw NullPointerException()
        }
        composer.startReusableNode()
        // On first insertion a new node is built from nodeFactory; on recomposition the existing
        // node at this position is reused.
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        Updater<ComposeUiNode>(composer).set(boxPolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(compositionLocals, ComposeUiNode.SetResolvedCompositionLocals)
        val setComposition: Function2<ComposeUiNode, Int, Unit> = ComposeUiNode.SetCompositeKeyHash
        // The compound key hash is written to the node only when inserting or when it differs from
        // the remembered value, which avoids a redundant update.
        if (composer.inserting || composer.rememberedValue() != composition) {
            androidx.compose.animation.r_2.a(composition, composer, composition, setComposition)
        }
        androidx.compose.animation.s_2.a(composer, modifier, composer, 0, 2058660585)
        composer.startReplaceableGroup(-483455358)
        // The column stacks its children from the top and centers them horizontally inside the
        // outer box.
        val columnPolicy = androidx.compose.foundation.layout.n_2.a(
            Arrangement.Top,
            Alignment.CenterHorizontally,
            composer
        )
        composer.startReplaceableGroup(-1323940314)
        val columnComposition = composer.compoundKeyHash
        val columnLocals = composer.currentCompositionLocalMap
        val columnModifier = ModifierMaterializer.of(baseModifier)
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
        Updater<ComposeUiNode>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(columnLocals, ComposeUiNode.SetResolvedCompositionLocals)
        if (composer.inserting || composer.rememberedValue() != columnComposition) {
            androidx.compose.animation.r_2.a(columnComposition, composer, columnComposition, setComposition)
        }
        androidx.compose.animation.s_2.a(composer, columnModifier, composer, 0, 2058660585)
        // Clipping to CircleShape before the background makes the fill a 60dp circle rather than a
        // square.
        val actionModifier = baseModifier.size(60f.dp).clip(CircleShape)
        // buttonBackground is reinterpreted as ULong and used as a packed Color value, so its bits
        // must follow that packed encoding.
        val actionBox = actionModifier.background(Color(buttonBackground.toULong()), RectangleShape)
        composer.startReplaceableGroup(733328855)
        val actionBoxPolicy = composeValue(composer) { rememberBoxMeasurePolicy(Alignment.Center, false) }
        composer.startReplaceableGroup(-1323940314)
        val actionComposition = composer.compoundKeyHash
        val actionLocals = composer.currentCompositionLocalMap
        val actionNode = ModifierMaterializer.of(actionBox)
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
        Updater<ComposeUiNode>(composer).set(actionBoxPolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(actionLocals, ComposeUiNode.SetResolvedCompositionLocals)
        if (composer.inserting || composer.rememberedValue() != actionComposition) {
            androidx.compose.animation.r_2.a(actionComposition, composer, actionComposition, setComposition)
        }
        androidx.compose.animation.s_2.a(composer, actionNode, composer, 0, 2058660585)
        // The feature's glyph from the icon font (flags 24960, defaults 42).
        composeWith(composer, 24960) { IconFontText(
            HomeFeatureIds.titleResFor(item.id),
            color = Color(4290625734L),
            fontSize = 26.sp,
        ) }
        androidx.compose.material.g_2.a(composer)
        androidx.compose.foundation.layout.W_2.a(composer, baseModifier.height(6f.dp))
        // The label resource id falls back to 0 when the item has no feature or the feature has no
        // key.
        val label = item.feature?.key?.toStringId() ?: 0
        // For example, id "home_fast_clip" always shows its fixed resource text, while any other
        // id whose label is 0 shows an empty string.
        val labelText = when (item.id) {
            "home_fast_clip" -> {
                composer.startReplaceableGroup(1314602672)
                val text = composeValue(composer) { stringResource(2131886121) }
                composer.endReplaceableGroup()
                text
            }

            else -> {
                if (label != 0) {
                    composer.startReplaceableGroup(1314734453)
                    val text = composeValue(composer) { stringResource(label) }
                    composer.endReplaceableGroup()
                    text
                } else {
                    // The empty branch still opens and closes its own group with a distinct key,
                    // so switching branches on recomposition replaces the right group.
                    composer.startReplaceableGroup(1314832537)
                    composer.endReplaceableGroup()
                    ""
                }
            }
        }
        // Flags 1597824 / 24576, defaults 1031082.
        composeWith(composer, 0) { TextComposables.AdaptiveText(
            labelText,
            color = Color(4285954432L),
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            maxLines = 2,
        ) }
        // These calls close the column's groups and node in the reverse of their opening order.
        // The badge below therefore belongs to the outer box, not to the column.
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        // The badge group is opened whether or not the badge shows, so the group structure is the
        // same for every item and only its contents change.
        composer.startReplaceableGroup(-1398806888)
        if (item.id == "f_enhance_auto") {
            // align exists only on BoxScope, hence BoxScopeInstance; it places the badge at the
            // outer box's top-end corner. The order matters: the badge is moved up 2dp and padded
            // 11dp from the end before it is sized 28 by 16dp. The 999dp corner radius exceeds
            // half the height, so both ends are fully round.
            val badgeBox = with(BoxScopeInstance) {
                baseModifier.align(
                    Alignment.TopEnd
                )
            }.offset(
                y = -2f.dp
            ).padding(
                end = 11f.dp
            ).width(28f.dp).height(16f.dp).clip(
                RoundedCornerShape(999.dp)
            ).background(
                Color(4294594369L),
                RectangleShape
            )
            composer.startReplaceableGroup(733328855)
            val badgePolicy = composeValue(composer) { rememberBoxMeasurePolicy(Alignment.Center, false) }
            composer.startReplaceableGroup(-1323940314)
            val badgeComposition = composer.compoundKeyHash
            val badgeLocals = composer.currentCompositionLocalMap
            val badgeModifier = ModifierMaterializer.of(badgeBox)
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
            Updater<ComposeUiNode>(composer).set(badgePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(badgeLocals, ComposeUiNode.SetResolvedCompositionLocals)
            if (composer.inserting || composer.rememberedValue() != badgeComposition) {
                androidx.compose.animation.r_2.a(badgeComposition, composer, badgeComposition, setComposition)
            }
            androidx.compose.animation.s_2.a(composer, badgeModifier, composer, 0, 2058660585)
            // The badge text is a fixed literal, not a string resource, so it stays "Hot" in every
            // locale.
            // Flags 1597830 / 0, defaults 1047466.
            composeWith(composer, 0) { TextComposables.AdaptiveText(
                "Hot",
                color = Color.White,
                fontSize = 8.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            ) }
            androidx.compose.material.g_2.a(composer)
        }
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        // These last ends close the outer box node and the groups opened around it, which returns
        // the composer to the level at which this cell began.
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
    }
}
