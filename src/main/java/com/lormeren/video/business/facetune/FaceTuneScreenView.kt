/*
 * Builds the face-tuning editor screen in Compose. The screen has a top bar with back and next
 * actions, and a preview area filled by the caller's renderContent, with an optional image cover
 * on top. A playback and undo toolbar sits on the preview's bottom edge, the bottom panel is drawn
 * by FaceTuneScreenContent, and a tip banner can appear. The screen keeps no editing state of its
 * own: selections, effect progress and playback position come in as parameters or StateFlows, and
 * every user action goes back out through callbacks. FacialAreaTab and FacialAreaPage draw one
 * area's tab label and its row of effect parts. The preview function wires the screen to local
 * remembered state to show that round trip.
 */
package com.lormeren.video.business.facetune

import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.lormeren.video.basic.ProgressInfo
import com.lormeren.video.composable.AppScaffold
import com.lormeren.video.composable.FunctionItem
import com.lormeren.video.composable.ToolBar
import com.lormeren.video.composable.ToolBarType
import com.lormeren.video.composable.TopBar
import com.lormeren.video.composable.TopBarContentType
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import widget.ResourceText
import app.theme.AppTheme
import theme.appColors
import widget.VerticalSpacer

/**
 * Places the preview, an optional bottom gradient, the toolbar, the panel and the tip banner in
 * one ConstraintLayout, with toolBarType deciding whether the panel overlaps the preview or sits
 * below it. Optional callbacks left null make their controls do nothing, because each is called
 * through a safe call.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalGlideComposeApi::class)
@Composable
fun FaceTuneScreenView(
    uri: Uri? = null,
    toolBarType: ToolBarType,
    showMediaImageCover: Boolean = false,
    facialAreas: List<FacialArea>,
    selectedIndex: Int,
    selectedFacialArea: FacialArea,
    selectedFaceEffectPart: FacialEffectPart,
    selectedEyesEffectPart: FacialEffectPart,
    selectedNoseEffectPart: FacialEffectPart,
    selectedEyeBrowsEffectPart: FacialEffectPart,
    selectedLipsEffectPart: FacialEffectPart,
    effectProgress: Int,
    videoCurrPos: StateFlow<Long> = MutableStateFlow(0L),
    videoDuration: StateFlow<Long> = MutableStateFlow(0L),
    showTips: Int? = null,
    isPlaying: Boolean = false,
    onClickFacialArea: (FacialArea) -> Unit,
    onClickFacialEffectPart: (FacialArea, FacialEffectPart) -> Unit,
    onClickPlay: (() -> Unit)? = null,
    onSeekChange: ((Long) -> Unit)? = null,
    onSeekFinished: (() -> Unit)? = null,
    canUndo: Boolean = false,
    canRedo: Boolean = false,
    onUndo: (() -> Unit)? = null,
    onRedo: (() -> Unit)? = null,
    onCompare: ((Boolean) -> Unit)? = null,
    onEffectChange: (ProgressInfo) -> Unit,
    onBack: (() -> Unit)? = null,
    onNext: (() -> Unit)? = null,
    renderContent: @Composable () -> Unit,
) {
    // The top bar's resource ids are passed through as they are; back and next taps only reach the
    // caller when onBack or onNext is non-null.
    AppScaffold(
        topBar = {
            TopBar(
                leftRes = 2131887277,
                titleRes = 2131886451,
                rightRes = 2131886784,
                onLeftClick = { onBack?.invoke() },
                onRightClick = { onNext?.invoke() },
                leftContentType = TopBarContentType.ICON_BUTTON,
                rightContentType = TopBarContentType.TEXT_BUTTON,
                containerColor = Color.Black,
                dividerColor = Color.Transparent,
            )
        }
    ) { innerPadding ->
        val pagerState = rememberPagerState(initialPage = selectedIndex) { facialAreas.size }
        // The pager state above uses selectedIndex only as its initial page, so a later change to
        // selectedIndex does not move the pager by itself, while the page count is read from
        // facialAreas.size.
        ConstraintLayout(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize()
        ) {
            // The panel reference is handed to FaceTuneScreenContent together with this layout
            // scope, so the bottom panel's constraints are set there rather than in this function.
            val (tips, content, toolBar, panel, gradient) = createRefs()

            Box(
                modifier = Modifier
                    .constrainAs(content) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        // With BOTH the preview runs to the bottom of the screen and the panel
                        // overlaps it, which is why the gradient exists only in that case; with
                        // any other type the preview stops at the panel's top edge.
                        bottom.linkTo(if (toolBarType == ToolBarType.BOTH) parent.bottom else panel.top)
                        width = Dimension.fillToConstraints
                        height = Dimension.fillToConstraints
                    }
                    .background(Color.Transparent)
            ) {
                // renderContent is drawn first, so when the cover image is shown it paints over
                // the rendered preview.
                renderContent()
                // The cover needs both a non-null uri and showMediaImageCover; either one alone
                // shows only renderContent.
                if (uri != null && showMediaImageCover) {
                    GlideImage(
                        model = uri,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        requestBuilderTransform = { it }
                    )
                }
            }

            if (toolBarType == ToolBarType.BOTH) {
                // Darkens the lower part of the preview behind the bottom panel.
                Column(
                    modifier = Modifier
                        .constrainAs(gradient) {
                            // Only the bottom edge is constrained; the width comes from
                            // fillMaxWidth. The 273.dp height equals the 88.dp fade plus the 185
                            // passed to VerticalSpacer below.
                            bottom.linkTo(parent.bottom)
                        }
                        .fillMaxWidth()
                        .height(273.dp)
                ) {
                    // The fade runs from fully transparent at the top to 20% background alpha at
                    // the bottom. The spacer after it uses that same 20% alpha, so the two parts
                    // join without a visible edge.
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(88.dp)
                            .background(
                                Brush.verticalGradient(
                                    listOf(
                                        appColors().background.copy(alpha = 0f),
                                        appColors().background.copy(alpha = 0.2f)
                                    )
                                )
                            )
                    )
                    VerticalSpacer(185, color = appColors().background.copy(alpha = 0.2f))
                }
            }

            // Collecting here recomposes this layout on every position or duration emission, so
            // the toolbar receives plain Long values rather than the flows.
            val currPos by videoCurrPos.collectAsState()
            val duration by videoDuration.collectAsState()

            // The toolbar's bottom is tied to the preview's bottom, not the parent's. It therefore
            // follows the preview: the screen bottom with BOTH, the panel's top otherwise. onUndo
            // and onRedo are passed as nullable values, while the other callbacks are wrapped in
            // lambdas that do nothing when the caller gave null.
            ToolBar(
                modifier = Modifier.constrainAs(toolBar) {
                    bottom.linkTo(content.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                },
                type = toolBarType,
                background = Color.Transparent,
                onUndo = onUndo,
                onRedo = onRedo,
                onCompare = { onCompare?.invoke(it) },
                isPlaying = isPlaying,
                onClickPlay = { onClickPlay?.invoke() },
                videoCurrPos = currPos,
                videoDuration = duration,
                onSeekChange = { onSeekChange?.invoke(it) },
                onSeekFinished = { onSeekFinished?.invoke() },
                onRedoEnable = canRedo,
                onUndoEnable = canUndo
            )

            AppTheme.applyTheme {
                // The arguments are positional, so their order must match FaceTuneScreenContent's
                // parameter list; reordering parameters there or here would pass the wrong effect
                // part to an area. The density is read inside the theme wrapper and handed on.
                FaceTuneScreenContent(
                    this@ConstraintLayout, panel, facialAreas, selectedFacialArea, onClickFacialArea, pagerState,
                    selectedFaceEffectPart, selectedEyesEffectPart, selectedNoseEffectPart, selectedEyeBrowsEffectPart,
                    selectedLipsEffectPart, onClickFacialEffectPart, onEffectChange, effectProgress, LocalDensity.current
                )
            }

            // showTips is a text resource id, and null hides the banner. Declared last, the banner
            // draws above the preview and toolbar in a 62.dp strip at the top;
            // RoundedCornerShape(50) means 50 percent corners, giving the text a pill outline.
            if (showTips != null) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(62.dp)
                        .constrainAs(tips) {
                            top.linkTo(parent.top)
                        }
                ) {
                    ResourceText(
                        showTips,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .background(appColors().background.copy(alpha = 0.5f), RoundedCornerShape(50))
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                        color = appColors().onBackground,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal
                    )
                }
            }
        }
    }
}

/**
 * Keeps one remembered selected part per facial area, plus the current area and progress, so taps
 * in the preview update the screen as a real caller would.
 */
@Composable
fun FaceTuneScreenViewPreview() {
    var facialArea by remember {
        mutableStateOf(FacialArea.FACE)
    }
    var faceEffectPart by remember {
        mutableStateOf(FacialEffectPart.FACE_SLIM)
    }
    var eyesEffectPart by remember {
        mutableStateOf(FacialEffectPart.EYES_SIZE)
    }
    var noseEffectPart by remember {
        mutableStateOf(FacialEffectPart.NOSE_SIZE)
    }
    var eyeBrowsEffectPart by remember {
        mutableStateOf(FacialEffectPart.BROWS_HEIGHT)
    }
    var lipsEffectPart by remember {
        mutableStateOf(FacialEffectPart.LIPS_SIZE)
    }
    var effectProgress by remember {
        mutableStateOf(0)
    }
    // The pager starts on FACE's index, and the optional playback, undo and tip parameters keep
    // their defaults.
    FaceTuneScreenView(
        toolBarType = ToolBarType.BOTH,
        facialAreas = FacialArea.values().toList(),
        selectedIndex = FacialArea.FACE.index(),
        selectedFacialArea = facialArea,
        selectedFaceEffectPart = faceEffectPart,
        selectedEyesEffectPart = eyesEffectPart,
        selectedNoseEffectPart = noseEffectPart,
        selectedEyeBrowsEffectPart = eyeBrowsEffectPart,
        selectedLipsEffectPart = lipsEffectPart,
        effectProgress = effectProgress,
        onClickFacialArea = {
            facialArea = it
        },
        onClickFacialEffectPart = { area, part ->
            val parts = area.effectParts
            when {
                // The area is found indirectly: the first variable whose current value is in the
                // tapped area's effectParts is replaced by the new part. For example, if that list
                // holds eyesEffectPart's value but not faceEffectPart's, only eyesEffectPart
                // changes. If no variable's value is in the list, nothing changes.
                faceEffectPart in parts -> faceEffectPart = part
                eyesEffectPart in parts -> eyesEffectPart = part
                noseEffectPart in parts -> noseEffectPart = part
                eyeBrowsEffectPart in parts -> eyeBrowsEffectPart = part
                lipsEffectPart in parts -> lipsEffectPart = part
            }
        },
        onEffectChange = {
            effectProgress = it.progress
        },
        renderContent = {

        }
    )
}

/**
 * Shows one facial area's effect parts as a horizontal row, highlighting the part equal to
 * selectedEffectPart. Null highlights none, and every tap reports both the area and the tapped
 * part.
 */
@Composable
fun FacialAreaPage(
    facialArea: FacialArea,
    selectedEffectPart: FacialEffectPart?,
    onClickFacialEffectPart: (FacialArea, FacialEffectPart) -> Unit,
) {
    // The list state is remembered so the scroll position survives recomposition and the effect
    // below can read item layout and scroll the row.
    val lazyListState = rememberLazyListState()
    val parts = facialArea.effectParts
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        state = lazyListState,
        contentPadding = PaddingValues(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(0.dp)
    ) {
        // Items have no explicit key, so they are tracked by position in effectParts.
        items(parts) { part ->
            FunctionItem(
                part.iconFont,
                part.nameId,
                isHighlighted = part == selectedEffectPart,
                onClick = {
                    onClickFacialEffectPart(facialArea, part)
                }
            )
        }
    }

    // Centre the selected part when it is visible, otherwise scroll to it.
    LaunchedEffect(selectedEffectPart) {
        // indexOfFirst gives -1 when selectedEffectPart is null or not in this area; takeIf turns
        // that into null, so no scroll happens.
        val index = parts.indexOfFirst { it == selectedEffectPart }.takeIf { it != -1 }
        if (index != null) {
            // Layout info holds only items currently on screen, so an off-screen selection falls
            // through to the else branch.
            val itemInfo = lazyListState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
            if (itemInfo != null) {
                // This scrolls by the distance from the item's centre to the viewport's centre.
                // For example, with viewportEndOffset 1080 the centre is 540; an item at offset
                // 700 with size 200 has its centre at 800, so the row scrolls forward by 260.
                val center = lazyListState.layoutInfo.viewportEndOffset / 2
                lazyListState.animateScrollBy((itemInfo.size / 2 + itemInfo.offset - center).toFloat())
            } else {
                // animateScrollToItem brings the item to the row's start rather than its centre; a
                // later selection change while it is visible centres it.
                lazyListState.animateScrollToItem(index)
            }
        }
    }
}

/**
 * Draws one tab: its name in primaryText and bold when it is the selected area, otherwise
 * secondaryText and normal weight, with a dot under the selected tab. The click has no ripple
 * because its indication is null.
 */
@Composable
fun FacialAreaTab(
    facialArea: FacialArea, selectedFacialArea: FacialArea, onClickTab: (FacialArea) -> Unit
) {
    // The colour is provided once, so the label and the dot both read the same LocalContentColor.
    CompositionLocalProvider(
        LocalContentColor provides (if (selectedFacialArea == facialArea) appColors().primaryText else appColors().secondaryText)
    ) {
        Column(
            modifier = Modifier
                .wrapContentSize()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // A tap always reports its own area, even when that area is already selected.
                    onClickTab(facialArea)
                },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ResourceText(
                facialArea.nameId,
                color = LocalContentColor.current,
                fontSize = 14.sp,
                fontWeight = if (selectedFacialArea == facialArea) FontWeight.Bold else FontWeight.Normal
            )
            VerticalSpacer(2)
            // The fixed 4.dp container keeps the tab's height the same while the dot animates in
            // and out, so the labels do not shift.
            Column(modifier = Modifier.size(4.dp)) {
                AnimatedVisibility(visible = selectedFacialArea == facialArea) {
                    Box(
                        modifier = Modifier
                            .size(4.dp)
                            .background(LocalContentColor.current, CircleShape)
                    )
                }
            }
        }
    }
}
