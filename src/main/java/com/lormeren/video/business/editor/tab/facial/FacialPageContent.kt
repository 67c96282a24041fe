/*
 * Adapts the facial page's inputs to a composable that takes PaddingValues, wrapping the page body
 * in the app theme; the opt-in covers the experimental foundation API that PagerState comes from.
 * Every constructor value goes to FaceTunePageBody unchanged, with the padding first. The
 * selection, effect and progress values stay State objects, so they are read inside the body
 * rather than here.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package com.lormeren.video.business.editor.tab.facial

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.theme.ThemeProvider
import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import com.lormeren.video.business.facetune.FacialArea
import com.lormeren.video.business.facetune.FacialEffectPart

class FacialPageContent(
    private val onBackClick: () -> Unit,
    private val onConfirmClick: () -> Unit,
    private val scrollState: ScrollState,
    private val stateHolder: BaseEditStudioStateHolder,
    private val areas: List<FacialArea>,
    private val selectedArea: State<FacialArea>,
    private val pagerState: PagerState,
    private val selectedEffect: State<FacialEffectPart>,
    private val smoothEffect: State<FacialEffectPart>,
    private val whitenEffect: State<FacialEffectPart>,
    private val blemishEffect: State<FacialEffectPart>,
    private val toneEffect: State<FacialEffectPart>,
    private val progressValue: State<Int>,
) : @Composable
    (PaddingValues) -> Unit {

    @Composable
    override fun invoke(padding: PaddingValues) {
        ThemeProvider.provideTheme {
            // Arguments are positional, so their order must match FaceTunePageBody's parameters;
            // the five effect states share one type, so swapping two of them would still compile.
            FaceTunePageBody(
                padding, onBackClick, onConfirmClick,
                scrollState, stateHolder, areas, selectedArea, pagerState,
                selectedEffect, smoothEffect, whitenEffect,
                blemishEffect, toneEffect, progressValue
            )
        }
    }
}
