package com.lormeren.video.business.home

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Updater
import androidx.compose.ui.graphics.g1_2
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode

import com.lormeren.video.utils.toStringId

import glyphtext.GlyphTextKt
import labeltext.LabelTextKt

import kotlin.jvm.internal.Lambda

/**
 * 首页快捷功能行的单项渲染：
 * - 展示功能图标与名称，点击交给 FeatureClickAction 处理。
 * - 快剪条目使用固定文案；“f_enhance_auto”条目额外显示 Hot 标签。
 */
class HomeQuickFeaturesRowItemContent(
    private val items: List<Any?>,
    private val onFeatureClick: (HomeQuickItem) -> Unit,
    private val onRalmeVelClick: () -> Unit,
    private val buttonBackground: Long
) : Lambda<Unit>(4),
    Function4<androidx.compose.foundation.lazy.a_2, Int, androidx.compose.runtime.Composer, Int, Unit> {
    /**
     * Renders items[index]. The index must be valid for items, and the element must be a
     * HomeQuickItem, or the cast below throws ClassCastException.
     */
    override fun invoke(
        scope: androidx.compose.foundation.lazy.a_2,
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
        val item = items[index] as HomeQuickItem
        composer.startReplaceableGroup(156212059)
        val baseModifier = androidx.compose.ui.Modifier
        val buttonModifier = SizeKt.v(baseModifier, 78f)
        composer.startReplaceableGroup(1529061752)
        // 组合中尚未缓存值时的占位标记
        val empty = androidx.compose.runtime.Composer.Empty
        // The value cached in this slot is reused, and a new one comes from o_2.a(composer) only
        // while the slot still holds the empty marker.
        val interaction = composer.rememberedValue().let {
            if (it === empty) androidx.compose.foundation.o_2.a(composer) else it
        } as androidx.compose.foundation.interaction.j_2
        composer.endReplaceableGroup()
        composer.startReplaceableGroup(1529065207)
        // Non-short-circuit `or` runs all three composer.L checks on every pass.
        val shouldCreate = composer.changed(item) or composer.changed(onFeatureClick) or composer.changed(onRalmeVelClick)
        // A new FeatureClickAction is built if any check is true or nothing is cached yet.
        // Otherwise the cached handler keeps the item and callbacks it captured, so any new
        // captured value must join the checks above.
        val clickHandler = composer.rememberedValue().let { cached ->
            if (shouldCreate || cached === empty) {
                val created = FeatureClickAction(item, onFeatureClick, onRalmeVelClick)
                // The new handler is stored here so the next pass can reuse it.
                composer.updateRememberedValue(created)
                created
            } else cached
        } as Function0<Unit>
        composer.endReplaceableGroup()
        val clickableModifier = ClickableKt.b(buttonModifier, interaction, null, false, null, clickHandler, 28)
        composer.startReplaceableGroup(733328855)
        val boxPolicy = BoxKt.c(androidx.compose.ui.c_2.a_2.b, false, composer)
        composer.startReplaceableGroup(-1323940314)
        val composition = composer.H()
        val compositionLocals = composer.m()
        val nodeFactory: () -> ComposeUiNode = ComposeUiNode.Companion.b
        val modifier = LayoutKt.d(clickableModifier)
        // If composer.j() is null, d_2.b() runs and a NullPointerException is thrown, so nothing
        // from this item is emitted.
        if (composer.j() == null) {
            androidx.compose.runtime.d_2.b()
            throw NullPointerException()
        }
        composer.C()
        if (composer.inserting) {
            composer.E(nodeFactory)
        } else {
            composer.n()
        }
        Updater.b(composer, boxPolicy, ComposeUiNode.Companion.g)
        Updater.b(composer, compositionLocals, ComposeUiNode.Companion.f)
        val setComposition: Function2<ComposeUiNode, Int, Unit> = ComposeUiNode.Companion.j
        if (composer.inserting || composer.rememberedValue() != composition) {
            androidx.compose.animation.r_2.a(composition, composer, composition, setComposition)
        }
        androidx.compose.animation.s_2.a(composer, modifier, composer, 0, 2058660585)
        composer.startReplaceableGroup(-483455358)
        val columnPolicy = androidx.compose.foundation.layout.n_2.a(
            androidx.compose.foundation.layout.f_2.c,
            androidx.compose.ui.c_2.a_2.n,
            composer
        )
        composer.startReplaceableGroup(-1323940314)
        val columnComposition = composer.H()
        val columnLocals = composer.m()
        val columnModifier = LayoutKt.d(baseModifier)
        if (composer.j() == null) {
            androidx.compose.runtime.d_2.b()
            throw NullPointerException()
        }
        composer.C()
        if (composer.inserting) {
            composer.E(nodeFactory)
        } else {
            composer.n()
        }
        Updater.b(composer, columnPolicy, ComposeUiNode.Companion.g)
        Updater.b(composer, columnLocals, ComposeUiNode.Companion.f)
        if (composer.inserting || composer.rememberedValue() != columnComposition) {
            androidx.compose.animation.r_2.a(columnComposition, composer, columnComposition, setComposition)
        }
        androidx.compose.animation.s_2.a(composer, columnModifier, composer, 0, 2058660585)
        val actionModifier = androidx.compose.ui.draw.f_2.a(SizeKt.r(baseModifier, 60f), q.h_2.a)
        val actionBox = BackgroundKt.b(actionModifier, buttonBackground, g1_2.a)
        composer.startReplaceableGroup(733328855)
        val actionBoxPolicy = BoxKt.c(androidx.compose.ui.c_2.a_2.e, false, composer)
        composer.startReplaceableGroup(-1323940314)
        val actionComposition = composer.H()
        val actionLocals = composer.m()
        val actionNode = LayoutKt.d(actionBox)
        if (composer.j() == null) {
            androidx.compose.runtime.d_2.b()
            throw NullPointerException()
        }
        composer.C()
        if (composer.inserting) {
            composer.E(nodeFactory)
        } else {
            composer.n()
        }
        Updater.b(composer, actionBoxPolicy, ComposeUiNode.Companion.g)
        Updater.b(composer, actionLocals, ComposeUiNode.Companion.f)
        if (composer.inserting || composer.rememberedValue() != actionComposition) {
            androidx.compose.animation.r_2.a(actionComposition, composer, actionComposition, setComposition)
        }
        androidx.compose.animation.s_2.a(composer, actionNode, composer, 0, 2058660585)
        GlyphTextKt.GlyphText(
            HomeQuickFeatureIcons.iconOf(item.id),
            null,
            androidx.compose.ui.graphics.I0_2.c(4290625734L),
            0.0f,
            Q.t_2.c(26),
            null,
            composer,
            24960,
            42
        )
        androidx.compose.material.g_2.a(composer)
        androidx.compose.foundation.layout.W_2.a(composer, SizeKt.i(baseModifier, 6f))
        // If feature, its key or toStringId() yields null, label becomes 0, and 0 is read as "no
        // text". For example, an item with no feature shows an empty label.
        val label = item.feature?.key?.toStringId() ?: 0
        // "home_fast_clip" always uses the fixed resource and ignores label, even when its feature
        // maps to a string.
        val labelText = when (item.id) {
            "home_fast_clip" -> {
                composer.startReplaceableGroup(1314602672)
                val text = L.c_2.c(composer, 2131886121)
                composer.endReplaceableGroup()
                text
            }

            else -> {
                // A label of 0 gives an empty string and is never passed as a resource id.
                if (label != 0) {
                    composer.startReplaceableGroup(1314734453)
                    val text = L.c_2.c(composer, label)
                    composer.endReplaceableGroup()
                    text
                } else {
                    composer.startReplaceableGroup(1314832537)
                    composer.endReplaceableGroup()
                    ""
                }
            }
        }
        LabelTextKt.LabelText(
            labelText,
            null,
            androidx.compose.ui.graphics.I0_2.c(4285954432L),
            0.0f,
            Q.t_2.c(12),
            androidx.compose.ui.text.font.v_2.g,
            null,
            0L,
            null,
            androidx.compose.ui.text.style.g_2(3),
            0L,
            0,
            false,
            2,
            0,
            null,
            null,
            false,
            0L,
            composer,
            1597824,
            24576,
            1031082
        )
        composer.endReplaceableGroup()
        composer.p()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.startReplaceableGroup(-1398806888)
        // Only the item with id "f_enhance_auto" gets the badge; every other id skips this whole
        // block.
        if (item.id == "f_enhance_auto") {
            // The literals in this chain (-2, 11, 28, 16, 999) affect only the badge. The icon box
            // and label above keep their own sizes.
            val badgeBox = BackgroundKt.b(
                androidx.compose.ui.draw.f_2.a(
                    SizeKt.i(
                        SizeKt.v(
                            PaddingKt.j(
                                OffsetKt.c(
                                    androidx.compose.foundation.layout.k_2.a.e(
                                        baseModifier,
                                        androidx.compose.ui.c_2.a_2.c
                                    ),
                                    0.0f,
                                    -2f,
                                    1
                                ),
                                0.0f,
                                0.0f,
                                11f,
                                0.0f,
                                11
                            ),
                            28f
                        ),
                        16f
                    ),
                    q.h_2.b(999)
                ),
                androidx.compose.ui.graphics.I0_2.c(4294594369L),
                g1_2.a
            )
            composer.startReplaceableGroup(733328855)
            val badgePolicy = BoxKt.c(androidx.compose.ui.c_2.a_2.e, false, composer)
            composer.startReplaceableGroup(-1323940314)
            val badgeComposition = composer.H()
            val badgeLocals = composer.m()
            val badgeModifier = LayoutKt.d(badgeBox)
            if (composer.j() == null) {
                androidx.compose.runtime.d_2.b()
                throw NullPointerException()
            }
            composer.C()
            if (composer.inserting) {
                composer.E(nodeFactory)
            } else {
                composer.n()
            }
            Updater.b(composer, badgePolicy, ComposeUiNode.Companion.g)
            Updater.b(composer, badgeLocals, ComposeUiNode.Companion.f)
            if (composer.inserting || composer.rememberedValue() != badgeComposition) {
                androidx.compose.animation.r_2.a(badgeComposition, composer, badgeComposition, setComposition)
            }
            androidx.compose.animation.s_2.a(composer, badgeModifier, composer, 0, 2058660585)
            // The badge text is a fixed literal, not a string resource, so it stays "Hot" in every
            // locale.
            LabelTextKt.LabelText(
                "Hot",
                null,
                androidx.compose.ui.graphics.F0_2.e,
                0.0f,
                Q.t_2.c(8),
                androidx.compose.ui.text.font.v_2.h,
                null,
                0L,
                null,
                androidx.compose.ui.text.style.g_2(3),
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                false,
                0L,
                composer,
                1597830,
                0,
                1047466
            )
            androidx.compose.material.g_2.a(composer)
        }
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.p()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
    }
}
