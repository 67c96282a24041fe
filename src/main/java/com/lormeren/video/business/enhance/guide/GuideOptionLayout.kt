/*
 * Lays out the guide screen as a black, full-size column with three parts: a preview area that
 * takes the leftover height, the option list, and an action button, with 24 dp gaps around the
 * button. The select and preview callbacks are wrapped in remembered adapters before being passed
 * down.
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
import androidx.compose.ui.unit.dp

@Composable
fun GuideOptionLayout(
    paddingValues: PaddingValues,
    option: GuideOption,
    onEnhanceSelect: (EnhanceType) -> Unit,
    onPreview: (EnhanceType) -> Unit,
    title: String,
    scale: MutableState<Float>,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorBlack)
            .padding(
                top = paddingValues.calculateTopPadding(),
                bottom = paddingValues.calculateBottomPadding()
            ),
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this box all the height not used by the list, button and spacers, and
        // BoxWithConstraints exposes that size to GuideOptionPreviewBox.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(start = 24.dp, top = 12.dp, end = 24.dp, bottom = 18.dp),
            contentAlignment = Alignment.Center
        ) {
            GuideOptionPreviewBox(
                title,
                scale
            )
        }
        // The mapper is keyed on onEnhanceSelect, so it is rebuilt only when that callback
        // changes, and it turns a picked GuideOption into its EnhanceType.
        GuideOptionList(
            option,
            remember(onEnhanceSelect) { OptionToEnhanceTypeMapper(onEnhanceSelect) }
        )
        Spacer(modifier = Modifier.height(24.dp))
        // The action is keyed on both onPreview and option, so a new one is built whenever the
        // selected option changes.
        GuideActionButton(
            remember(onPreview, option) { GuideEnhanceTypeAction(onPreview, option) }
        )
        Spacer(modifier = Modifier.height(24.dp))
    }
}
