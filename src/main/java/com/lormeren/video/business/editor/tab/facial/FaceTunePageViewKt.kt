/*
 * Builds the face-reshape editor panel in Compose: a top bar with back and confirm hit areas, name
 * tabs for the facial areas, and a horizontally scrolling row of effect parts for one area.
 * FaceTunePageView reads the controller's flows as Compose state. It passes them, together with a
 * pager whose pages follow FacialArea ordinals, to FacialPageContent inside a transparent
 * AppScaffold. FacialAreaPage and facialAreaTab only report clicks through callbacks. Selection
 * lives in the controller's flows and returns to them as parameters on recomposition.
 */
@file:JvmName("FaceTunePageViewKt")

package com.lormeren.video.business.editor.tab.facial

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import com.lormeren.video.business.facetune.FacialArea
import com.lormeren.video.business.facetune.FacialEffectPart
import com.lormeren.video.composable.AppScaffold
import com.lormeren.video.composable.FunctionItem
import iconfont.IconFontText
import widget.ResourceText
import theme.appColors
import theme.iconFontFamily

private val accentColor = Color(0xFF14161A)

private val labelColor = Color(0xFFBDC0C6)

private val unselectedColor = Color(0xFF767980)

/**
 * Height of the action bar drawn by actionBar.
 */
internal val tabHeight = 52.dp

internal val itemSize = 56.dp

/**
 * Alias of itemSize, so both change together, and startOffset and endOffset follow it.
 */
internal val itemHeight = itemSize

private val indicatorWidth = 25.dp

/**
 * Works out to 186 − 101 − 56 = 29.dp.
 */
internal val startOffset = (186.dp - 101.dp - itemHeight)

/**
 * Works out to 101 − 56 − 25 = 20.dp.
 */
private val endOffset = (101.dp - itemHeight - indicatorWidth)

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FaceTunePageView(
    studioStateHolder: BaseEditStudioStateHolder,
    onBackClick: () -> Unit,
    onConfirmClick: () -> Unit,
) {
    val controller = studioStateHolder.facialReshapeEditController
    // values() returns the areas in declaration order, so a list index equals the ordinal; the
    // pager's page index and page count depend on that.
    val facialAreas = FacialArea.values().toList()
    val selectedFacialArea = controller.facialArea.collectAsState()
    // One selected part per area, in the order FACE, EYES, NOSE, EYE_BROWS, LIPS.
    val faceSlim = controller.faceSlim.collectAsState()
    val smooth = controller.eyesSize.collectAsState()
    val whiten = controller.noseSize.collectAsState()
    val blur = controller.browsHeight.collectAsState()
    val tone = controller.lipsSize.collectAsState()
    val currentValue = controller.currentValue.collectAsState()
    // Read from the flow's current value rather than the collected state because it only seeds the
    // pager.
    val initialPage = controller.facialArea.value.ordinal
    // The initial page applies only when the state is first created. After that, the panel's
    // LaunchedEffect moves the pager.
    val pagerState = rememberPagerState(initialPage) { facialAreas.size }
    // Remembered at this level so the position survives recomposition of the scaffold content; it
    // is passed down next to the pager state.
    val scrollState = rememberScrollState()
    // The panel (tabs, parts and the strength seek bar of the selected part) is FaceTunePageBody.
    AppScaffold(
        containerColor = Color.Transparent,
        content = {
            FacialPageContent(
                onBackClick, onConfirmClick, scrollState, studioStateHolder, facialAreas, selectedFacialArea,
                pagerState, faceSlim, smooth, whiten, blur, tone, currentValue,
            ).invoke(it)
        },
    )
}

/**
 * Draws a bar of tabHeight with a back hit area at the start, a centred label followed by an icon,
 * and a confirm hit area at the end. Both hit areas suppress the press indication and keep their
 * own remembered interaction source.
 */
@Composable
internal fun actionBar(
    onBackClick: () -> Unit,
    onConfirmClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(tabHeight),
    ) {
        // The padding comes before clickable, so it moves the hit area away from the edge without
        // enlarging it; the same holds for the confirm box.
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 16.dp)
                .padding(vertical = 5.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onBackClick,
                ),
            contentAlignment = Alignment.Center,
        ) {
            IconFontText(
                2131888028,
                color = labelColor,
                fontSize = 20.sp,
                fontFamily = iconFontFamily,
            )
        }
        // Centred in the whole bar, independent of the widths of the side buttons.
        Row(
            modifier = Modifier
                .align(Alignment.Center),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ResourceText(
                2131886451,
                color = labelColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 21.sp,
            )
            IconFontText(
                2131888020,
                color = labelColor,
                fontSize = 14.sp,
                fontFamily = iconFontFamily,
            )
        }
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 16.dp)
                .padding(vertical = 5.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onConfirmClick,
                ),
            contentAlignment = Alignment.Center,
        ) {
            IconFontText(
                2131888005,
                color = labelColor,
                fontSize = 20.sp,
                fontFamily = iconFontFamily,
            )
        }
    }
}

/**
 * Shows one area's effect parts in a LazyRow and marks the part equal to selectedEffectPart; a
 * null selection or a part from another area marks none. Clicks pass both the area and the part,
 * so the caller knows which page sent them.
 */
@Composable
internal fun FacialAreaPage(
    facialArea: FacialArea,
    selectedEffectPart: FacialEffectPart?,
    onClickFacialEffectPart: (FacialArea, FacialEffectPart) -> Unit,
) {
    val scrollState = rememberLazyListState()
    val effectItems = facialArea.effectParts
    // wrapContentWidth after fillMaxWidth lets a short list take its own width and sit centred
    // instead of starting at the left.
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentWidth(),
        state = scrollState,
        contentPadding = PaddingValues(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        items(effectItems) { part ->
            FunctionItem(
                part.iconFont,
                part.nameId,
                false,
                part == selectedEffectPart,
                false,
                true,
                true,
                false,
                { onClickFacialEffectPart(facialArea, part) },
            )
        }
    }

    // Centre the selected part when it is visible, otherwise jump to it.
    LaunchedEffect(selectedEffectPart) {
        // -1 when the selection is null or belongs to another area; nothing scrolls then.
        val index = effectItems.indexOfFirst { it == selectedEffectPart }
        if (index == -1) return@LaunchedEffect
        val viewport = scrollState.layoutInfo
        val itemOffset = viewport.visibleItemsInfo.find { it.index == index }
        if (itemOffset != null) {
            // Distance from the item's centre to the viewport's centre. For example, size 160,
            // offset 400 and viewportEndOffset 1000 give 80 + 400 − 500 = −20, so the row scrolls
            // back 20 px and the item's centre lands at 500.
            val scrollValue = itemOffset.size / 2 + itemOffset.offset - viewport.viewportEndOffset / 2
            scrollState.animateScrollBy(scrollValue.toFloat())
        } else {
            // The item is not among the visible items, so no offset is known; it jumps without
            // animation and the item ends up at the row's start.
            scrollState.scrollToItem(index)
        }
    }
}

/**
 * Renders an area name as a tab; both branches report clicks through onClickTab. When locked, the
 * colours are fixed (white when selected, unselectedColor otherwise) and there is no press
 * indication. Otherwise the theme's selected or unselected content colour is provided through
 * LocalContentColor, and the default clickable indication is used.
 */
@Composable
internal fun facialAreaTab(
    facialArea: FacialArea,
    selectedFacialArea: FacialArea,
    locked: Boolean,
    onClickTab: (FacialArea) -> Unit,
) {
    if (locked) {
        ResourceText(
            facialArea.nameId,
            modifier = Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = true,
                    onClick = { onClickTab(facialArea) },
                )
                .padding(vertical = 2.dp),
            color = if (selectedFacialArea == facialArea) Color.White else unselectedColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            lineHeight = 16.sp,
        )
        // Ends here so the themed, unlocked version is not emitted as well.
        return
    }
    CompositionLocalProvider(
        LocalContentColor provides if (selectedFacialArea == facialArea) {
            appColors().selectedContent
        } else {
            appColors().unselectedContent
        },
        content = {
            ResourceText(
                facialArea.nameId,
                modifier = Modifier.clickable { onClickTab(facialArea) },
                color = LocalContentColor.current,
                fontSize = 12.sp,
            )
        },
    )
}
