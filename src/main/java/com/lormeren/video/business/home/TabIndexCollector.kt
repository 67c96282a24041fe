/*
 * Keeps the holder's target tab index in step with pager pages, logging a tab click whenever a
 * page differs from the stored target.
 */
package com.lormeren.video.business.home

import kotlinx.coroutines.flow.FlowCollector

/**
 * Composable 上下文中的 payload：本体是 [FlowCollector]，
 * snapshotFlow { pagerState.currentPage } 的收集使用的即本类。
 */
class TabIndexCollector(
    private val holder: HomeProjectStateHolder,
    private val homeTabViewModel: HomeTabViewModel
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (value != holder.currentTargetTabIndex.value) {
            // Page 0 is logged as ONGOING, and any other index as COMPLETED.
            holder.analyticsTabClick(
                homeTabViewModel.tabEnterType,
                if (value == 0) HomeProjectStateHolder.TabType.ONGOING else HomeProjectStateHolder.TabType.COMPLETED
            )
            // Later changes are therefore logged as DIRECT unless tabEnterType is changed again.
            homeTabViewModel.tabEnterType = HomeProjectStateHolder.TabEnterType.DIRECT
        }
        holder.currentTargetTabIndex.value = value
    }
}
