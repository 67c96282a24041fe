/*
 * Renders the enhancement picker: a square video preview of the current selection with its title
 * and subtitle, a grid of enhancement types, an optional free-tag banner, and a bottom area with
 * quota text and an apply button. The selection lives in a Koin-provided
 * EnhanceSelectorStateHolder. Its selectType flow is collected as Compose state, so a change made
 * from the grid items re-composes the video, captions, apply action and AIColor tip together. The
 * root column's size is packed into a Long and passed to a GuideWidthCheckListener, which shares
 * the shouldShowPro flag that sets the height of the last spacer.
 */
package com.lormeren.video.business.enhance.guide

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lormeren.video.R
import com.lormeren.video.business.home.UriVideoPlayer
import com.lormeren.video.composable.AutoSizeText
import com.lormeren.video.composable.FontSizeRange

import app.compose.layout.Grid
import subscription.compose.StyledStringResText
import theme.themeColors
import text.AdaptiveText as Text

import org.koin.androidx.compose.koinViewModel

/**
 * Only the bottom inset of padding is applied. isSelectable and isCompact are handed to the grid
 * items as checkPro and hideBadge. isCompact also hides the quota line and the free label.
 * onTypeSelected receives whatever type is selected when the apply button is tapped.
 */
@Composable
fun EnhanceSelectorContent(
    padding: PaddingValues,
    showBadge: Boolean, isSelectable: (EnhanceType) -> Boolean,
    isCompact: Boolean, remainingCount: Int, onTypeSelected: (EnhanceType) -> Unit,
) {
    val density = LocalDensity.current
    // This flag is shared with GuideWidthCheckListener and is read only by the final spacer, which
    // uses 12dp when it is true and 36dp otherwise.
    val shouldShowPro = remember {
        mutableStateOf(false)
    }
    val stateHolder: EnhanceSelectorStateHolder = koinViewModel()
    // Computed once: WhackyPlay is dropped, then the last two remaining entries are dropped. For
    // example, eight enum values including WhackyPlay leave seven, of which indices 0 to 4 are
    // kept, giving five cells. Two or fewer remaining entries give an empty grid.
    val types = remember {
        EnhanceType.values().filter {
            it != EnhanceType.WhackyPlay
        }.filterIndexed { index, _ ->
            index < EnhanceType.values().filter {
                it != EnhanceType.WhackyPlay
            }.size - 2
        }
    }
    // Reading .value below subscribes this composable, so a new selection re-composes everything
    // that depends on it.
    val selectedType = stateHolder.selectType.collectAsState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .onSizeChanged(
                remember(density) { GuideWidthCheckListener(density, shouldShowPro) }.let { listener ->
                    { size -> listener.invoke(size.width.toLong() shl 32 or (size.height.toLong() and 0xFFFFFFFFL)) }
                }
            )
            .padding(bottom = padding.calculateBottomPadding())
            .verticalScroll(rememberScrollState())
    ) {
        // This square preview area is as wide as the column and stacks the video, gradient and
        // captions. The selected type's path is parsed as a Uri for the player, and onPlayFinished
        // does nothing.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f),
        ) {
            //Video Guide
            UriVideoPlayer(
                modifier = Modifier
                    .fillMaxSize(),
                videoUri = android.net.Uri.parse(selectedType.value.path),
                onPlayFinished = {},
            )
            // A 96dp strip along the bottom of the preview fades the theme colour from fully
            // transparent to 40% opacity. It sits behind the captions, giving them a tinted
            // backing over the video.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(96.dp)
                    .align(Alignment.BottomStart)
                    .background(
                        brush = Brush.linearGradient(
                            colors = listOf(
                                themeColors().MasterGuideBackgroundS.copy(alpha = 0f),
                                themeColors().MasterGuideBackgroundS.copy(alpha = 0.4f)
                            )
                        )
                    )
            )
            // The caption block is pinned to the bottom-start corner, 24dp in from the sides and
            // 22dp above the bottom edge.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomStart)
                    .padding(horizontal = 24.dp)
                    .padding(bottom = 22.dp)
            ) {
                Text(
                    text = selectedType.value.title,
                    fontSize = 28.sp,
                    color = themeColors().MasterBackgroundS,
                    fontWeight = FontWeight.Medium,
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = selectedType.value.subTitle,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 14.sp,
                    color = themeColors().MasterBackgroundS,
                )
            }
        }

        // The grid has one cell per filtered type, and the two 8dp arrangements space the cells in
        // both directions.
        Grid(
            types.size,
            Modifier
                .padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 4.dp),
            // No row limit: a limit of 0 would compose no cells at all.
            Int.MAX_VALUE,
            Arrangement.spacedBy(8.dp),
            Arrangement.spacedBy(8.dp),
        ) {
            // The call returns a per-cell function, which is then invoked with the value the Grid
            // passes to this lambda.
            EnhanceSelectorItemsComposable(
                types = types,
                stateHolder = stateHolder,
                checkPro = isSelectable,
                hideBadge = isCompact,
                state = selectedType
            )(it)
        }
        // The optional banner is a small 9 by 6dp image offset 50dp from the start, followed by a
        // rounded gold-tinted box that holds the free tag text.
        if (showBadge) {
            Image(
                painter = painterResource(id = R.drawable.ic_master_enhance_from),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 50.dp)
                    .width(9.dp)
                    .height(6.dp)
            )
            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(
                        color = themeColors().MasterGoldTransparent,
                    )
                    .padding(8.dp),
            ) {
                Text(
                    text = R.string.free_tag, fontSize = 13.sp, fontWeight = FontWeight.Normal,
                    color = themeColors().MasterForegroundS, lineHeight = 18.sp
                )
            }
        }
        // A weighted spacer separates the upper content from the bottom action area.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        )
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(
                        color = themeColors().MasterBlack,
                    )
            ) {
                // The quota line is hidden in compact mode. A remainingCount of zero or below
                // shows the unlimited text. Otherwise the count is formatted in, so 3 gives
                // enhance_quota_description with 3.
                if (!isCompact) {
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 8.dp),
                        color = themeColors().MasterForegroundS,
                        lineHeight = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontSize = 11.sp,
                        textAlign = TextAlign.Start,
                        text = if (remainingCount <= 0) stringResource(id = R.string.enhance_quota_unlimited_description)
                        else stringResource(
                            id = R.string.enhance_quota_description,
                            remainingCount
                        ),
                    )
                }
                // Because indication is null, the apply button shows no ripple when tapped. The
                // interaction source is remembered so it survives recomposition.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(
                            color = themeColors().MasterPrimaryS,
                        )
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                        ) {
                            // The state is read at tap time rather than captured earlier, so the
                            // latest selection is the one sent.
                            onTypeSelected(selectedType.value)
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The free label and its 4dp gap appear only outside compact mode.
                        if (!isCompact) {
                            StyledStringResText(
                                modifier = Modifier
                                    .size(24.dp),
                                txtId = R.string.free,
                                color = themeColors().MasterBackgroundS,
                                textSize = 24.sp
                            )
                            Spacer(
                                modifier = Modifier.width(4.dp),
                            )
                        }
                        Text(
                            modifier = Modifier,
                            fontWeight = FontWeight.Medium,
                            color = themeColors().MasterBackgroundS,
                            fontSize = 16.sp,
                            lineHeight = 18.sp,
                            textAlign = TextAlign.Center,
                            text = R.string.apply,
                        )
                    }
                }
            }

            Spacer(
                modifier = Modifier
                    .height(12.dp)
            )
            // This slot has a fixed 14dp height, so the layout does not shift when the tip appears
            // or disappears.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(14.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The noise tip shows only for AIColor, and its text size is bounded to between 6
                // and 12sp.
                if (selectedType.value == EnhanceType.AIColor) {
                    AutoSizeText.autoSizeText(
                        text = stringResource(id = R.string.noise_tips),
                        fontSizeRange = FontSizeRange(
                            min = 6.sp,
                            max = 12.sp,
                        ),
                        color = themeColors().MasterDisabledS,
                        fontWeight = FontWeight.Normal
                    )
                }
            }
            Spacer(modifier = Modifier.height(if (shouldShowPro.value) 12.dp else 36.dp))
        }
    }
}
