/*
 * Builds a bottom panel for picking AI video repair functions: a cancel/keep header above a
 * horizontal row of function items, each with a red ring that shows its current level.
 * AiRepairDialog lays out the panel, passes each EffectAdjustment to AiRepairFunctionItem and
 * forwards taps through onItemClick. Its only state is a padding value taken from the first item's
 * on-screen position, which places a translucent overlay shown while isEdited is true. Items read
 * their level straight from the bean and keep no level state, so callers must supply updated beans
 * for the rings to change.
 */
package com.lormeren.video.business.enhance.video

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.NavigationBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.R
import com.lormeren.video.composable.AutoSizeText
import com.lormeren.video.composable.FontSizeRange
import iconfont.IconFontText
import app.theme.AppTheme
import theme.IconFontFamily
import widget.AppText

/**
 * Colours for the panel: background, header icons, secondary text, and the progress ring.
 */
private val Background = Color(0xFF14161A)
private val TitleWhite = Color(0xFFBDC0C6)
private val TextGray = Color(0xFF767980)
private val AccentRed = Color(0xFFFA5141)

/**
 * Ten-percent white fill for the overlay that AiRepairDialog shows while isEdited is true.
 */
private val DragBar = Color.White.copy(alpha = 0.1f)
/**
 * Total height of the panel, not just its header: the header, the gap and the item row all share
 * these 192dp.
 */
private val TopBarHeight = 192.dp
private val ItemContainerHeight = 52.dp
private val ItemContainerMarginTop = 8.dp
/**
 * Bottom padding of the item row. With the 52dp header and 8dp gap this leaves 192 - 52 - 8 - 42 =
 * 90dp for item content.
 */
private val RecycleBottom = 42.dp
/**
 * Fixed height of the level-name slot under each item's title, so items keep the same height
 * whether or not a name is shown.
 */
private val ColorDivider = 30.dp

/**
 * Shows the repair panel pinned to the bottom of the screen, above the navigation bar inset.
 * Cancel and keep taps go to onCloseClick and onConfirmClick, and item taps go to onItemClick with
 * the tapped bean. While isEdited is true, a faded overlay covers the area from the first item's
 * left edge onward, swallows taps and sends them to onRetry.
 */
@Composable
fun AiRepairDialog(
    onCloseClick: () -> Unit,
    onConfirmClick: () -> Unit,
    beans: List<EffectAdjustment>,
    onItemClick: (EffectAdjustment) -> Unit,
    isEdited: Boolean = false,
    onRetry: () -> Unit = {}
) {
    val density = LocalDensity.current
    // Overlay padding, filled in from the first item's layout callback. It stays zero until that
    // item has been positioned at least once.
    val decoration = remember { mutableStateOf(PaddingValues(0.dp)) }
    // Navigation bar insets pad the outer box. Their bottom value is also reused in the overlay
    // padding.
    val insetsPadding = NavigationBarDefaults.windowInsets.asPaddingValues()
    AppTheme.applyTheme(darkTheme = false) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(insetsPadding),
            contentAlignment = Alignment.BottomCenter
        ) {
            // The panel has a fixed height, with its top corners rounded before the background is
            // drawn, so the fill follows the 28dp corners.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(TopBarHeight)
                    .clip(RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp))
                    .background(Background)
            ) {
                Box(modifier = Modifier.fillMaxWidth().height(ItemContainerHeight)) {
                    AppTheme.applyTheme(darkTheme = false) {
                        AiRepairHeader(
                            onCancel = onCloseClick,
                            onConfirm = onConfirmClick
                        )
                    }
                }
                Spacer(modifier = Modifier.height(ItemContainerMarginTop))
                // weight(1f) gives the row whatever height the header and spacer leave inside the
                // panel.
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(start = 12.dp, end = 12.dp, bottom = RecycleBottom),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This lambda runs only for existing entries, so beans.first() inside the
                    // layout callback is never reached on an empty list. The match uses identity
                    // (===), so an equal but separate bean at another index does not update the
                    // overlay.
                    items(beans) { item: EffectAdjustment ->
                        AiRepairFunctionItem(
                            item = item,
                            // The first item's position places the overlay shown while editing
                            modifier = Modifier.onGloballyPositioned { coordinates ->
                                if (item === beans.first()) {
                                    // The root x of the first item becomes the overlay's start
                                    // padding, converted from pixels to dp with the current
                                    // density. For example, an item at 36px on a 3x screen gives
                                    // start = 12dp.
                                    val position = coordinates.positionInRoot()
                                    decoration.value = with(density) {
                                        PaddingValues(
                                            start = position.x.toDp(),
                                            bottom = insetsPadding.calculateBottomPadding()
                                        )
                                    }
                                }
                            },
                            onClick = { onItemClick(item) }
                        )
                    }
                }
            }
            // The overlay fades in and out with isEdited. It sits after the panel in the same Box,
            // so it is drawn on top of the items it covers.
            AnimatedVisibility(
                visible = isEdited,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // The overlay fills the outer box minus the recorded padding. Its click handler
                // has no indication, so taps show no ripple and call only onRetry, not the items
                // underneath.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(decoration.value)
                        .background(DragBar)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onRetry
                        )
                )
            }
        }
    }
}

/**
 * Preview with seven functions, all at level 0, so each ring is empty and each icon is grey. The
 * callbacks do nothing.
 */
@Preview
@Composable
fun AiRepairDialogContent() {
    val exGoods = remember { { } }
    val coverExGoods = remember { { } }
    val arrayList = arrayListOf<EffectAdjustment>(
        EffectAdjustment(0, AiRepairFunction.Enhance),
        EffectAdjustment(0, AiRepairFunction.Resolution),
        EffectAdjustment(0, AiRepairFunction.Noise),
        EffectAdjustment(0, AiRepairFunction.Color),
        EffectAdjustment(0, AiRepairFunction.Night),
        EffectAdjustment(0, AiRepairFunction.Frame),
        EffectAdjustment(0, AiRepairFunction.AntiShake)
    )
    val itemClick = remember { { item: EffectAdjustment -> } }
    AiRepairDialog(
        onCloseClick = exGoods,
        onConfirmClick = coverExGoods,
        beans = arrayList,
        onItemClick = itemClick
    )
}

/**
 * Draws one function: a 54dp tappable circle holding a level ring and an icon, then the title and,
 * for levels above 0, the level's name. It draws nothing at all if the function has no supported
 * icons or its level is out of range.
 */
@Composable
fun AiRepairFunctionItem(
    item: EffectAdjustment,
    modifier: Modifier,
    onClick: () -> Unit
) {
    // Icons are filtered first, and both the ring maths and the label lookup use this filtered
    // array. A level therefore counts steps among the supported icons only.
    val resourceList: Array<AiRepairLevelIcon> = filterUnsupportedIcons(
        icons = item.aiRepairFunction.levelIcons
    )
    val resList: Array<Int> = resourceList.map { resource -> resource.icon }.toTypedArray()
    // With no icons there is nothing to show, and the division below would have no step count, so
    // the item renders nothing.
    if (resList.isEmpty()) {
        return
    }
    val level = item.level
    // Valid levels run from 0 to the number of icons, inclusive. Level 0 means not applied, and
    // level n uses icon n-1.
    if (level < 0 || level > resList.size) {
        return
    }
    // The ring sweep is the level's share of a full circle. For example, level 2 of 3 icons gives
    // 2 * 360 / 3 = 240 degrees, and the top level fills the ring at 360.
    val currIndex = if (level > 0 && resList.size > 0) {
        level * 360 / resList.size.toFloat()
    } else {
        0f
    }
    // Animates the sweep over 200ms whenever the level changes, so the ring grows or shrinks
    // instead of jumping.
    val sweepAngle: Float by animateFloatAsState(
        targetValue = currIndex,
        label = "aiRepairRingSweep",
        animationSpec = androidx.compose.animation.core.tween(durationMillis = 200)
    )
    Column(
        modifier = modifier.width(72.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier.size(72.dp),
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier
                    .size(54.dp)
                    .clip(CircleShape)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onClick
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The arc starts at -90 degrees, the top of the circle, and sweeps clockwise by
                // the animated angle. It is drawn as a 2dp outline with no centre wedge.
                Canvas(modifier = Modifier.fillMaxSize()) {
                    drawArc(
                        color = AccentRed,
                        startAngle = -90f,
                        sweepAngle = sweepAngle,
                        useCenter = false,
                        style = Stroke(width = 2.dp.toPx())
                    )
                }
                // Level 0 reuses the first icon in grey. Higher levels show their own icon in
                // white.
                val currImgRes = if (level == 0) {
                    resList[0]
                } else {
                    resList[level - 1]
                }
                IconFontText(
                    currImgRes,
                    color = if (level == 0) TextGray else Color.White,
                    fontSize = 24.sp
                )
            }
        }
        Spacer(modifier = Modifier.height(6.dp))
        AutoSizeText(
            text = stringResource(item.aiRepairFunction.titleId),
            fontSizeRange = FontSizeRange(8.sp, 11.sp),
            color = TextGray,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center,
            lineHeight = 11.sp,
            maxLines = 1
        )
        Spacer(modifier = Modifier.height(4.dp))
        // This slot always keeps its height, so titles stay aligned across items even when no
        // level name is shown.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(ColorDivider),
            contentAlignment = Alignment.Center
        ) {
            // No name is shown at level 0. getOrNull and the null check also skip the label when
            // the matching icon entry has no levelName.
            if (level > 0) {
                val levelName = resourceList.getOrNull(index = level - 1)?.levelName
                if (levelName != null) {
                    AppText(
                        text = stringResource(levelName),
                        color = TextGray.copy(alpha = 0.7f),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                        lineHeight = 11.sp,
                        maxLines = 2
                    )
                }
            }
        }
    }
}

/**
 * Header row with a cancel glyph at the start and a keep glyph at the end, each in a 32dp tap box
 * with no ripple, calling onCancel and onConfirm.
 */
@Composable
fun AiRepairHeader(
    onCancel: () -> Unit,
    onConfirm: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(ItemContainerHeight)
    ) {
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 16.dp)
                .size(32.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onCancel
                ),
            contentAlignment = Alignment.Center
        ) {
            // The glyphs come from string resources drawn in the icon font, not from image assets.
            IconFontText(
                R.string.cancel,
                color = TitleWhite,
                fontSize = 20.sp,
                fontFamily = IconFontFamily
            )
        }
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 16.dp)
                .size(32.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onConfirm
                ),
            contentAlignment = Alignment.Center
        ) {
            IconFontText(
                R.string.keep,
                color = TitleWhite,
                fontSize = 20.sp,
                fontFamily = IconFontFamily
            )
        }
    }
}
