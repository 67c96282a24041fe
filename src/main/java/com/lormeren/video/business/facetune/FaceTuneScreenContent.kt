/*
 * Builds the face tune bottom panel as a fixed 185dp column, placed in the caller's
 * ConstraintLayout against ids. The selected facial area drives it: the tab row is rebuilt from
 * it, a LaunchedEffect scrolls the pager to its page, and it is one of the keys that refreshes the
 * native seek bar. State flows down as parameters, and user changes flow back through the
 * callbacks handed to the helper contents. The value label and the seek bar are linked through one
 * remembered thumbOffset state.
 */
package com.lormeren.video.business.facetune

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lormeren.video.basic.ProgressInfo
import theme.getColors
import androidx.compose.ui.unit.Density as SeekBarValue
import app.compose.layout.BackgroundComposables

/**
 * Bottom panel of the face tune screen: facial area tabs, a divider line,
 * the effect pager and the seek bar with its value label, stacked vertically.
 */
@Composable
fun FaceTuneScreenContent(
    constraintScope: ConstraintLayoutScope,
    ids: ConstrainedLayoutReference,
    facialAreas: List<FacialArea>,
    selectedFacialArea: FacialArea,
    onFacialAreaSelected: (FacialArea) -> Unit,
    facialAreaPagerState: PagerState,
    facialEffectPart1: FacialEffectPart,
    facialEffectPart2: FacialEffectPart,
    facialEffectPart3: FacialEffectPart,
    facialEffectPart4: FacialEffectPart,
    facialEffectPart5: FacialEffectPart,
    onFacialEffectUpdate: (FacialArea, FacialEffectPart) -> Unit,
    onSeekBarValueChanged: (ProgressInfo) -> Unit,
    seekBarProgress: Int,
    seekBarValue: SeekBarValue
) {
    // Kept across recompositions with no keys, so constrainAs always gets the same constraint
    // object for ids.
    val baseConstraint = remember { FaceTuneDefaultConstraints }

    // Panel container with rounded top corners
    Column(
        modifier = constraintScope.run { Modifier.constrainAs(ids, baseConstraint) }
            .fillMaxWidth()
            .height(185.dp)
            .background(
                getColors().panelBackground,
                RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            )
    ) {
        // Facial area tabs
        Box(modifier = Modifier.fillMaxWidth().height(45.dp)) {
            // Rebuilt only when the areas, the selection or the callback change; a caller that
            // passes a new callback instance each time causes a rebuild on every recomposition.
            val listContent = remember(facialAreas, selectedFacialArea, onFacialAreaSelected) {
                FacialAreaRowContent(facialAreas, selectedFacialArea, onFacialAreaSelected)
            }
            // Padding is horizontal only, with 36.5dp gaps between tabs; wrapContentHeight lets
            // the row keep its own height inside the 45dp box.
            LazyRow(
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(36.5.dp),
                content = listContent
            )
        }

        // Separator line
        BackgroundComposables.backgroundBox(0.5f, 0, 0, getColors().divider.value.toLong(), currentComposer, true)

        // Effect parts of each facial area, paged by the selected area
        Box(modifier = Modifier.fillMaxWidth().height(80.dp)) {
            // Swiping is off, so the page moves only when the state is scrolled, as the effect
            // below does; each page builds a FacialAreaPagerContent from all five effect parts and
            // invokes it with its page number.
            HorizontalPager(
                state = facialAreaPagerState,
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                userScrollEnabled = false
            ) { page ->
                with(FacialAreaPagerContent(
                    /* facialAreas = */ facialAreas,
                    /* effectPart1 = */ facialEffectPart1,
                    /* effectPart2 = */ facialEffectPart2,
                    /* effectPart3 = */ facialEffectPart3,
                    /* effectPart4 = */ facialEffectPart4,
                    /* effectPart5 = */ facialEffectPart5,
                    /* onFacialEffectUpdate = */ onFacialEffectUpdate
                )) { invoke(/* page = */ page) }
            }

            // Keyed on the selection, so it runs on first composition and restarts on every
            // change, cancelling any scroll still in progress, so the pager ends on the latest
            // area.
            LaunchedEffect(selectedFacialArea) {
                // FaceTuneScreenViewEffect: the screen view's own step (its area's index is its page).
                facialAreaPagerState.animateScrollToPage(selectedFacialArea.index())
            }
        }

        // Seek bar with its value label
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .padding(start = 32.dp, end = 32.dp)
        ) {
            // Starts at 0f and survives recomposition; the same state object goes to both the
            // label and the seek bar factory, which is the only link between them in this
            // function.
            val thumbOffset = remember { mutableStateOf(0f) }
            // Width state handed only to the label content, starting at 0.
            val labelWidth = remember { mutableStateOf(0) }
            // Theme colors are converted to Android ARGB ints for the native view; they also key
            // the factory below.
            val progressColor = getColors().seekBarPrimary.toArgb()
            val trackColor = getColors().seekBarSecondary.toArgb()

            BoxWithConstraints {
                with(ValueLabelContent(
                    /* progress = */ seekBarProgress,
                    /* progressValue = */ seekBarValue,
                    /* labelWidth = */ labelWidth,
                    /* thumbOffset = */ thumbOffset
                )) { invoke() }
            }

            val viewFactory = remember(progressColor, trackColor, onSeekBarValueChanged) {
                SeekBarFactory(progressColor, trackColor, thumbOffset, onSeekBarValueChanged)
            }
            // Keyed on the selection, every effect part and the progress, so a new configurer is
            // built whenever any of them changes and is passed to AndroidView as its update.
            val viewUpdate = remember(
                selectedFacialArea,
                facialEffectPart1,
                facialEffectPart2,
                facialEffectPart3,
                facialEffectPart4,
                facialEffectPart5,
                seekBarProgress
            ) {
                SeekBarConfigurer(
                    selectedFacialArea,
                    facialEffectPart1,
                    facialEffectPart2,
                    facialEffectPart3,
                    facialEffectPart4,
                    facialEffectPart5,
                    seekBarProgress
                )
            }
            // The factory builds the view once, and later settings reach that existing seek bar
            // through the update object.
            AndroidView(
                factory = viewFactory,
                modifier = Modifier.fillMaxSize(),
                update = viewUpdate
            )
        }
    }
}
