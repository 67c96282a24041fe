/*
 * Lays out the face tune panel top to bottom: an action bar, a sideways scrolling row of area
 * tabs, a pager with one page of effect parts per area, and a seek bar. activeArea drives the
 * pager through a launched effect. It also picks which of the five part states sets the seek bar's
 * range. Part clicks and seek bar progress both land in the stateHolder's facial reshape
 * controller.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package com.lormeren.video.business.editor.tab.facial

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.lormeren.video.business.bodytune.BodyTuneCallbackDispatcher
import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import com.lormeren.video.business.facetune.FacialArea
import com.lormeren.video.business.facetune.FacialEffectPart
import com.lormeren.video.composable.CardShape
import com.lormeren.video.composable.ProgressSeekBarView
import com.lormeren.video.composable.figmaCardSurface

// The panel's fill, the tab row's least height and the pager's height, as in FaceTunePageView.
private val panelBackground = Color(0xFF14161A)
private val tabRowMinHeight = tabHeight
private val pagerHeight = itemSize

/**
 * Face tune panel: action bar, facial area tabs, a pager with the effect parts of each area
 * and the strength seek bar of the selected effect part.
 */
@Composable
public fun FaceTunePageBody(
    colScope: PaddingValues,
    onCancel: () -> Unit,
    onCtaClick: () -> Unit,
    scrollState: ScrollState,
    stateHolder: BaseEditStudioStateHolder,
    areaNames: List<FacialArea>,
    activeArea: State<FacialArea>,
    pager: PagerState,
    hairReshapeState: State<FacialEffectPart>,
    faceShapeState: State<FacialEffectPart>,
    noseReshapeState: State<FacialEffectPart>,
    slimFaceState: State<FacialEffectPart>,
    normalFaceState: State<FacialEffectPart>,
    activeValue: State<Int>
) {

    Column(
        Modifier
            .fillMaxHeight()
            .figmaCardSurface(
                containerColor = panelBackground,
                shape = CardShape,
            )
            .padding(bottom = colScope.calculateBottomPadding()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        actionBar(onCancel, onCtaClick)
        // Together with a tab row at its least height, this spacer makes up itemSize.
        Spacer(Modifier.height(itemSize - tabHeight))

        // The 16dp padding comes after horizontalScroll, so it pads the scrolled content and the
        // end tabs keep their inset.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = tabRowMinHeight)
                .horizontalScroll(scrollState)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(22.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each tab reads activeArea.value, so an area change recomposes the row; the
            // dispatcher is rebuilt only when stateHolder changes.
            areaNames.forEach { item ->
                facialAreaTab(
                    item,
                    activeArea.value,
                    true,
                    remember(stateHolder) { BodyTuneCallbackDispatcher(stateHolder, 1) }
                )
            }
        }
        Spacer(Modifier.height(itemHeight))

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(pagerHeight),
            contentAlignment = Alignment.Center,
        ) {
            // Swiping is off, so pages move only through the LaunchedEffect below.
            HorizontalPager(
                state = pager,
                userScrollEnabled = false,
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxSize(),
            ) { page ->
                val data = when(areaNames[page]) {
                    // The when covers every FacialArea, so a new area needs a branch here and in
                    // the two matching when blocks below.
                    FacialArea.FACE -> hairReshapeState.value
                    FacialArea.EYES -> faceShapeState.value
                    FacialArea.NOSE -> noseReshapeState.value
                    FacialArea.EYE_BROWS -> slimFaceState.value
                    FacialArea.LIPS -> normalFaceState.value
                }
                FacialAreaPage(
                    facialArea = areaNames[page],
                    selectedEffectPart = data,
                    onClickFacialEffectPart = remember(stateHolder) { { area: FacialArea, part: FacialEffectPart ->
                        val controller = stateHolder.facialReshapeEditController
                        // Writes the part into the flow of the area the page reports, then logs
                        // it, and calls syncCurrentValue only after that flow holds the new part.
                        // The lambda is remembered per stateHolder, so the pages get the same
                        // callback across recompositions.
                        when (area) {
                            FacialArea.FACE -> controller.faceSlimFlow.value = part
                            FacialArea.EYES -> controller.eyesSizeFlow.value = part
                            FacialArea.NOSE -> controller.noseSizeFlow.value = part
                            FacialArea.EYE_BROWS -> controller.browsHeightFlow.value = part
                            FacialArea.LIPS -> controller.lipsSizeFlow.value = part
                        }
                        FacialReshapeEditController.logFacialEffectClick(part)
                        controller.syncCurrentValue()
                    }}
                )
            }
            // Each change of area cancels any running scroll and animates to the page at that
            // area's ordinal. That page matches the tab only while areaNames lists areas in
            // declaration order; for example, the area with ordinal 2 must be areaNames[2].
            LaunchedEffect(activeArea.value) {
                pager.animateScrollToPage(activeArea.value.ordinal)
            }
        }
        Spacer(Modifier.height(startOffset))

        // Uses the same area-to-state mapping as the pager, so the bar's range is that of the part
        // chosen for the active area.
        val selectedEffectPart: FacialEffectPart = when(activeArea.value) {
            FacialArea.FACE -> hairReshapeState.value
            FacialArea.EYES -> faceShapeState.value
            FacialArea.NOSE -> noseReshapeState.value
            FacialArea.EYE_BROWS -> slimFaceState.value
            FacialArea.LIPS -> normalFaceState.value
        }

        // The remembered handler of kind 0 routes progress into the controller. initValue is 0.5f
        // when the part's range starts below zero, for example minEffect -50, and 0f when
        // minEffect is 0 or more.
        ProgressSeekBarView(
            state = activeValue.value.toString(),
            progressBarState = activeValue.value,
            progressInfo = remember(stateHolder) { ProgressOrErrorHandler(stateHolder, 0) },
            needLoading = true,
            initValue = (if (selectedEffectPart.minEffect < 0) 0.5f else 0f),
            minEffect = selectedEffectPart.minEffect,
            maxEffect = selectedEffectPart.maxEffect,
            needTracking = true,
        )
    }
}
