/*
 * Renders one lazy-list row: the item at index is cast to EffectAdjustment, given a positioning
 * callback and a click action, and drawn by AiRepairFunctionItem.
 */
package com.lormeren.video.business.enhance.video

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Density

class ItemContentLambda(
    private val items: List<Any?>,
    private val density: Density,
    private val insets: PaddingValues,
    private val onItemClick: (EffectAdjustment) -> Unit,
    private val aiColorOffset: MutableState<PaddingValues>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val aiRepairLevelAdjustment = items[index] as EffectAdjustment
        // The remember keys mean the callback objects are rebuilt only when the item, density or
        // insets change, so recomposition keeps passing the same instances.
        val aiColorOffsetLambda = remember(aiRepairLevelAdjustment, density, insets) {
            AiColorOffsetLambda(aiRepairLevelAdjustment, aiColorOffset, density, insets)
        }
        val actions = remember(onItemClick, aiRepairLevelAdjustment) {
            VideoEnhanceDelegatingAction(onItemClick, aiRepairLevelAdjustment)
        } as () -> Unit
        // The positioning callback receives the item's coordinates after layout, and it was built
        // with the shared aiColorOffset state.
        AiRepairFunctionItem(aiRepairLevelAdjustment, Modifier.onGloballyPositioned(aiColorOffsetLambda), actions)
    }
}
