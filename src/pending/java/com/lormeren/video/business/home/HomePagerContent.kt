/*
 * Provides the per-page content of a two-page pager: page 0 composes HomeScreen, page 1 composes
 * HomeContent, and any other index composes an empty group. Each page reads its inputs from the
 * states held by this instance during composition and forwards holders, navigator and callbacks as
 * they are. Callbacks built here are remembered in their own groups. They are rebuilt only when
 * the state holder they capture becomes a different instance, and those that capture only state
 * fields are created once.
 */
@file:OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)

package com.lormeren.video.business.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material3.ExperimentalMaterial3Api

import androidx.compose.foundation.layout.H_2
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.lormeren.video.business.album.AlbumMediaItem
import com.lormeren.video.business.album.AlbumStateHolder
import com.lormeren.video.business.subscription.SubscriptionStateHolder
import com.nordadex.androidx.navigation.fragment.FragmentNavigator
import java.util.LinkedList

/**
 * 水平分页内容配置类
 * 用于管理 HorizontalPager 的各页面内容
 */
class HomePagerContent(
    val homeScreenStateHolder: HomeScreenStateHolder,
    val albumStateHolder: AlbumStateHolder,
    val subscriptionStateHolder: SubscriptionStateHolder,
    val navigator: FragmentNavigator,
    val layoutState: H_2,
    val pagerState: PagerState,
    val onDismiss: () -> Unit,
    val onSelectAlbum: (AlbumMediaItem, String?) -> Unit,
    val onItemClick: (String) -> Unit,
    val onSearch: (String) -> Unit,
    val onHotPickClick: (HotPickItem) -> Unit,
    val projectStateHolder: HomeProjectStateHolder,
    val tabPagerState: PagerState,
    val hotPickStateHolder: HomeTabViewModel,
    val onProjectClick: (ProjectItem) -> Unit,
    val showEmptyState: MutableState<Boolean>,
    val projects: MutableState<List<*>>,
    val albums: MutableState<List<*>>,
    val recentProjects: State<LinkedList<ProjectItem>>,
    val isRefreshing: State<Boolean>,
    val selectedTab: MutableState<MainTabType>,
    val selectedProject: MutableState<ProjectItem?>,
    val sheetContent: MutableState<HomeSheetContentType?>,
    val sheetValue: MutableState<SheetValue>,
    val showSheet: MutableState<Boolean>
) : Function4<PagerScope, Int, Composer, Int, Unit> {
    override fun invoke(pagerScope: PagerScope, page: Int, composer: Composer, changed: Int) {
        val empty = Composer.Empty
        when (page) {
            FIRST_PAGE -> {
                // Each page index gets its own group key, so the two pages' remembered callbacks
                // occupy separate slots.
                composer.startReplaceableGroup(-1360772197)
                val shape = largeCornerShape
                val isEmpty = showEmptyState.value
                val isMainContentPhase = pagerState.j() == 0
                composer.startReplaceableGroup(371771401)
                // Remembered with no key, so the same HomeActionLambda over showEmptyState is
                // reused on every recomposition of this page slot.
                var categoryNameClickValue = composer.rememberedValue()
                if (categoryNameClickValue === empty) {
                    categoryNameClickValue = HomeActionLambda(showEmptyState, 0)
                    composer.updateRememberedValue(categoryNameClickValue)
                }
                val onCategoryNameClick = categoryNameClickValue as () -> Unit
                composer.endReplaceableGroup()

                // HomeScreen gets the empty flag and phase read above together with the holder,
                // navigator and callback fields.
                HomeScreen(
                    homeScreenStateHolder,
                    albumStateHolder,
                    subscriptionStateHolder,
                    navigator,
                    layoutState,
                    isEmpty,
                    isMainContentPhase,
                    onDismiss,
                    onSelectAlbum,
                    onItemClick,
                    onCategoryNameClick,
                    onSearch,
                    onHotPickClick,
                    composer,
                    0
                )
                composer.endReplaceableGroup()
            }

            SECOND_PAGE -> {
                composer.startReplaceableGroup(-1359619958)
                val largeCorners = largeCornerShape
                // Reading each state's value here subscribes this page to it. A change in
                // projects, albums, recent projects, the refresh flag or the selected tab
                // recomposes the second page and passes the new values down.
                val projectsValue = projects.value
                val albumsValue = albums.value
                val recentProjectsValue = recentProjects.value
                val isRefreshingValue = isRefreshing.value
                val selectedTabValue = selectedTab.value

                composer.startReplaceableGroup(371814802)
                // changedInstance compares by identity, so the category handler is rebuilt only
                // when a different hotPickStateHolder object arrives, not when its contents
                // change.
                val hotPickChanged = composer.changedInstance(hotPickStateHolder)
                var categoryClickValue = composer.rememberedValue()
                if (hotPickChanged || categoryClickValue === empty) {
                    categoryClickValue = HomeActionHandler(hotPickStateHolder, 0)
                    composer.updateRememberedValue(categoryClickValue)
                }
                val onCategoryClick = categoryClickValue as () -> Unit
                composer.endReplaceableGroup()

                composer.startReplaceableGroup(371803783)
                // This slot has no key besides the empty check, so the more-click handler over
                // selectedProject, sheetContent and sheetValue is created once and kept.
                var moreClickValue = composer.rememberedValue()
                if (moreClickValue === empty) {
                    moreClickValue = MoreActionClickHandler(selectedProject, sheetContent, sheetValue)
                    composer.updateRememberedValue(moreClickValue)
                }
                val onMoreClick = moreClickValue as (ProjectItem) -> Unit
                composer.endReplaceableGroup()

                composer.startReplaceableGroup(371818914)
                // Only projectStateHolder is a key here. sheetContent and sheetValue are captured,
                // but replacing them does not rebuild the action.
                val projectHolderChanged = composer.changedInstance(projectStateHolder)
                var batchModeValue = composer.rememberedValue()
                if (projectHolderChanged || batchModeValue === empty) {
                    batchModeValue = BatchModeChangeAction(sheetContent, sheetValue, projectStateHolder)
                    composer.updateRememberedValue(batchModeValue)
                }
                val onBatchModeChange = batchModeValue as (Boolean) -> Unit
                composer.endReplaceableGroup()

                composer.startReplaceableGroup(371836746)
                var openSheetValue = composer.rememberedValue()
                if (openSheetValue === empty) {
                    // Created once. The onOpenSheetRequested callback passed to HomeContent
                    // captures showSheet.
                    openSheetValue = SetTrueStateAction(showSheet, 0)
                    composer.updateRememberedValue(openSheetValue)
                }
                val onOpenSheetRequested = openSheetValue as () -> Unit
                composer.endReplaceableGroup()

                HomeContent(
                    navigator,
                    subscriptionStateHolder,
                    projectStateHolder,
                    projectsValue,
                    albumsValue,
                    recentProjectsValue,
                    layoutState,
                    isRefreshingValue,
                    selectedTabValue,
                    tabPagerState,
                    onCategoryClick,
                    onMoreClick,
                    onProjectClick,
                    onBatchModeChange,
                    onOpenSheetRequested,
                    composer,
                    0
                )
                composer.endReplaceableGroup()
            }

            else -> {
                // Any page other than 0 or 1 composes an empty group and shows nothing; for
                // example, page 2 falls here.
                composer.startReplaceableGroup(-1357813681)
                composer.endReplaceableGroup()
            }
        }
    }

    companion object {
        /**
         * These values are compared directly with the page index the pager passes in, so page 0 is
         * HomeScreen and page 1 is HomeContent.
         */
        private const val FIRST_PAGE = 0
        private const val SECOND_PAGE = 1
    }
}
