/*
 * Builds a coroutine action that, on its first useful run, selects the tab whose feature id
 * matches the initial one and animates the pager to it.
 */
@file:OptIn(ExperimentalFoundationApi::class)

package com.lormeren.video.business.tutorials

import androidx.compose.foundation.ExperimentalFoundationApi

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

fun initialFeatureScrollAction(
    initialFeatureId: String?,
    scrollStateHolder: TutorialsStateHolder,
    selectPosition: MutableIntState,
    data: TutorialsStateHolder.TutorialTagState,
    pagerState: PagerState,
    initialFeaturePositioned: MutableState<Boolean>
): suspend (CoroutineScope) -> Unit {
    return {
        if (!initialFeaturePositioned.value) {
            val targetFeatureId = initialFeatureId
            if (!targetFeatureId.isNullOrBlank() && data.tabs.isNotEmpty()) {
                val targetIndex = data.tabs.indexOfFirst { tab ->
                    tab.featureId == targetFeatureId
                }
                if (targetIndex >= 0) {
                    scrollStateHolder.selectPosition = targetIndex
                    selectPosition.intValue = targetIndex
                    pagerState.animateScrollToPage(targetIndex)
                }
                // Set even when no tab matches, so a missing id is not retried; stays false while
                // the id is blank or tabs are empty, letting a later run try again.
                initialFeaturePositioned.value = true
            }
        }
    }
}
