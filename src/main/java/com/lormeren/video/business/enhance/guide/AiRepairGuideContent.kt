/*
 * Lays out the guide screen as a full-size column with a video preview taking the spare height,
 * then an option list and an action button, separated by fixed spacers. The option state is
 * shared: the preview reads it to pick its clip, and the list's callback writes the tapped option
 * back into it. The button's handler is built from the outer onOptionSelected callback together
 * with that same option state.
 */
package com.lormeren.video.business.enhance.guide

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

class AiRepairGuideContent(
    private val onOptionSelected: (AiRepairGuideOption) -> Unit,
    private val scale: MutableState<Float>,
    private val option: MutableState<AiRepairGuideOption>
) {
    @Composable
    operator fun invoke(
        paddingValues: PaddingValues,
    ) {
        // Only the top and bottom insets from the scaffold padding are applied; start and end are
        // left out.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(onPrimaryColor, shape = RectangleShape)
                .padding(
                    top = paddingValues.calculateTopPadding(),
                    bottom = paddingValues.calculateBottomPadding()
                ),
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives the preview whatever height the list, button and spacers leave, and
            // BoxWithConstraints exposes those bounds so the preview can fit its aspect ratio.
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(
                        start = 24.dp,
                        top = 12.dp,
                        end = 24.dp,
                        bottom = 25.dp
                    ),
                contentAlignment = Alignment.Center
            ) {
                AiRepairGuideVideoPreview(scale, option)(scope = this)
            }
            val selectedOption = option.value
            // Remembered without keys, so the lambda is created once and keeps writing to the
            // option state captured at first composition.
            val action: (AiRepairGuideOption) -> Unit = remember {
                { selected -> option.value = selected }
            }
            guideOptionList(selectedOption, action)
            Spacer(modifier = Modifier.height(23.dp))
            // Keyed on onOptionSelected so a new callback rebuilds the handler; the option state
            // is not a key.
            val onOptionSelectedState = remember(onOptionSelected) {
                GuideOptionSelectAction2(onOptionSelected, option)
            }
            guideActionButton(onClick = onOptionSelectedState)
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}
