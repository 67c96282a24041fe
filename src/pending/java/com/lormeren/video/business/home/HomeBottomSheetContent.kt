/*
 * Builds the body of the home bottom sheet: a black, full-size column holding a section pager
 * above the bottom navigation bar, followed by an empty-state placeholder and the all-features
 * overlay. The instance holds every state and callback the sections need and hands them through to
 * HomePagerContent for each page. The pager cannot be swiped, so sections change only through the
 * navigation bar, whose tab taps go to projectStateHolder.onTabSelected together with the shared
 * coroutine scope. Some MutableState fields are written both inside the pages and here; for
 * example, dismissing the overlay sets showEmptyState to false.
 */
package com.lormeren.video.business.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.lormeren.video.business.album.AlbumMediaItem
import com.lormeren.video.business.album.AlbumStateHolder
import com.lormeren.video.business.subscription.SubscriptionStateHolder
import com.lormeren.video.data.repository.FeatureRepository
import com.nordadex.androidx.navigation.fragment.FragmentNavigator
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope

/**
 * Content of HomeBottomSheet.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
class HomeBottomSheetContent(
    val screenStateHolder: HomeScreenStateHolder,
    val onSectionSelect: (String) -> Unit,
    val sectionPagerState: PagerState,
    val sheetContentState: HomeSheetContentState,
    val sheetVisibleState: State<Boolean>,
    val projectStateHolder: HomeProjectStateHolder,
    val coroutineScope: CoroutineScope,
    val albumStateHolder: AlbumStateHolder,
    val subscriptionStateHolder: SubscriptionStateHolder,
    val navController: FragmentNavigator,
    val onDismiss: () -> Unit,
    val onAlbumSelected: (AlbumMediaItem, String) -> Unit,
    val onCategorySelect: (String) -> Unit,
    val onHotPickClick: (HotPickItem) -> Unit,
    val bannerPagerState: PagerState,
    val onProjectAction: (ProjectItem) -> Unit,
    val showEmptyState: MutableState<Boolean>,
    val selectedTabState: MutableState<Boolean>,
    val selectedItemState: MutableState<ProjectItem?>,
    val pendingProjects: State<LinkedList<ProjectItem>>,
    val isDeleteDialogVisible: State<Boolean>,
    val selectedProjectState: MutableState<ProjectItem?>,
    val selectedProject: MutableState<ProjectItem?>,
    val sheetContentType: MutableState<HomeSheetContentType>,
    val sheetValueState: MutableState<SheetValue>,
    val isSheetAnimating: MutableState<Boolean>,
    val isLoading: State<Boolean>,
    val isFeatureEnabled: MutableState<Boolean>,
    val featureListState: State<List<FeatureRepository.Feature>>
) {
    // columnScope is only passed on to the placeholder, while padding is both applied here and
    // handed to the children.
    @Composable
    operator fun invoke(
        columnScope: ColumnScope,
        padding: PaddingValues
    ) {
        // Only the bottom inset is applied to the column. For example, a 56 dp bottom padding
        // makes the navigation bar end 56 dp above the sheet's bottom edge; the top and side
        // padding are left to the children that receive padding.
        val totalBottomInsets = padding.calculateBottomPadding()

        // The black background fills the full area, including the padded strip below the
        // navigation bar.
        Column(
            modifier = Modifier
                .fillMaxSize(1f)
                .background(Color.Black)
                .padding(
                    bottom = totalBottomInsets,
                )
        ) {
            // With swiping turned off, only onTabSelected can move between sections.
            // beyondBoundsPageCount of 2 keeps up to two sections on each side of the current one
            // composed, and weight(1f) gives the pager all the height that the navigation bar
            // leaves.
            HorizontalPager(
                state = sectionPagerState,
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .weight(1f),
                beyondBoundsPageCount = 2,
                userScrollEnabled = false
            ) { sectionIndex ->
                HomePagerContent(
                    sectionIndex = sectionIndex,
                    screenStateHolder = screenStateHolder,
                    albumStateHolder = albumStateHolder,
                    subscriptionStateHolder = subscriptionStateHolder,
                    navController = navController,
                    bottomSheetScaffoldPadding = padding,
                    sectionPagerState = sectionPagerState,
                    onDismiss = onDismiss,
                    onAlbumSelected = onAlbumSelected,
                    onCategorySelect = onCategorySelect,
                    onHotPickClick = onHotPickClick,
                    bannerPagerState = bannerPagerState,
                    projectStateHolder = projectStateHolder,
                    onProjectAction = onProjectAction,
                    onSectionSelect = onSectionSelect,
                    showEmptyState = showEmptyState,
                    sheetContentState = sheetContentState,
                    selectedTabState = selectedTabState,
                    selectedItemState = selectedItemState,
                    pendingProjects = pendingProjects,
                    isDeleteDialogVisible = isDeleteDialogVisible,
                    selectedProjectState = selectedProjectState,
                    selectedProject = selectedProject,
                    sheetContentType = sheetContentType,
                    sheetValueState = sheetValueState,
                    isSheetAnimating = isSheetAnimating
                )
            }

            // Tab clicks are enabled according to isLoading, and the message red dot follows
            // isFeatureEnabled. The home click passes the sheet's current visibility, so the
            // content state can act differently depending on whether the sheet is shown.
            AirVidHomeBottomNavigationBar(
                selectedTabIndex = sectionPagerState.j(),
                selectedTabClickEnabled = isLoading.value,
                showRedDotOnMessage = isFeatureEnabled.value,
                onMessageClick = {
                    sheetContentState.onMessageClick()
                },
                onHomeClick = {
                    sheetContentState.onHomeClick(sheetVisibleState.value)
                },
                onTabSelected = { page ->
                    projectStateHolder.onTabSelected(page, sectionPagerState, coroutineScope)
                },
            )
        }

        // The placeholder's visibility is driven by sheetVisibleState, not by the showEmptyState
        // field.
        EmptyStatePlaceholder(
            columnScope = columnScope,
            bottomSheetScaffoldPadding = padding,
            showEmptyState = sheetVisibleState.value,
        )

        // Drawn last, so it sits on top of the column wherever they overlap. It is shown while
        // showEmptyState is true and hidden on the next recomposition after onDismiss clears it.
        // Red-dot events are forwarded together with onSectionSelect.
        AllFeatureUI(
            showSheetContent = showEmptyState.value,
            bottomSheetScaffoldPadding = padding,
            featureList = featureListState.value,
            onDismiss = { showEmptyState.value = false },
            onFeatureRedDotShown = { feature, index ->
                screenStateHolder.onFeatureRedDotShown(feature, index, onSectionSelect)
            }
        )
    }
}
