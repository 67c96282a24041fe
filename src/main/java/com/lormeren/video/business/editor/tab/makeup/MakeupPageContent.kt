/*
 * Builds the makeup editing panel: a close and confirm bar, a horizontal row of makeup items, and
 * an intensity slider. Item taps leave through onMakeupSelected, while slider changes go straight
 * to the state holder's makeupEditController.updateProgress. When the selected entity's mId
 * changes, a launched effect scrolls the row toward that entity. The slider appears only while
 * selectedIndex holds a value, and its bounds come from intensityRange.
 */
package com.lormeren.video.business.editor.tab.makeup

import android.util.Range
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import com.lormeren.video.business.editor.tab.ButtonBar
import com.lormeren.video.composable.CardShape
import com.lormeren.video.composable.ProgressSeekBarView
import com.lormeren.video.composable.figmaCardSurface

@Composable
fun MakeupPageContent(
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    listState: LazyListState,
    makeups: List<com.lormeren.video.data.database.entity.MakeUpEntity>,
    hasSelection: State<Boolean>,
    selectedMakeup: State<com.lormeren.video.data.database.entity.MakeUpEntity>,
    onMakeupSelected: (com.lormeren.video.data.database.entity.MakeUpEntity) -> Unit,
    stateHolder: BaseEditStudioStateHolder,
    selectedIndex: State<Int?>,
    intensityRange: State<Range<Int>>,
    contentPadding: PaddingValues
) {
    // Only the bottom edge of contentPadding is applied; its top and horizontal values are
    // ignored.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .figmaCardSurface(
                containerColor = colorDeepPurple,
                shape = CardShape
            )
            .padding(bottom = contentPadding.calculateBottomPadding()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Close maps to onPrevious and confirm to onNext, and the bar is always drawn as selected.
        ButtonBar(
            modifier = Modifier,
            onCloseClick = onPrevious,
            onConfirmClick = onNext,
            isSelect = true
        )

        // This spacer and the next one stack, so the gap is smallSpacing plus iconSize dp.
        Spacer(modifier = Modifier.height(smallSpacing.dp))

        Spacer(modifier = Modifier.height(iconSize.dp))

        // The row height comes from itemWidth, so the row is as tall as one item is wide.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .height(itemWidth.dp),
            state = listState,
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Keying by mId keeps each item's state attached to its entity if the list changes.
            // Lazy lists reject duplicate keys, so every mId in makeups must be unique.
            items(
                count = makeups.size,
                key = { makeups[it].mId }
            ) { index ->
                // hasSelection carries the subscriber flag the items read for their Pro badge.
                MakeupItemContent(makeups, listState, onMakeupSelected, stateHolder, hasSelection, selectedMakeup)
                    .invoke(this, index)
            }
        }

        // The effect restarts only when the selected mId changes, not on every recomposition.
        // Picking another entity with the same mId does not scroll again.
        LaunchedEffect(selectedMakeup.value.mId) {
            scrollToSelectedEntity(makeups, selectedMakeup, listState)
        }

        Spacer(modifier = Modifier.height(textSpacing.dp))

        // A selected value of 30, for example, shows "30" as the text and sets 30 as the position.
        // The slider's ends are the range's lower and upper values.
        selectedIndex.value?.let { progressValue ->
            ProgressSeekBarView.progressSeekBar(
                progress = progressValue.toString(),
                progressInt = progressValue,
                progressValueListener = { info -> stateHolder.makeupEditController.updateProgress(info) },
                isBidirectional = true,
                minThumb = 0f,
                startValue = intensityRange.value.lower,
                endValue = intensityRange.value.upper,
                showThumbText = true
            )
        }
        // Bottom gap below the slider, or below the row when the slider is hidden.
        Spacer(modifier = Modifier.height(bottomSpacing.dp))
    }
}
