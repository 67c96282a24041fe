/*
 * Draws the enhance panel as a full-size card: a header with a close action, a row of equally wide
 * option items, and an action button, separated by weighted spacers. All state comes in through
 * parameters, and taps are reported through the callbacks. Option and apply taps do nothing while
 * enabled is false.
 */
package com.lormeren.video.business.editor.tab.enhance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.composable.CardShape
import com.lormeren.video.composable.figmaCardSurface

@Composable
fun EnhancePanelContent(
    onClose: () -> Unit,
    enabled: Boolean,
    showBadge: Boolean,
    showHint: Boolean,
    onApply: () -> Unit,
    selectedOption: EnhanceOption,
    selectedType: EnhanceType,
    onReset: () -> Unit,
    onTypeChange: (EnhanceType) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .figmaCardSurface(
                containerColor = colorSelected,
                shape = CardShape,
            ),
    ) {
        EnhanceHeader(onClose)
        // The three spacers split the leftover height 2.25 : 3 : 2, so 145dp of free space becomes
        // 45dp, 60dp and 40dp.
        Spacer(modifier = Modifier.weight(2.25f))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Options appear in EnhanceOption declaration order, and each takes an equal share of
            // the row width left after the 8dp gaps.
            for (option in EnhanceOption.values()) {
                EnhanceOptionItem(
                    Modifier.weight(1f),
                    option,
                    option == selectedOption,
                ) {
                    // Highlighting compares whole options, but the toggle compares their types:
                    // tapping an option whose type is already selected calls onReset rather than
                    // onTypeChange.
                    if (enabled) {
                        val type = option.enhanceType
                        if (type == selectedType) onReset() else onTypeChange(type)
                    }
                }
            }
        }
        Spacer(modifier = Modifier.weight(3f))
        // Apply fires only when enabled is true and both showBadge and showHint are false; any
        // other tap is ignored.
        ActionButton(
            isSelectable = enabled,
            isEnhancing = showBadge,
            isCompleted = showHint,
            onClick = {
                if (enabled && !showBadge && !showHint) onApply()
            },
        )
        Spacer(modifier = Modifier.weight(2f))
    }
}
