/*
 * Builds the item content for a lazy row of tutorial tabs: each index is drawn as a fixed-width
 * clickable box holding a TutorialTabItem, shown selected when the index equals selectedIndex, and
 * a click reports the index through onTabClick.
 */
package com.lormeren.video.business.tutorials

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lormeren.video.data.model.TutorialTabModel

// A tab is as wide as its title (TitleWidth of TutorialTabItem).
private val TutorialTabWidth = 65.8.dp

fun tutorialGuideTabItem(
    items: List<Any?>,
    selectedIndex: Int,
    onTabClick: (Int) -> Unit,
    map: Map<String, Any?>
): @Composable LazyItemScope.(Int) -> Unit {
    // Every index passed in must hold a TutorialTabModel, or the cast throws ClassCastException.
    return { index ->
        val model = items[index] as TutorialTabModel
        // indication = null gives no visual press feedback; the interaction source is remembered
        // per item so it survives recomposition.
        Box(
            modifier = Modifier
                .width(TutorialTabWidth)
                .wrapContentHeight()
                .clickable(
                    indication = null,
                    interactionSource = remember { MutableInteractionSource() },
                    onClick = { onTabClick(index) }
                )
        ) {
            @Suppress("UNCHECKED_CAST")
            TutorialTabItem(
                modifier = Modifier.fillMaxWidth(),
                data = model,
                isSelected = selectedIndex == index,
                map = map as Map<String, String>
            )
        }
    }
}
