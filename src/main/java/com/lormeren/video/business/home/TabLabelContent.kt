/*
 * Emits a tab's label text and its red dot, tagged "tabName" and "redDot". A ConstraintSet such as
 * TabRedDotConstraints can then position them by those ids. The label is styled according to
 * whether its index is the pager's current page.
 */
@file:OptIn(ExperimentalFoundationApi::class)

package com.lormeren.video.business.home

import androidx.compose.foundation.ExperimentalFoundationApi

import android.content.Context
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.layoutId

@Composable
private fun TabLabelContent(
    context: Context,
    tabType: ProjectTabType,
    tabIndex: Int,
    pagerState: PagerState
) {
    val tabLabel = context.getString(tabType.resKey)
    // Reading currentPage here makes the label recompose when the pager's current page changes.
    val isSelected = tabIndex == pagerState.currentPage
    // A selected tab is bold yellow and an unselected one is normal red. maxLines 1 keeps the
    // label to a single line.
    Text(
        text = tabLabel,
        modifier = Modifier.layoutId("tabName"),
        color = if (isSelected) colorWarningYellow else colorErrorRed,
        fontSize = 15.sp,
        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
        maxLines = 1
    )
    // The layoutId must match the id used with createRefFor, or the dot gets no constraints.
    RedDot(
        modifier = Modifier.layoutId("redDot")
    )
}
