/*
 * Holds three composable lambda singletons: one that emits nothing and two that each render one
 * label from a fixed string resource. Each lambda first tests the changed bits, and when the low
 * two bits equal 0b10 and the composer is skipping, it jumps to the group end instead of emitting.
 * The two label lambdas differ only in the resource id they pass to EraserTextLambda, which opens
 * groups, creates or reuses a layout node, sets its measure policy and locals, then emits the text
 * through the same composer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE", "UNCHECKED_CAST")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)

package com.lormeren.video.business.eraser

import com.lormeren.video.business.magic.MaterialTextOutline as TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.lormeren.video.business.magic.UiLayoutOutline as LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import com.lormeren.video.R
import resources.StringResources
import app.theme.ThemeColorAccessors
import ui.DpUnits

object EraserComposables {
    // The singletons below name their key, block and tracking flag in this order.
    private fun ComposableLambdaImpl(key: Int, block: Any, tracked: Boolean) = ComposableLambdaImpl(key, tracked, block)

    /**
     * Emits nothing in either branch; the skip check only lets the composer jump past this group.
     */
    val placeholderLambda: ComposableLambdaImpl = ComposableLambdaImpl(
        128598648,
        { composer: Composer, changed: Int ->
            if (changed and 0x3 == 0x2 && composer.skipping) {
                composer.skipToGroupEnd()
            }
        },
        false
    )

    /**
     * Title and subtitle share the same body and tracking flag; only the key and resource id
     * differ.
     */
    val titleLambda: ComposableLambdaImpl = ComposableLambdaImpl(
        1251305954,
        { composer: Composer, changed: Int -> EraserTextLambda(composer, changed, R.string.selectionBackground) },
        false
    )

    val subtitleLambda: ComposableLambdaImpl = ComposableLambdaImpl(
        2067193601,
        { composer: Composer, changed: Int -> EraserTextLambda(composer, changed, R.string.resize_blur_variable) },
        false
    )

    // Emits a Row holding a single bold 15sp label from the given string resource.
    private fun EraserTextLambda(composer: Composer, changed: Int, resId: Int) {
        if (changed and 0x3 == 0x2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val textColor = ThemeColorAccessors.getColors(composer).black_to_white
        composer.startReplaceableGroup(693286680)
        val horizontal = androidx.compose.foundation.layout.Arrangement.Start
        val rowMeasurePolicy = androidx.compose.foundation.layout.Q_2.a(
            horizontal,
            androidx.compose.ui.Alignment.Top,
            composer
        )
        composer.startReplaceableGroup(-1323940314)
        val compositeKeyHash = composer.compoundKeyHash
        val compositionContext = composer.currentCompositionLocalMap
        var resolvedChild = ComposeUiNode.Constructor
        val foundation = LayoutKt.d(androidx.compose.ui.Modifier)
        // Node emission needs an applier; a null one ends the call with NullPointerException
        // before any node is started.
        if (composer.applier == null) {
            androidx.compose.runtime.d_2.b()
            throw NullPointerException()
        }
        composer.startReusableNode()
        // A fresh composition creates the node from ComposeUiNode.Constructor; a recomposition
        // reuses the node already in the slot table.
        if (composer.inserting) {
            composer.createNode(resolvedChild)
        } else {
            composer.useNode()
        }
        // Updater writes the measure policy and composition locals to the node only on insert or
        // when they differ from the remembered values.
        Updater<ComposeUiNode>(composer).set(rowMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(compositionContext, ComposeUiNode.SetResolvedCompositionLocals)
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        // Runs only on insert or when the remembered hash no longer matches the current compound
        // key hash, so unchanged reused nodes skip it.
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
            androidx.compose.animation.r_2.a(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }
        androidx.compose.material.d_2.a(0, foundation, androidx.compose.runtime.SkippableUpdater<ComposeUiNode>(composer), composer, 2058660585)
        // Only text, color, size and weight are set; every other argument is null, zero or false.
        TextKt.b(
            StringResources.getString(composer, resId),
            null,
            textColor,
            DpUnits.pack(15.0f, 4294967296L),
            null,
            androidx.compose.ui.text.font.FontWeight.Bold,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            composer,
            199680,
            0,
            131026,
        )
        androidx.compose.material.g_2.a(composer)
    }
}
