/*
 * Fills a lazy row with one entry per item of colorList. The key, content-type and item-content
 * objects all capture colorList. The content object also takes density, rowLayout, the click
 * callback and the selection state, so each entry can render its item and report clicks.
 */
package com.lormeren.video.business.enhance.video

import androidx.compose.foundation.layout.A_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.unit.Density
import com.lormeren.video.composable.SelectedState

class LazyRowItemsLambda(
    private val colorList: List<EffectAdjustment>,
    private val density: Density,
    private val rowLayout: A_2,
    private val onColorClick: (EffectAdjustment) -> Unit,
    private val selectColor: MutableState<SelectedState?>,
) : (LazyListScope) -> Unit {
    override fun invoke(receiver: LazyListScope) {
        // A new EnhanceNameLambda is handed to the key object. Lazy lists require the keys they
        // receive to be unique, so items must not produce the same key.
        val key = EnhanceNameLambda()
        val defaultContentType = `AiRepairBottomViewKt$AiRepairBottomView$2$invoke$lambda$8$lambda$7$lambda$6$lambda$5$$inlined$items$default$1`.INSTANCE
        // The count is taken once per invocation, so changes to the list show up only when this
        // builder runs again.
        val size = colorList.size
        receiver.items(
            size,
            `AiRepairBottomViewKt$AiRepairBottomView$2$invoke$lambda$8$lambda$7$lambda$6$lambda$5$$inlined$items$default$2`(key, colorList),
            `AiRepairBottomViewKt$AiRepairBottomView$2$invoke$lambda$8$lambda$7$lambda$6$lambda$5$$inlined$items$default$3`(defaultContentType, colorList),
            ComposableLambdaImpl(
                -632812321,
                `AiRepairBottomViewKt$AiRepairBottomView$2$invoke$lambda$8$lambda$7$lambda$6$lambda$5$$inlined$items$default$4`(
                    colorList, density, rowLayout, onColorClick, selectColor
                ),
                true
            ) as @Composable LazyItemScope.(Int) -> Unit,
        )
    }
}
