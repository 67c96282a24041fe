/*
 * Builds the home screen as a Compose tree. A main pager has two pages, the feature page and the
 * projects page. Below it sit a bottom navigation bar, a shared bottom sheet and a set of dialogs.
 * Data comes in from the state holders as flows collected into Compose state. Taps either call
 * holder methods or flip local flags, and those flags decide which sheet content or dialog is
 * shown. The pagers never drive the tab choice themselves: selectedTab in HomeTabViewModel is the
 * single source, and effects copy it onto the pagers. The sheet is described by two states, its
 * value and its content type, which the handlers set together so that the colour, shape and
 * content match.
 */
@file:OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)

package com.lormeren.video.business.home

import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationEndReason
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.repeatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.List
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.ConstraintSetScope
import androidx.core.view.drawToBitmap
import com.lormeren.video.business.bodytune.BodyTuneSwitchFunction0
import com.lormeren.video.business.facetune.FaceTuneActionRouter
import com.lormeren.video.business.facetune.FaceTuneCancelAction
import com.lormeren.video.business.ralmevel.SelectFormatBottomSheet
import com.lormeren.video.business.album.AlbumStateHolder
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.subscription.SubscriptionStateHolder
import com.lormeren.video.business.settings.SettingsScreen
import com.lormeren.video.business.task.MultiTaskStateHolder
import com.lormeren.video.composable.AppBottomSheetScaffold
import com.lormeren.video.composable.AppDialog
import widget.AppText
import com.lormeren.video.composable.HorizontalSpace
import iconfont.IconFont
import com.lormeren.video.composable.LocalFragment
import com.lormeren.video.composable.SelectCheckBox
import spacing.VerticalSpace
import com.lormeren.video.composable.coloredShadow
import com.lormeren.video.composable.innerBorder
import com.lormeren.video.data.repository.FeatureRepository
import com.lormeren.video.dialog.AlertDialogStyle
import com.lormeren.video.dialog.AppAlertDialog
import com.lormeren.video.dialog.CancelableProgress
import com.lormeren.video.dialog.LoadingDialog
import com.lormeren.video.dialog.PermissionRationaleDialog
import com.lormeren.video.extension.noRipperClick
import com.lormeren.video.extension.toNonScaledSp
import com.lormeren.video.project.multitasking.MultiTaskState
import theme.AppTheme
import com.lormeren.video.utils.toStringId
import com.nordadex.androidx.navigation.fragment.FragmentNavigator
import com.nordadex.androidx.permission.core.Permission
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.compose.koinViewModel
import java.util.LinkedList

/** The project pager shows one page per tab type, in declaration order. */
private val projectTabTypes = ProjectTabType.values().toList()

/**
 * These colours and shapes are shared by ConfirmDialog, RenameProjectDialog and
 * DialogActionButton, so both dialogs keep the same card look.
 */
private val DialogContainerColor = Color(0xFF14161A)
private val DialogMessageColor = Color(0xFF767980)
private val DialogCancelButtonColor = Color(0xFF303237)
private val DialogConfirmButtonColor = Color(0xFFE03241)
private val DialogShape = RoundedCornerShape(28.dp)
/**
 * A 999.dp radius is larger than any button here. RoundedCornerShape clamps each corner to half
 * the shorter side, so a 44dp button becomes a full pill with 22dp ends.
 */
private val DialogButtonShape = RoundedCornerShape(999.dp)
/**
 * Only HomeBlackColor is read in the code shown, as the background of HomeProjectPage.
 */
private val HomeBlackColor = Color(0xFF000000)
private val HomeLightBackgroundColor = Color(0xFFF3F5FA)
private val HomeAccentRedColor = Color(0xFFFA4F41)
/**
 * The sheet colour and shape are picked in AirVidMainScreenView when the content type is
 * BATCH_TOOL_BAR. The hint and delete colours are used inside ProjectBatchToolBar.
 */
private val BatchSheetColor = Color(0xFF14161A)
private val BatchSheetShape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp)
private val BatchHintTextColor = Color(0xFFBDC0C6)
private val BatchDeleteColor = Color(0xFFFA4F41)
private val BatchDeleteShape = RoundedCornerShape(999.dp)
/**
 * These are used when the sheet shows ProjectMoreActionSheet. The delete colour marks the last,
 * destructive button.
 */
private val MoreActionSheetColor = Color(0xFF14161A)
private val MoreActionSheetShape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp)
private val MoreActionButtonColor = Color(0xFF303237)
private val MoreActionDeleteColor = Color(0xFFE03241)
private val MoreActionButtonShape = RoundedCornerShape(999.dp)
/**
 * Alpha 0xB2 is 178 of 255, about 70 percent. This black scrim darkens the screen snapshot behind
 * the feature grid so that white labels stay readable.
 */
private val FeatureScrimColor = Color(0xB2000000)
/**
 * The icon discs use white at 8 percent alpha. The icon glyphs and labels use white at 75 percent.
 */
private val FeatureIconBackground = Color.White.copy(alpha = 0.08f)
private val FeatureIconTint = Color.White.copy(alpha = 0.75f)
private val FeatureLabelColor = Color.White.copy(alpha = 0.75f)
/**
 * Only the top corners are rounded, at 28dp; the bottom corners stay square. Every layer of the
 * bar uses this same shape: both shadows, the clip and the inner border.
 */
private val BottomBarShape = RoundedCornerShape(28.dp, 28.dp, 0.dp, 0.dp)

// Shared layout of a bottom navigation tab: icon centered, red dot at its top end
private val TabItemConstraints: ConstraintSetScope.() -> Unit = {
    val icon = createRefFor("icon")
    val dot = createRefFor("dot")
    constrain(icon) {
        // Linking all four sides to the parent centres the icon in the tab cell, whatever the
        // cell's width.
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
    constrain(dot) {
        // The dot's top edge lines up with the icon's top edge and its start with the icon's end.
        // The dot therefore sits just outside the icon's right edge and does not cover the glyph.
        top.linkTo(icon.top)
        start.linkTo(icon.end)
    }
}

/**
 * Bottom navigation bar of the home screen. The project tab icon pulses when [projectAnimatorState] is set.
 */
@Composable
fun AirVidHomeBottomNavigationBar(
    selectedTabIndex: Int,
    projectAnimatorState: Boolean,
    hasNewProject: Boolean,
    onProjectAnimatorFinish: () -> Unit,
    onProjectTabClick: () -> Unit,
    onTabClick: (Int) -> Unit,
) {
    // The effect below is keyed on this value. Each change cancels any running pulse and starts
    // over, and the body reads the newest value after its delay.
    val currentProjectAnimatorState by rememberUpdatedState(projectAnimatorState)
    // This is the scale factor of the project tab icon. It rests at 1 and pulses up to 1.25.
    val scale = remember { Animatable(1f) }
    LaunchedEffect(currentProjectAnimatorState) {
        runCatching {
            // The bounds clamp the animated value to 1 through 1.25. The target below equals the
            // upper bound, so the pulse never grows past it.
            scale.updateBounds(1f, 1.25f)
            // The pulse waits 300 ms first. If the flag turns false within that window, the check
            // below skips the animation.
            delay(300)
            if (currentProjectAnimatorState) {
                // repeatable(2, tween(300), Reverse) runs two 300 ms passes, the first towards
                // 1.25 and the second back. After the delay this takes about 600 ms in all.
                val result = scale.animateTo(
                    1.25f,
                    repeatable(2, tween(300), RepeatMode.Reverse),
                )
                // Either a normal finish or a clamp at the bound counts as a completed pulse. Only
                // then does the icon snap back to 1 and the caller hear of it. The caller clears
                // the flag in HomeTabViewModel, and that restarts this effect with a false value,
                // which does nothing.
                val endReason = result.endReason
                if (endReason == AnimationEndReason.Finished || endReason == AnimationEndReason.BoundReached) {
                    scale.snapTo(1f)
                    onProjectAnimatorFinish()
                }
            }
        }.onFailure {
            // runCatching catches any throwable from the block, including an interrupted
            // animation. The scale is forced back to its resting size so the icon is not left
            // enlarged.
            scale.snapTo(1f)
        }
    }
    // The modifier order matters. Both coloured shadows come before clip, so they draw outside the
    // rounded outline. The background and the inner border come after clip, so they stay inside
    // it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .coloredShadow(32.dp, Color.Black.copy(alpha = 0.18f), BottomBarShape)
            .coloredShadow(2.dp, Color.Black.copy(alpha = 0.04f), BottomBarShape)
            .clip(BottomBarShape)
            .background(Color(0xFF14161A))
            .innerBorder(BottomBarShape, Color.White.copy(alpha = 0.08f), 1.dp, 1.dp),
        contentAlignment = Alignment.Center,
    ) {
        app.theme.AppTheme.applyTheme {
            // The row is pinned to the top of the bar with an 8dp top inset. The two tab cells
            // each take weight 1 with a 16dp gap, so they split the width equally.
            Row(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // This is the home tab, index 0. A tap hands index 0 to onTabClick, which the
                // caller maps to MainTabType.values()[0]. The icon is full white while selected
                // and half transparent otherwise.
                ConstraintLayout(
                    constraintSet = ConstraintSet(TabItemConstraints),
                    modifier = Modifier
                        .weight(1f)
                        .noRipperClick { onTabClick(0) },
                ) {
                    Icon(
                        imageVector = Icons.Filled.Home,
                        contentDescription = null,
                        tint = if (selectedTabIndex == 0) Color.White else Color.White.copy(alpha = 0.5f),
                        modifier = Modifier
                            .layoutId("icon")
                            .size(24.dp),
                    )
                }
                // This is the project tab, index 1. Only this icon carries the pulse scale, and
                // only this cell can show the new-project dot.
                ConstraintLayout(
                    constraintSet = ConstraintSet(TabItemConstraints),
                    modifier = Modifier
                        .weight(1f)
                        // Selects the project tab unless it already is (the index maps straight to
                        // MainTabType.values()), then runs onProjectTabClick on every tap.
                        .noRipperClick(onClick = OneCallbackThenAction(selectedTabIndex, onProjectTabClick, onTabClick) as () -> Unit),
                ) {
                    // scale.value is read during composition, so each animation frame recomposes
                    // this icon with the new scale.
                    Icon(
                        imageVector = Icons.Filled.List,
                        contentDescription = null,
                        tint = if (selectedTabIndex == 1) Color.White else Color.White.copy(alpha = 0.5f),
                        modifier = Modifier
                            .layoutId("icon")
                            .size(24.dp)
                            .scale(scale.value),
                    )
                    // The caller sets hasNewProject when any project row has isShowRedDot. The dot
                    // uses the "dot" constraints, which place it beside the icon.
                    if (hasNewProject) {
                        RedDot(modifier = Modifier.layoutId("dot"))
                    }
                }
            }
        }
    }
}

/**
 * Assembles the home screen. It collects the holders' flows, keeps the local flags for the sheet
 * and the dialogs, and wires every tap to a holder call or a flag change. selectedProjectItem is
 * shared by the more-action sheet, the rename dialog and the delete dialog. It is set when the
 * "more" button of a row is tapped, and those dialogs act on it later. If it is null, the rename
 * and delete confirms do nothing but close the dialog.
 */
@Composable
fun AirVidMainScreenView(
    homeScreenStateHolder: HomeScreenStateHolder,
    albumStateHolder: AlbumStateHolder,
    subStateHolder: SubscriptionStateHolder,
    taskStateHolder: MultiTaskStateHolder?,
    mainShareStateHolder: HomeTabViewModel,
    homeProjectStateHolder: HomeProjectStateHolder,
    navController: FragmentNavigator,
    onAlbumPermissionRequest: () -> Unit,
    onAnalyticsAlbumClick: (Int, String) -> Unit,
    onInvokeMethodByFeatureId: (String) -> Unit,
    onItemClick: (HomeProjectItemData) -> Unit,
    // HomeScreen hands a banner's jump link and a hot pick item to these two.
    onBannerClick: ((String) -> Unit)?,
    onTemplateClick: ((HotPickItem) -> Unit)?,
) {
    val showPermissionRationales by homeScreenStateHolder.showPermissionRationales.collectAsState()
    val isLoading by homeScreenStateHolder.isLoading.collectAsState()
    val allValidFeatureList by homeScreenStateHolder.allValidFeatureList.collectAsState()
    // This flow is collected with an explicit initial value of false, so the dialog stays hidden
    // until the flow emits.
    val isShowResSourceLostDialog by homeProjectStateHolder.isShowResSourceLostDialog.collectAsState(false)
    val projectAnimatorState by mainShareStateHolder.projectAnimatorState.collectAsState()
    // The State object itself is kept, not just its delegated value, because StateFlowResetAction
    // is handed this State when the project tab is tapped.
    val showProjectTipState = mainShareStateHolder.showProjectTip.collectAsState()
    val showProjectTip by showProjectTipState
    // The State object is kept so that syncMainTabWithPagers can read the current tab itself, not
    // a copy captured when the effect started.
    val selectedTabState = mainShareStateHolder.selectedTab.collectAsState()
    val selectedTab by selectedTabState
    val ongoingList by homeProjectStateHolder.ongoingList.collectAsState()
    val completedList by homeProjectStateHolder.completedList.collectAsState()
    val selectedDataList by homeProjectStateHolder.selectedDataList.collectAsState()
    var showRenameDialog by remember { mutableStateOf(false) }
    var showDeleteDialog by remember { mutableStateOf(false) }
    var showTaskLimitDialog by remember { mutableStateOf(false) }
    // This is kept as a MutableState so that ExitBatchModeAction can close the batch delete dialog
    // from outside this function.
    val showBatchDeleteDialogState = remember { mutableStateOf(false) }
    var showBatchDeleteDialog by showBatchDeleteDialogState
    val projectUIDataList by homeProjectStateHolder.projectUIDataList.collectAsState()
    // The flag is recomputed only when a new list instance arrives. Any row with isShowRedDot
    // makes it true, and an empty list gives false.
    val hasNewProject by remember(projectUIDataList) {
        mutableStateOf(projectUIDataList.any { it.isShowRedDot })
    }
    val context = LocalContext.current
    // The projects pager has one page per entry of projectTabTypes. A page index indexes that list
    // directly, as ProjectBatchToolBar and HomeProjectPage do.
    val projectPagerState = rememberPagerState { projectTabTypes.size }
    // User swiping is off on the main pager. The page follows selectedTab only, through the
    // syncMainTabWithPagers effect below.
    val mainPagerState = rememberPagerState { MainTabType.values().size }
    val scope = rememberCoroutineScope()
    var showAllFeature by remember { mutableStateOf(false) }
    var selectedProjectItem by remember { mutableStateOf<HomeProjectItemData?>(null) }
    // Both sheet states are held as MutableState objects so that DuplicateProjectAction,
    // BatchModeChangeAction and ExitBatchModeAction can write them. Local handlers read them
    // through the delegated vars below.
    val sheetValueState = remember { mutableStateOf(SheetValue.Hidden) }
    var sheetValue by sheetValueState
    val sheetContentTypeState = remember { mutableStateOf(HomeSheetContentType.None) }
    var sheetContentType by sheetContentTypeState
    val isBatchModel by homeProjectStateHolder.isBatchModel.collectAsState()

    // Back is intercepted only while the sheet or the feature panel is open; otherwise it passes
    // to other handlers. An open sheet is closed first, and closing the batch toolbar also leaves
    // batch mode. The feature panel is closed only when no sheet is up, so one press closes one
    // layer.
    BackHandler(enabled = showAllFeature || sheetValue != SheetValue.Hidden) {
        if (sheetValue != SheetValue.Hidden) {
            if (sheetContentType == HomeSheetContentType.BATCH_TOOL_BAR) homeProjectStateHolder.setBatchModel(false)
            sheetValue = SheetValue.Hidden
            sheetContentType = HomeSheetContentType.None
        } else {
            showAllFeature = false
        }
    }

    // The effect restarts on each change of selectedTab. Resetting the tab to None inside it
    // restarts it once more, with None, which leaves the pages alone.
    LaunchedEffect(selectedTab) {
        // Jumps without animation: HOME to the feature page (page 0), then back to None; the projects
        // tabs to the project page (page 1) and its pager to the tab they name, then back to None;
        // None, the start value, leaves the pages as they are.
        syncMainTabWithPagers(mainPagerState, mainShareStateHolder, projectPagerState, homeProjectStateHolder, selectedTabState)
        initTabTypeEffect(selectedTab, projectPagerState) { mainShareStateHolder.selectTab(MainTabType.None) }
    }

    // Each page the projects pager lands on is reported as a tab click with the pending enter type.
    LaunchedEffect(projectPagerState) { collectTabIndex(projectPagerState, homeProjectStateHolder, mainShareStateHolder) }

    // When both lists become empty in batch mode, for example after a batch delete, batch mode is
    // left and the sheet is hidden. The toolbar would otherwise stay up with nothing to select.
    LaunchedEffect(ongoingList, completedList) {
        if (isBatchModel && ongoingList.isEmpty() && completedList.isEmpty()) {
            homeProjectStateHolder.setBatchModel(false)
            sheetValue = SheetValue.Hidden
        }
    }

    val fragment = LocalFragment.current
    // The sheet's colour and shape follow its content type. MORE_ACTION and BATCH_TOOL_BAR use
    // their own constants. None falls back to a grey container with 16dp top corners.
    val containerColor = when (sheetContentType) {
        HomeSheetContentType.MORE_ACTION -> MoreActionSheetColor
        HomeSheetContentType.BATCH_TOOL_BAR -> BatchSheetColor
        else -> Color(0xFF32323D)
    }
    val sheetShape: Shape = when (sheetContentType) {
        HomeSheetContentType.MORE_ACTION -> MoreActionSheetShape
        HomeSheetContentType.BATCH_TOOL_BAR -> BatchSheetShape
        else -> RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
    }

    // Sheet gestures are switched off for the batch toolbar, so it cannot be dragged away. That
    // sheet closes only through back, the empty-list effect or the batch actions. Swiping or an
    // outside tap on other content only hides the sheet and leaves the content type as it was.
    HomeBottomSheet(
        sheetValue = sheetValue,
        onDismiss = { sheetValue = SheetValue.Hidden },
        sheetGesturesEnabled = sheetContentType != HomeSheetContentType.BATCH_TOOL_BAR,
        containerColor = containerColor,
        shape = sheetShape,
        sheetContent = {
            when (sheetContentType) {
                // Retry, delete and rename each hide the sheet first. Delete and rename then open
                // their dialogs, which act on selectedProjectItem. The duplicate action receives
                // sheetValueState and is remembered per holder and context, so it keeps one
                // identity across recompositions.
                HomeSheetContentType.MORE_ACTION -> ProjectMoreActionSheet(
                    item = selectedProjectItem,
                    onRetry = { item ->
                        sheetValue = SheetValue.Hidden
                        homeProjectStateHolder.retry(item)
                    },
                    onDelete = {
                        sheetValue = SheetValue.Hidden
                        showDeleteDialog = true
                    },
                    onRename = {
                        sheetValue = SheetValue.Hidden
                        showRenameDialog = true
                    },
                    onDuplicate = remember(homeProjectStateHolder, context) { DuplicateProjectAction(homeProjectStateHolder, context, sheetValueState) },
                )

                // The toolbar gets both lists and the pager state so that its select-all box can
                // judge against the tab on screen only.
                HomeSheetContentType.BATCH_TOOL_BAR -> ProjectBatchToolBar(
                    holder = homeProjectStateHolder,
                    pagerState = projectPagerState,
                    ongoingList = ongoingList,
                    completedList = completedList,
                    selectedList = selectedDataList,
                    onDelete = { showBatchDeleteDialog = true },
                    onExitBatch = { homeProjectStateHolder.setBatchModel(false) },
                )

                else -> Unit
            }
        },
        content = { padding ->
            HorizontalPager(
                state = mainPagerState,
                modifier = Modifier.fillMaxSize(),
                userScrollEnabled = false,
            ) { page ->
                if (page == 0) {
                    // Page 0 is the feature page. Its two callbacks only raise local flags: one
                    // opens the all-features panel and the other opens the task limit dialog.
                    HomeFeaturePage(
                        homeScreenStateHolder = homeScreenStateHolder,
                        albumStateHolder = albumStateHolder,
                        subStateHolder = subStateHolder,
                        navController = navController,
                        contentPadding = padding,
                        onAlbumPermissionRequest = onAlbumPermissionRequest,
                        onAnalyticsAlbumClick = onAnalyticsAlbumClick,
                        onInvokeMethodByFeatureId = onInvokeMethodByFeatureId,
                        onBannerClick = onBannerClick,
                        onTemplateClick = onTemplateClick,
                        onShowAllFeature = { showAllFeature = true },
                        onTaskLimit = { showTaskLimitDialog = true },
                    )
                } else {
                    // Page 1 is the projects page. Its "more" callback stores the tapped item,
                    // switches the sheet to MORE_ACTION and expands it, all in the same event. The
                    // sheet therefore appears with matching content, colour and shape.
                    HomeProjectPage(
                        homeProjectStateHolder = homeProjectStateHolder,
                        pagerState = projectPagerState,
                        contentPadding = padding,
                        ongoingList = ongoingList,
                        completedList = completedList,
                        selectedDataList = selectedDataList,
                        isBatchModel = isBatchModel,
                        onItemClick = onItemClick,
                        onMoreClick = { item ->
                            selectedProjectItem = item
                            sheetContentType = HomeSheetContentType.MORE_ACTION
                            sheetValue = SheetValue.Expanded
                        },
                        onBatchModelChange = remember(homeProjectStateHolder) { BatchModeChangeAction(sheetContentTypeState, sheetValueState, homeProjectStateHolder) as (Boolean) -> Unit },
                    )
                }
            }
            AirVidHomeBottomNavigationBar(
                selectedTabIndex = mainPagerState.currentPage,
                projectAnimatorState = projectAnimatorState,
                hasNewProject = hasNewProject,
                onProjectAnimatorFinish = { mainShareStateHolder.onProjectAnimatorFinish() },
                // A tap on the project tab hides its tip.
                onProjectTabClick = {
                    StateFlowResetAction(mainShareStateHolder, showProjectTipState).invoke()
                    // A tap on the already selected project tab scrolls its pager back to the first tab.
                    if (mainPagerState.currentPage == 1) scope.launch { projectPagerState.animateScrollToPage(0) }
                },
                onTabClick = { index -> mainShareStateHolder.selectTab(MainTabType.values()[index]) },
            )
            ProjectTabTip(contentPadding = padding, show = showProjectTip)
            AllFeatureUI(
                isShow = showAllFeature,
                contentPadding = padding,
                features = allValidFeatureList,
                onShowChange = { showAllFeature = it },
                onFeatureClick = QuickFunctionClickHandler(homeScreenStateHolder) { featureId ->
                    showAllFeature = false
                    // The panel is closed before the feature bound to this id runs, so a feature
                    // that opens a new screen does not leave the panel visible behind it.
                    onInvokeMethodByFeatureId(featureId)
                },
            )
        },
    )

    // A blocking loading dialog covers the whole screen while the home holder reports loading.
    if (isLoading) {
        LoadingDialog()
    }

    // This explains why the two external-storage permissions are needed. Its dismissal is
    // delegated to a handler built from the home holder.
    if (showPermissionRationales) {
        PermissionRationaleDialog(
            permissions = arrayOf(Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE),
            onDismiss = BodyTuneSwitchFunction0(homeScreenStateHolder, 1) as () -> Unit,
        )
    }

    // The dialog is composed on every pass but draws only while showRenameDialog is set. The
    // initial name falls back to an empty string when no project is selected.
    RenameProjectDialog(
        name = selectedProjectItem?.title ?: "",
        show = showRenameDialog,
        onConfirm = { newName ->
            selectedProjectItem?.let { homeProjectStateHolder.renameProject(it, newName) }
            showRenameDialog = false
        },
        onDismiss = { showRenameDialog = false },
    )

    // The message is formatted with the selected project's title, or an empty string when none is
    // selected. Confirm deletes that project, if any, and closes the dialog in every case.
    DeleteProjectDialog(
        show = showDeleteDialog,
        message = context.getString(2131888133, selectedProjectItem?.title ?: ""),
        onConfirm = {
            selectedProjectItem?.let { homeProjectStateHolder.deleteProject(it) }
            showDeleteDialog = false
        },
        onDismiss = { showDeleteDialog = false },
    )

    // Confirm is the only way this dialog clears its flag.
    TaskLimitDialog(
        show = showTaskLimitDialog,
        onConfirm = { showTaskLimitDialog = false },
    )

    // The confirm leaves batch mode, deletes the selection, then hides the batch toolbar and this dialog.
    BatchDeleteDialog(
        show = showBatchDeleteDialog,
        onConfirm = remember(homeProjectStateHolder) { ExitBatchModeAction(sheetValueState, showBatchDeleteDialogState, homeProjectStateHolder) as () -> Unit },
        onDismiss = { showBatchDeleteDialog = false },
    )

    // The visibility flag lives in the project holder, not in local state. Confirm writes false
    // back to the holder, and the holder's flow then hides the dialog.
    ResSourceLostDialog(
        show = isShowResSourceLostDialog,
        onConfirm = { homeProjectStateHolder.updateResSourceLostDialogState(false) },
    )
}

/**
 * Wraps ConfirmDialog with fixed title and body resources. Confirm is passed straight through and
 * decides what the batch delete does.
 */
@Composable
fun BatchDeleteDialog(show: Boolean, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    ConfirmDialog(
        show = show,
        title = stringResource(2131888124),
        content = stringResource(2131887138),
        onConfirm = onConfirm,
        onDismiss = onDismiss,
    )
}

/**
 * Full screen panel listing all features over a blurred snapshot of the screen.
 */
@Composable
fun AllFeatureUI(
    isShow: Boolean,
    contentPadding: PaddingValues,
    features: List<FeatureRepository.Feature>,
    onShowChange: (Boolean) -> Unit,
    onFeatureClick: (Int, FeatureRepository.Feature) -> Unit,
) {
    // The host view is captured here so that its current frame can be drawn into a bitmap for the
    // panel's backdrop.
    val view = LocalView.current
    val currentIsShow by rememberUpdatedState(isShow)
    // isInit turns true after the first snapshot pass. Later hide events then skip the capture.
    // Every opening takes a fresh snapshot, and so does the first composition even while the panel
    // is hidden.
    var isInit by remember { mutableStateOf(false) }
    var blurBitmap by remember { mutableStateOf<ImageBitmap?>(null) }
    // This holder is resolved through Koin here rather than passed in. It is used only to log the
    // tool impression each time the panel opens.
    val homeScreenStateHolder: HomeScreenStateHolder = koinViewModel()
    // For example, on first composition (hidden, not yet set up) a snapshot is taken and isInit
    // becomes true. Opening logs the impression and takes a new snapshot. Closing returns early.
    LaunchedEffect(isShow) {
        if (isShow) {
            homeScreenStateHolder.analyzeToolFuncImpression()
        }
        if (isInit && !isShow) {
            return@LaunchedEffect
        }
        withContext(Dispatchers.IO) {
            // Downscaled snapshot of the screen, drawn stretched as a cheap blur
            if (view.width > 0 && view.height > 0) {
                // drawToBitmap needs a laid-out view, which is why the size check above guards it,
                // and the view's thread: only the scaling runs here.
                // Dividing by 8 gives a small bitmap that ContentScale.Crop stretches back over
                // the screen. For example, 1080×2400 becomes 135×300. coerceAtLeast(1) keeps both
                // sizes positive for views narrower or shorter than 8 px, because
                // createScaledBitmap rejects zero sizes.
                val snapshot = withContext(Dispatchers.Main) { view.drawToBitmap() }
                // The scaled copy replaces any earlier backdrop. Until this first write, the panel
                // shows the theme background instead.
                blurBitmap = Bitmap.createScaledBitmap(
                    snapshot,
                    (snapshot.width / 8).coerceAtLeast(1),
                    (snapshot.height / 8).coerceAtLeast(1),
                    true,
                ).asImageBitmap()
            }
            // isInit is set even when the view had no size yet. A zero-size first pass still
            // counts, and the next opening tries the capture again.
            isInit = true
        }
    }
    // Visibility follows the latest isShow. The enter slide starts a full panel height below (the
    // lambda returns the full height) while fading in, and the exit reverses this.
    AnimatedVisibility(
        visible = currentIsShow,
        enter = fadeIn() + slideInVertically { it },
        exit = fadeOut() + slideOutVertically { it },
    ) {
        // A full-screen click handler with no indication and an empty action catches every tap the
        // grid does not use. Taps therefore never reach the home content underneath.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {},
                ),
        ) {
            // A local copy allows a smart cast of the delegated state. Before any snapshot exists,
            // a plain theme-coloured box fills the space instead.
            val bitmap = blurBitmap
            if (bitmap != null) {
                Image(
                    bitmap = bitmap,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            } else {
                Box(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background))
            }
            Box(modifier = Modifier.fillMaxSize().background(FeatureScrimColor))
            // Providing null turns off the overscroll effect for the grid inside this scope only.
            CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                // There are four fixed columns. The 160dp bottom padding keeps the last row above
                // the close button: 80dp bottom offset plus its 60dp size is 140dp, leaving a 20dp
                // margin.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(4),
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(start = 16.dp, top = 64.dp, end = 16.dp, bottom = 160.dp),
                    verticalArrangement = Arrangement.spacedBy(24.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Each click reports the feature's position in the list together with the
                    // feature itself.
                    itemsIndexed(features) { index, feature ->
                        FeatureItem(feature = feature, onClick = { onFeatureClick(index, feature) })
                    }
                }
            }
            // The round close button is 60dp wide and floats 80dp above the bottom. The shadow is
            // drawn unclipped before the clip. A tap toggles the current visibility, which closes
            // the panel while it is shown.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 80.dp)
                    .size(60.dp)
                    .shadow(elevation = 20.dp, shape = CircleShape, clip = false)
                    .clip(CircleShape)
                    .background(Color(0x8C1B1D21))
                    .border(1.dp, Color.White.copy(alpha = 0.1f), CircleShape)
                    .noRipperClick { onShowChange(!currentIsShow) },
                contentAlignment = Alignment.Center,
            ) {
                IconFont(
                    text = "\ue64f",
                    color = FeatureIconTint,
                    fontSize = 26.dp.toNonScaledSp(),
                )
            }
        }
    }
}

/**
 * Shows the bottom toolbar of batch mode: a select-all box for the visible project tab, a hint,
 * and a delete button. The button stays dimmed and ignores taps while nothing is selected.
 * Selection state is read from selectedList, and every change goes through the holder.
 */
@Composable
fun ProjectBatchToolBar(
    holder: HomeProjectStateHolder,
    pagerState: PagerState,
    ongoingList: List<HomeProjectItemData>,
    completedList: List<HomeProjectItemData>,
    selectedList: LinkedList<HomeProjectItemData>,
    onDelete: () -> Unit,
    onExitBatch: () -> Unit,
) {
    // The pager's current page picks the list: the ongoing list if that page's type is CURRENT,
    // the completed list otherwise.
    val currentList = if (projectTabTypes[pagerState.currentPage] == ProjectTabType.CURRENT) {
        ongoingList
    } else {
        completedList
    }
    // The same flag disables the delete tap and dims the button and its label to 38 percent alpha,
    // so the look and the behaviour cannot disagree.
    val isEmpty = selectedList.isEmpty()
    val deleteEnabled = !isEmpty
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(94.dp)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Every item of the visible tab must be in the selection, matched by processId.
                // An empty tab never shows as all selected.
                val isAllSelected = currentList.isNotEmpty() &&
                    currentList.all { item -> selectedList.any { it.processId == item.processId } }
                // The box ignores the new checked value and hands the visible list to
                // clickAllSelect. The holder decides whether to select all of it or clear it.
                SelectCheckBox(
                    checked = isAllSelected,
                    onCheckedChange = { checked -> holder.clickAllSelect(currentList) },
                )
                HorizontalSpace(8.dp)
                AppText(
                    textRes = 2131886808,
                    color = BatchHintTextColor,
                    fontSize = 13.sp,
                )
            }
            Row(
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The pill is 32dp high. With an empty selection noRipperClick is disabled, so
                // onDelete cannot fire and the batch delete dialog cannot open.
                Box(
                    modifier = Modifier
                        .height(32.dp)
                        .clip(BatchDeleteShape)
                        .background(if (isEmpty) BatchDeleteColor.copy(alpha = 0.38f) else BatchDeleteColor)
                        .noRipperClick(enabled = deleteEnabled, onClick = onDelete)
                        .padding(horizontal = 16.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(2131886378),
                        color = if (!isEmpty) Color.White else Color.White.copy(alpha = 0.38f),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }
}

/**
 * Tip bubble pointing at the project tab of the bottom navigation bar.
 */
@Composable
internal fun BoxScope.ProjectTabTip(contentPadding: PaddingValues, show: Boolean) {
    // Draws a bubble with a downward arrow above the project tab. It appears only while show is
    // true and does not block layout, since it is drawn through a translation.
    val context = LocalContext.current
    val isShow by rememberUpdatedState(show)
    val tipColor = AppTheme.colors.tooltipBackground
    if (isShow) {
        // BoxWithConstraints supplies the available width, which the horizontal offset is derived
        // from.
        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
            val density = LocalDensity.current
            // The quarter-width shift moves the bubble from the centre to over the second of the
            // two equal tab cells. For a 360dp width the shift is 90dp, to x = 270dp. The project
            // tab's centre is at 266dp: 16dp padding, a 156dp cell, a 16dp gap and half a cell.
            val offsetX = maxWidth * 0.25f
            // translationX moves only the drawing, so the bubble's layout stays centred. The
            // bottom padding lifts it 72dp above the content inset. Its 38dp height holds the 32dp
            // bubble and the 6dp arrow.
            Box(
                modifier = Modifier
                    .graphicsLayer { translationX = with(density) { offsetX.toPx() } }
                    .align(Alignment.BottomCenter)
                    .padding(bottom = contentPadding.calculateBottomPadding() + 72.dp)
                    .height(38.dp),
            ) {
                Canvas(
                    modifier = Modifier
                        .size(width = 12.dp, height = 6.dp)
                        .align(Alignment.BottomCenter),
                ) {
                    // The triangle's top edge spans the canvas width and its apex is at the bottom
                    // centre, so it points down at the tab.
                    val arrow = Path().apply {
                        moveTo(0f, 0f)
                        lineTo(size.width, 0f)
                        lineTo(size.width / 2f, size.height)
                        close()
                    }
                    drawPath(arrow, tipColor)
                }
                Box(
                    modifier = Modifier
                        .height(32.dp)
                        .widthIn(max = 178.dp)
                        .align(Alignment.TopCenter)
                        .background(tipColor, RoundedCornerShape(5.dp)),
                    contentAlignment = Alignment.Center,
                ) {
                    // The text is forced onto one line and ends with an ellipsis when longer than
                    // the 178dp bubble cap minus 12dp of padding.
                    Text(
                        text = context.getString(2131886183),
                        modifier = Modifier.padding(horizontal = 6.dp),
                        color = Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}

/**
 * Wraps ConfirmDialog for a single project delete. It shares the title resource with
 * BatchDeleteDialog and takes a caller-formatted message.
 */
@Composable
fun DeleteProjectDialog(
    show: Boolean,
    message: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    ConfirmDialog(
        show = show,
        title = stringResource(2131888124),
        content = message,
        onConfirm = onConfirm,
        onDismiss = onDismiss,
    )
}

@Composable
internal fun FeatureItem(feature: FeatureRepository.Feature, onClick: () -> Unit) {
    // toStringId returning 0 is treated as "no string resource", and the label is then left empty.
    // Calling stringResource with 0 would fail, since 0 is never a valid resource id.
    val name = if (feature.key.toStringId() != 0) stringResource(feature.key.toStringId()) else ""
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .noRipperClick(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon sits in a 76dp translucent disc. Its shadow is drawn unclipped before the
        // circular clip.
        Box(
            modifier = Modifier
                .size(76.dp)
                .shadow(elevation = 20.dp, shape = CircleShape, clip = false)
                .clip(CircleShape)
                .background(FeatureIconBackground),
            contentAlignment = Alignment.Center,
        ) {
            IconFont(
                textId = feature.iconid.toStringId(),
                color = FeatureIconTint,
                fontSize = 32.dp.toNonScaledSp(),
            )
        }
        // The label fills the cell width, is centred, and wraps to at most two lines.
        AppText(
            text = name,
            modifier = Modifier.fillMaxWidth(),
            color = FeatureLabelColor,
            fontSize = 13.dp.toNonScaledSp(),
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            lineHeight = 18.dp.toNonScaledSp(),
            maxLines = 2,
        )
    }
}

/**
 * Shows a one-button alert while show is true. It passes an empty onDismissRequest, so dismiss
 * requests do nothing here. Only onConfirm can clear the caller's flag.
 */
@Composable
internal fun TaskLimitDialog(show: Boolean, onConfirm: () -> Unit) {
    val context = LocalContext.current
    val isShow by rememberUpdatedState(show)
    if (isShow) {
        AppAlertDialog(
            title = context.getString(2131888142),
            content = context.getString(2131887966),
            confirmText = context.getString(2131886665),
            onConfirm = onConfirm,
            onDismissRequest = {},
            style = AlertDialogStyle.VERTICAL,
        )
    }
}

@Composable
@JvmName("HomeBottomSheet")
fun HomeBottomSheet(
    sheetValue: SheetValue,
    onDismiss: () -> Unit,
    sheetGesturesEnabled: Boolean,
    containerColor: Color,
    shape: Shape,
    sheetContent: @Composable ColumnScope.() -> Unit,
    content: @Composable BoxScope.(PaddingValues) -> Unit,
) {
    AppBottomSheetScaffold(
        sheetValue = sheetValue,
        sheetShape = shape,
        sheetContainerColor = containerColor,
        sheetGesturesEnabled = sheetGesturesEnabled,
        onDismissRequest = onDismiss,
        sheetContent = sheetContent,
        content = content,
    )
}

/**
 * Lists the actions for one project as full-width 48dp pills: retry, rename, duplicate and delete,
 * in that order. Nothing is drawn when item is null. Rename and delete always appear; retry and
 * duplicate depend on the project's state and kind.
 */
@Composable
internal fun ColumnScope.ProjectMoreActionSheet(
    item: HomeProjectItemData?,
    onRetry: (HomeProjectItemData) -> Unit,
    onDelete: (HomeProjectItemData) -> Unit,
    onRename: (HomeProjectItemData) -> Unit,
    onDuplicate: (HomeProjectItemData) -> Unit,
) {
    if (item != null) {
        val itemType = item.projectItemType
        VerticalSpace(24.dp)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Retry appears only for task rows whose state is FAILED. Running and finished tasks,
            // and non-task rows, never offer it.
            if (itemType == ProjectItemType.TASK && item.state == MultiTaskState.FAILED) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .background(MoreActionButtonColor, MoreActionButtonShape)
                        .noRipperClick { onRetry(item) },
                    contentAlignment = Alignment.Center,
                ) {
                    AppText(
                        textRes = 2131886773,
                        color = Color.White,
                        fontSize = 16.dp.toNonScaledSp(),
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .background(MoreActionButtonColor, MoreActionButtonShape)
                    .noRipperClick { onRename(item) },
                contentAlignment = Alignment.Center,
            ) {
                AppText(
                    textRes = 2131887657,
                    color = Color.White,
                    fontSize = 16.dp.toNonScaledSp(),
                    fontWeight = FontWeight.Bold,
                )
            }
            // Duplicate appears only for projects in the CURRENT tab that are not AI_CLIP items
            // and not of the WhackyPlay enhance type. For example, a completed project never shows
            // it.
            if (item.projectTabType == ProjectTabType.CURRENT &&
                itemType != ProjectItemType.AI_CLIP &&
                item.enhanceType != EnhanceType.WhackyPlay
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .background(MoreActionButtonColor, MoreActionButtonShape)
                        .noRipperClick { onDuplicate(item) },
                    contentAlignment = Alignment.Center,
                ) {
                    AppText(
                        textRes = 2131887656,
                        color = Color.White,
                        fontSize = 16.dp.toNonScaledSp(),
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .background(MoreActionDeleteColor, MoreActionButtonShape)
                    .noRipperClick { onDelete(item) },
                contentAlignment = Alignment.Center,
            ) {
                AppText(
                    textRes = 2131887655,
                    color = Color.White,
                    fontSize = 16.dp.toNonScaledSp(),
                    fontWeight = FontWeight.Bold,
                )
            }
        }
        // The 24dp spacer above the column is repeated here so the last button keeps the same gap
        // to the sheet's bottom edge.
        VerticalSpace(24.dp)
    }
}

/**
 * Shows a fixed-width card with a title, a message and two buttons. Cancel and any dismiss request
 * call onDismiss, OK calls onConfirm. Nothing is composed while show is false, so the callbacks
 * decide whether the caller's flag is cleared.
 */
@Composable
fun ConfirmDialog(
    show: Boolean,
    title: String,
    content: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    val isShow by rememberUpdatedState(show)
    if (isShow) {
        // usePlatformDefaultWidth = false lets the card's own 300dp width apply instead of the
        // platform's default dialog width.
        AppDialog(
            onDismissRequest = onDismiss,
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            Card(
                modifier = Modifier.width(300.dp),
                shape = DialogShape,
                colors = CardDefaults.cardColors(containerColor = DialogContainerColor),
                elevation = CardDefaults.cardElevation(defaultElevation = 16.dp),
            ) {
                Column(modifier = Modifier.padding(24.dp)) {
                    Text(
                        text = title,
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    Text(
                        text = content,
                        color = DialogMessageColor,
                        fontSize = 14.sp,
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                    // Two weight-1 buttons share the inner width equally: 300dp minus 48dp of
                    // padding minus the 12dp gap leaves 240dp, so each button is 120dp.
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        DialogActionButton(
                            text = stringResource(android.R.string.cancel),
                            color = DialogCancelButtonColor,
                            modifier = Modifier.weight(1f),
                            onClick = onDismiss,
                        )
                        DialogActionButton(
                            text = stringResource(android.R.string.ok),
                            color = DialogConfirmButtonColor,
                            modifier = Modifier.weight(1f),
                            onClick = onConfirm,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws a 44dp pill with centred bold white text. A tap runs onClick without a ripple.
 */
@Composable
private fun DialogActionButton(
    text: String,
    color: Color,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .height(44.dp)
            .background(color, DialogButtonShape)
            .noRipperClick(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = text, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * Draws a 6dp red circle. The caller's modifier comes first, so it supplies the position, such as
 * a layoutId or row placement.
 */
@Composable
fun RedDot(modifier: Modifier) {
    Box(
        modifier = modifier
            .size(6.dp)
            .clip(CircleShape)
            .background(Color(0xFFEB1C24)),
    )
}

/**
 * Shows a single-line text field prefilled with the name, and passes the edited text to onConfirm
 * on OK. The card layout and buttons match ConfirmDialog.
 */
@Composable
fun RenameProjectDialog(
    name: String,
    show: Boolean,
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    val isShow by rememberUpdatedState(show)
    // The edit buffer is keyed on name. Selecting a project with another title resets it.
    // Cancelling and reopening the dialog for the same title keeps the text typed before.
    val projectName: MutableState<String> = remember(name) { mutableStateOf(name) }
    if (isShow) {
        AppDialog(
            onDismissRequest = onDismiss,
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            Card(
                modifier = Modifier.width(300.dp),
                shape = DialogShape,
                colors = CardDefaults.cardColors(containerColor = DialogContainerColor),
                elevation = CardDefaults.cardElevation(defaultElevation = 16.dp),
            ) {
                Column(modifier = Modifier.padding(24.dp)) {
                    BasicTextField(
                        value = projectName.value,
                        onValueChange = { projectName.value = it },
                        singleLine = true,
                        textStyle = TextStyle(color = Color.White, fontSize = 16.sp),
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(DialogCancelButtonColor, RoundedCornerShape(12.dp))
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        DialogActionButton(
                            text = stringResource(android.R.string.cancel),
                            color = DialogCancelButtonColor,
                            modifier = Modifier.weight(1f),
                            onClick = onDismiss,
                        )
                        // The raw field text is handed over as typed. Nothing here trims it or
                        // rejects an empty name.
                        DialogActionButton(
                            text = stringResource(android.R.string.ok),
                            color = DialogConfirmButtonColor,
                            modifier = Modifier.weight(1f),
                            onClick = { onConfirm(projectName.value) },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Follows the same pattern as TaskLimitDialog: one confirm button, an ignored dismiss request, and
 * the visibility driven only by show.
 */
@Composable
internal fun ResSourceLostDialog(show: Boolean, onConfirm: () -> Unit) {
    val context = LocalContext.current
    val isShow by rememberUpdatedState(show)
    if (isShow) {
        AppAlertDialog(
            title = context.getString(2131887969),
            content = context.getString(2131887968),
            confirmText = context.getString(2131886665),
            onConfirm = onConfirm,
            onDismissRequest = {},
            style = AlertDialogStyle.VERTICAL,
        )
    }
}

/**
 * The home tab: banners, quick entries and hot picks (HomeScreen), fed from the home holder. A quick
 * entry runs the feature bound to its id; the floating button opens the full feature panel.
 */
@Composable
private fun HomeFeaturePage(
    homeScreenStateHolder: HomeScreenStateHolder,
    albumStateHolder: AlbumStateHolder,
    subStateHolder: SubscriptionStateHolder,
    navController: FragmentNavigator,
    contentPadding: PaddingValues,
    onAlbumPermissionRequest: () -> Unit,
    onAnalyticsAlbumClick: (Int, String) -> Unit,
    onInvokeMethodByFeatureId: (String) -> Unit,
    onBannerClick: ((String) -> Unit)?,
    onTemplateClick: ((HotPickItem) -> Unit)?,
    onShowAllFeature: () -> Unit,
    onTaskLimit: () -> Unit,
) {
    // The page collects its own copies of the home holder's flows rather than taking them from the
    // caller, so it recomposes on their changes alone.
    val features by homeScreenStateHolder.allValidFeatureList.collectAsState()
    val bannerPages by homeScreenStateHolder.homeBannerPages.collectAsState()
    val hotPickSections by homeScreenStateHolder.hotPickSections.collectAsState()
    val isLoading by homeScreenStateHolder.isLoading.collectAsState()
    val fragment = LocalFragment.current
    // The settings and fast-entry handlers are remembered per holder and navigator, so they keep
    // the same identity across recompositions. Premium runs only when a fragment with an attached
    // activity exists. A quick entry with no feature, or a hot pick with a null link, does
    // nothing.
    HomeScreen(
        insetsPadding = contentPadding,
        subscriptionStateHolder = subStateHolder,
        allValidFeatures = features,
        bannerPages = bannerPages,
        hotPickSections = hotPickSections,
        isLoading = isLoading,
        onSettingsClick = remember(homeScreenStateHolder, navController) { SettingsClickHandler(homeScreenStateHolder, navController) },
        onPremiumClick = { fragment?.activity?.let { VipClickHandler(homeScreenStateHolder, it, navController)() } },
        onQuickFeatureClick = { item -> item.feature?.let(FeatureClickHandler(homeScreenStateHolder, onInvokeMethodByFeatureId)) },
        onFabClick = onShowAllFeature,
        // The quick row's fast clip entry, which has no feature, runs this one (HomeScreen hands it on as such).
        onBannerClick = remember(homeScreenStateHolder, navController) { OpenRalmeVelAction(homeScreenStateHolder, navController) },
        onHotPickItemClick = { link -> if (link != null) onBannerClick?.invoke(link) },
        onPreviewClick = onTemplateClick,
    )
}

/**
 * The projects tab: one page per tab type (current work and saved portfolio), each a list of the
 * projects of that tab. A tap opens a project, or in batch mode selects it; a long press starts
 * batch mode.
 */
@Composable
private fun HomeProjectPage(
    homeProjectStateHolder: HomeProjectStateHolder,
    pagerState: PagerState,
    contentPadding: PaddingValues,
    ongoingList: List<HomeProjectItemData>,
    completedList: List<HomeProjectItemData>,
    selectedDataList: LinkedList<HomeProjectItemData>,
    isBatchModel: Boolean,
    onItemClick: (HomeProjectItemData) -> Unit,
    onMoreClick: (HomeProjectItemData) -> Unit,
    onBatchModelChange: (Boolean) -> Unit,
) {
    // This scope runs the animated page scrolls started by the tab titles. Tapping a title never
    // blocks composition.
    val scope = rememberCoroutineScope()
    // A hosting fragment is required. With no LocalFragment the `!!` throws when this page is
    // composed.
    val fragment = LocalFragment.current!!
    // The status-button handler is rebuilt only when the holder or the fragment changes.
    val onTaskStatusBtnClick = remember(homeProjectStateHolder, fragment) { HomeProjectActionHandler(homeProjectStateHolder, fragment) }
    val pendingEraserFormatItem by homeProjectStateHolder.pendingEraserFormatItem.collectAsState()
    val eraserSaveExporting by homeProjectStateHolder.eraserSaveExporting.collectAsState()
    val eraserSaveExportProgress by homeProjectStateHolder.eraserSaveExportProgress.collectAsState()
    // Only the top inset is applied here. The bottom inset becomes list padding instead, so rows
    // scroll behind the navigation bar but the last row can still clear it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(HomeBlackColor)
            .padding(top = contentPadding.calculateTopPadding())
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The tab titles follow projectTabTypes order, so a title's index is its pager page.
            // The title of the current page is full white and the others are half transparent.
            projectTabTypes.forEachIndexed { index, tab ->
                Text(
                    text = stringResource(tab.resKey),
                    modifier = Modifier
                        .padding(end = 20.dp)
                        .noRipperClick { scope.launch { pagerState.animateScrollToPage(index) } },
                    color = if (pagerState.currentPage == index) Color.White else Color.White.copy(alpha = 0.5f),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
        // Unlike the main pager, this pager keeps user swiping on. A page index maps to its type,
        // and CURRENT pages show the ongoing list.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
        ) { page ->
            val tabItems = if (projectTabTypes[page] == ProjectTabType.CURRENT) ongoingList else completedList
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(
                    start = 16.dp,
                    end = 16.dp,
                    bottom = contentPadding.calculateBottomPadding() + 16.dp,
                ),
            ) {
                // Rows are keyed by processId so they keep their identity when the lists refresh.
                // LazyColumn requires these keys to be unique within one list.
                items(tabItems, key = { it.processId }) { item ->
                    // Matched by processId, so a refreshed copy of a selected project (a task's new
                    // progress, a new title) stays ticked.
                    val selected = selectedDataList.any { it.processId == item.processId }
                    // In batch mode a tap flips the row's selection; otherwise it opens the
                    // project. A long press outside batch mode first sets the holder's batch flag
                    // and then calls onBatchModelChange. A long press already in batch mode does
                    // nothing.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 6.dp)
                            .combinedClickable(
                                onClick = {
                                    if (isBatchModel) homeProjectStateHolder.onCheckChanged(item, !selected) else onItemClick(item)
                                },
                                onLongClick = {
                                    if (!isBatchModel) {
                                        homeProjectStateHolder.setBatchModel(true)
                                        onBatchModelChange(true)
                                    }
                                },
                            ),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The checkbox and its 8dp gap are shown only in batch mode. The box
                        // reports the new value directly to onCheckChanged.
                        if (isBatchModel) {
                            SelectCheckBox(
                                checked = selected,
                                onCheckedChange = { checked -> homeProjectStateHolder.onCheckChanged(item, checked) },
                            )
                            HorizontalSpace(8.dp)
                        }
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = item.title,
                                color = Color.White,
                                fontSize = 14.sp,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                            // Running tasks show their progress.
                            if (item.state != MultiTaskState.SUCCESS) {
                                // The progress line is shown for every state other than SUCCESS,
                                // as the number with a percent sign, for example "45%".
                                Text(
                                    text = "${item.progress}%",
                                    color = Color.White.copy(alpha = 0.5f),
                                    fontSize = 12.sp,
                                )
                            }
                        }
                        if (item.isShowRedDot) {
                            // The dot is passed a bare Modifier, so it sits in the row's flow
                            // after the title column.
                            RedDot(Modifier)
                        }
                        // A task's status button: cancel while it runs, retry once it failed, save once it is done.
                        if (!isBatchModel && item.projectItemType == ProjectItemType.TASK && !item.isSaved) {
                            // The status button appears only on task rows that are not yet saved,
                            // and never in batch mode. The state picks one of three labels, and a
                            // tap goes to the remembered handler.
                            Text(
                                text = stringResource(when (item.state) { MultiTaskState.FAILED -> 2131886773; MultiTaskState.SUCCESS -> 2131886784; else -> 2131886327 }),
                                modifier = Modifier
                                    .padding(start = 12.dp)
                                    .noRipperClick { onTaskStatusBtnClick(item) },
                                color = Color.White,
                                fontSize = 13.sp,
                            )
                        }
                        if (!isBatchModel) {
                            // The "more" button is hidden in batch mode, so the action sheet
                            // cannot replace the batch toolbar.
                            Text(
                                text = "\u22EF",
                                modifier = Modifier
                                    .padding(start = 12.dp)
                                    .noRipperClick { onMoreClick(item) },
                                color = Color.White,
                                fontSize = 18.sp,
                            )
                        }
                    }
                }
            }
        }
    }
    // A finished eraser video is saved in the format picked here, with a cancelable progress.
    pendingEraserFormatItem?.let { item ->
        SelectFormatBottomSheet(
            estimateRequests = remember(item) { homeProjectStateHolder.getEraserSaveEstimateRequests(item) },
            onDismiss = remember(homeProjectStateHolder) { FaceTuneActionRouter(homeProjectStateHolder, 1) },
            onSave = remember(homeProjectStateHolder, item, fragment) { EraserFormatSaveHandler(homeProjectStateHolder, item, fragment) },
        )
    }
    // While an eraser export runs, a progress dialog shows the holder's progress value. Its cancel
    // callback is remembered per holder.
    if (eraserSaveExporting) {
        CancelableProgress(eraserSaveExportProgress, remember(homeProjectStateHolder) { FaceTuneCancelAction(homeProjectStateHolder, 1) })
    }
}
