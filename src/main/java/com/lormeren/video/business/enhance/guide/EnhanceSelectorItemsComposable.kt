/*
 * Renders one entry of a selector list by index as a SelectorItem for types[index]. It is marked
 * selected when it equals the current value of state. A small pro tag is drawn at its top-right
 * corner when checkPro accepts the type and hideBadge is false. Taps go through
 * GuideSelectTypeAction, bound to the shared stateHolder and the item's type.
 */
package com.lormeren.video.business.enhance.guide

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.lormeren.video.R

class EnhanceSelectorItemsComposable(
    private val types: List<EnhanceType>,
    private val stateHolder: EnhanceSelectorStateHolder,
    private val checkPro: (EnhanceType) -> Boolean,
    private val hideBadge: Boolean,
    private val state: State<EnhanceType>
) {
    @Composable
    operator fun invoke(
        index: Int,
    ) {
        // index must lie within types; an out-of-range index throws IndexOutOfBoundsException.
        val type = types[index]
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            val selected = type == state.value
            // Keyed on stateHolder and type so each item keeps its own action across
            // recompositions and gets a new one when either changes.
            val action = remember(stateHolder, type) {
                GuideSelectTypeAction(stateHolder, type)
            }
            SelectorItem(
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .fillMaxWidth()
                    .align(Alignment.Center),
                type = type,
                selected = selected,
                onClick = action
            )
            if (checkPro(type) && !hideBadge) {
                Image(
                    painter = painterResource(id = R.drawable.ic_pro_tag),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .width(18.dp)
                        .height(10.dp)
                        .align(Alignment.TopEnd)
                )
            }
        }
    }
}
