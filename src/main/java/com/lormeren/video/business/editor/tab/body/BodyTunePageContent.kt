/*
 * Draws the body-tune editing panel: a card-surfaced column holding an action bar, a horizontal
 * row of body-part buttons and a value slider. Three State inputs are read through delegates, so a
 * change in the tune value, the selected part or the button types recomposes the panel. When the
 * button types change, the row scrolls to the selected part. Slider moves go to a ProgressHandler
 * built around the holder. The row content and the slider listener are remembered so they are
 * rebuilt only when their keys change.
 */
package com.lormeren.video.business.editor.tab.body

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.lormeren.video.basic.ProgressInfo
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lormeren.video.business.bodytune.BodyTuneButtonAllType
import com.lormeren.video.business.bodytune.BodyTuneEnum
import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import com.lormeren.video.composable.CardShape
import com.lormeren.video.composable.ProgressSeekBarView
import com.lormeren.video.composable.figmaCardSurface
import app.theme.ThemeProvider

/**
 * Only the bottom of paddingValues is applied, as padding inside the card surface.
 */
@Composable
internal fun BodyTunePageContent(
    paddingValues: PaddingValues,
    listState: LazyListState,
    tuneEnums: List<BodyTuneEnum>,
    tuneSettingsState: State<BodyTuneButtonAllType>,
    holder: BaseEditStudioStateHolder,
    onCancel: () -> Unit,
    onApply: () -> Unit,
    tuneValueState: State<Int>,
    selectedTuneState: State<BodyTuneEnum>,
) {
    // Reading these delegates here subscribes this whole composable, so every value change re-runs
    // its body, including the slider's range choices below.
    val progress by tuneValueState
    val currentTune by selectedTuneState
    val selectButton by tuneSettingsState
    Column(
        modifier = Modifier
            .fillMaxSize()
            .figmaCardSurface(AccentColor, CardShape)
            .padding(bottom = paddingValues.calculateBottomPadding()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Title + Cancel/Apply
        ThemeProvider.provideTheme {
            // Cancel is wired to the primary action and Apply to the secondary one.
            ActionBar(
                onPrimary = onCancel,
                onSecondary = onApply
            )
        }

        Spacer(modifier = Modifier.height(Spacing))

        // Body Tune Item Buttons
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .height(ButtonSize),
            state = listState,
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 2.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
            // One button per part; each reads the button types for its selected and greyed look.
            content = remember(tuneEnums, tuneSettingsState, holder) {
                // The key is the State object, not its value, so a change of button types alone
                // does not rebuild this content lambda.
                BodyTuneItemsRenderer(tuneEnums, tuneSettingsState, holder)
            }
        )

        // Keep the selected button in view
        LaunchedEffect(selectButton) {
            // Restarts whenever the button types change, cancelling any scroll still running. The
            // index of the selected part is looked up in tuneEnums as passed in. No selected part
            // gives -1, and then no scroll happens.
            val index = tuneEnums.indexOfFirst { it.isSelect(selectButton) }
            if (index >= 0) {
                // This suspends until the scroll animation ends, or until a new selectButton
                // restarts the effect and cancels it.
                listState.animateScrollToItem(index)
            }
        }

        // After this gap comes the slider. LegLength uses the range 0 to 50 with step 0f, and
        // every other part uses -100 to 100 with step 0.5f. Its listener is keyed only on holder
        // and passes each ProgressInfo to ProgressHandler(holder, 0).
        Spacer(modifier = Modifier.height(GapSmall))


        // Slider
        ProgressSeekBarView(
            progressText = "${progress}",
            progress = progress,
            progressChangeListener = remember(holder) { { info: ProgressInfo -> ProgressHandler(holder, 0).invoke(info); Unit } },
            enabled = true,
            max = if (currentTune == BodyTuneEnum.LegLength) 50 else 100,
            min = if (currentTune == BodyTuneEnum.LegLength) 0 else -100,
            step = if (currentTune == BodyTuneEnum.LegLength) 0f else 0.5f,
            showProgressText = true,
        )

        // This gap sits between the slider and the bottom padding.
        Spacer(modifier = Modifier.height(GapLarge))
    }
}
