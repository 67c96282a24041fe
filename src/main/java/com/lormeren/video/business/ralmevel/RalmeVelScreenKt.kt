/*
 * Shows progress while a video clip job runs. ProcessingScreen turns the UI state into a list of
 * four step models and draws three layers: a dimmed two-column grid of the selected videos, a
 * bottom fade, and a fixed-height sheet with the step list and two buttons. Data flows one way,
 * from uiState to ProcessingStepUiModel to ProcessingSheet, and then to one ProcessingStepRow per
 * step. Clicks leave only through the three callbacks passed to ProcessingScreen. The grid's
 * bottom content padding equals the sheet's 302dp height, so the last thumbnails can scroll up
 * from under the sheet.
 */
@file:JvmName("RalmeVelScreenKt")

package com.lormeren.video.business.ralmevel

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.R
import com.lormeren.video.composable.AppScaffold
import com.lormeren.video.composable.TopBar
import com.lormeren.video.composable.innerBorder
import com.lormeren.video.composable.coloredShadow as softShadow
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import iconfont.IconFontText
import theme.AppTheme
import theme.IconFontFamily

/**
 * Maps the state to four rows: Compressing, Uploading, AiAnalyzing and a final Ready row. Every
 * row before the active stage counts as completed. The active row is shown as current or, if the
 * job failed, as failed.
 */
@Composable
internal fun ProcessingScreen(
    uiState: RalmeVelUiState,
    onBackClick: () -> Unit,
    onCancelClick: () -> Unit,
    onViewLaterClick: () -> Unit
) {
    val colors = AppTheme.colors
    val errorState = uiState.errorState
    // An error counts only in Processing mode, so an errorState in any other mode shows no failed
    // step.
    val hasFailure = uiState.mode == RalmeVelUiState.Mode.Processing && errorState != null
    // A null stage falls back to Uploading, which gives stage index 1: one completed row, then the
    // current row.
    val activeStage = uiState.processingStage ?: RalmeVelUiState.ProcessingStage.Uploading
    // A null or blank error message falls back to the localized generic error text. The value
    // stays null when there is no failure.
    val failureMessage =
        if (hasFailure) errorState?.message?.takeIf(String::isNotBlank) ?: stringResource(R.string.ai_clip_error_message)
        else null
    // Keyed on stage, failure flag and message, so the list is rebuilt only when one of these
    // changes and not on every recomposition.
    val processingData = remember(activeStage, hasFailure, failureMessage) {
        // The index never goes above 2, so the fourth row (Ready, index 3) can only ever be
        // Pending. Example: AiAnalyzing with a failure gives Completed, Completed, Failed,
        // Pending.
        val activeStageIndex =
            when (activeStage) {
                RalmeVelUiState.ProcessingStage.Compressing -> 0
                RalmeVelUiState.ProcessingStage.Uploading -> 1
                RalmeVelUiState.ProcessingStage.AiAnalyzing -> 2
            }
        listOf(
            R.string.ai_clip_steps_compress,
            R.string.ai_clip_steps_upload,
            R.string.ai_clip_steps_ai,
            R.string.ai_clip_steps_ready
        ).mapIndexed { index, step ->
            val status = when {
                index < activeStageIndex -> ProcessingStepStatus.Completed
                hasFailure && index == activeStageIndex -> ProcessingStepStatus.Failed
                index == activeStageIndex -> ProcessingStepStatus.Current
                else -> ProcessingStepStatus.Pending
            }
            // Only the failed row carries the message. All other rows get null even when a failure
            // exists.
            ProcessingStepUiModel(step, status, failureMessage.takeIf { status == ProcessingStepStatus.Failed })
        }
    }

    AppScaffold(
        topBar = {
            TopBar(
                titleRes = R.string.media_video,
                leftRes = R.string.icon_back,
                titleColor = colors.white,
                titleFontSize = 17f,
                onLeftClick = onBackClick,
                leftColor = colors.white,
                containerColor = Color.Transparent
            )
        },
    ) { contentPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(colors.palette.ai_clip_bg_primary)
        ) {
            // Top glow that also reaches under the top bar
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(393.dp)
                    .offset(y = (-59).dp)
                    .background(Brush.verticalGradient(listOf(colors.palette.ai_clip_bg_gradient_top, colors.palette.ai_clip_bg_primary)))
            )
            // The grid and the bottom fade sit inside the scaffold padding, so they start below
            // the top bar. The glow above is drawn over the full screen and reaches behind the
            // bar.
            Box(modifier = Modifier.fillMaxSize().padding(contentPadding)) {
                PreviewGrid(
                    items = uiState.clipItems,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 20.dp, top = 10.dp, end = 20.dp)
                )
                // Bottom fade behind the processing sheet
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(248.dp)
                        .align(Alignment.BottomCenter)
                        .background(Brush.verticalGradient(listOf(Color.Transparent, colors.palette.ai_clip_bg_primary)))
                )
            }
            // Placed outside the padded box and last in the stack, so it draws over the grid and
            // fade and is pinned to the very bottom of the screen.
            ProcessingSheet(
                items = processingData,
                onCancel = onCancelClick,
                onViewLater = onViewLaterClick,
                modifier = Modifier.align(Alignment.BottomCenter)
            )
        }
    }
}

/**
 * Fixed two columns with 17dp gaps. The 302dp bottom content padding matches ProcessingSheet's
 * height, so the last row of thumbnails can scroll clear of the sheet.
 */
@Composable
internal fun PreviewGrid(
    items: List<MediaItem.VideoItem>,
    modifier: Modifier
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = modifier.testTag("ai_clip_processing_preview_grid"),
        contentPadding = PaddingValues(top = 0.dp, bottom = 302.dp),
        verticalArrangement = Arrangement.spacedBy(17.dp),
        horizontalArrangement = Arrangement.spacedBy(17.dp)
    ) {
        // No key lambda is given, so items are tracked by position. Reordering the list recomposes
        // tiles by index, not by item.
        items(items) { item ->
            MediaPreviewItem(item = item, modifier = Modifier)
        }
    }
}

/**
 * A 252dp tile with rounded corners. alpha(0.5f) sits on the outer box, so it dims both the
 * thumbnail and the duration badge.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
internal fun MediaPreviewItem(
    item: MediaItem.VideoItem,
    modifier: Modifier
) {
    val colors = AppTheme.colors
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(252.dp)
            .clip(RoundedCornerShape(16.dp))
            .alpha(0.5f)
    ) {
        // Glide loads the thumbnail from the item's uri. Crop fills the whole tile and trims the
        // overflow instead of letterboxing.
        GlideImage(
            model = item.uri,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // The order of modifiers matters here. Padding before clip offsets the pill from the
        // corner, and padding after background widens the pill around the text.
        Box(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = 8.dp, bottom = 8.dp)
                .clip(CircleShape)
                .background(colors.palette.ai_clip_thumbnail_scrim)
                .padding(horizontal = 5.dp)
        ) {
            // The label text comes from formatDuration applied to item.duration.
            Text(
                text = formatDuration(item.duration),
                color = colors.white,
                fontSize = 10.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 16.sp
            )
        }
    }
}

/**
 * A 302dp sheet with a 60dp header row holding the title and two buttons. The remaining height
 * holds a scrolling column of step rows. The sheet does not handle clicks itself; both buttons
 * forward straight to the callbacks.
 */
@Composable
internal fun ProcessingSheet(
    items: List<ProcessingStepUiModel>,
    onCancel: () -> Unit,
    onViewLater: () -> Unit,
    modifier: Modifier
) {
    val colors = AppTheme.colors
    val sheetShape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp)
    val scrollState = rememberScrollState()
    Box(
        modifier = modifier
            .testTag("ai_clip_processing_sheet")
            .fillMaxWidth()
            .height(302.dp)
    ) {
        // Both softShadow calls come before clip in the chain, so the clip does not apply to them.
        // The background and innerBorder come after clip and are shaped by the rounded top
        // corners.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .softShadow(blur = 32.dp, color = Color.Black.copy(alpha = 0.18f), shape = sheetShape)
                .softShadow(blur = 2.dp, color = Color.Black.copy(alpha = 0.04f), shape = sheetShape)
                .clip(sheetShape)
                .background(colors.palette.ai_clip_bg_float)
                .innerBorder(shape = sheetShape, color = Color.White.copy(alpha = 0.08f), width = 1.dp, offset = 1.dp)
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp)
                        .padding(start = 24.dp, end = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.ai_clip_processing_title),
                        color = colors.white.copy(alpha = 0.75f),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 24.sp
                    )
                    // Keeps the two buttons together at the end of the header, 8dp apart, while
                    // SpaceBetween pushes the title to the start.
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        ActionButton(
                            modifier = Modifier.testTag("ai_clip_processing_cancel"),
                            text = stringResource(R.string.ai_clip_processing_cancel),
                            onClick = onCancel
                        )
                        ActionButton(
                            modifier = Modifier.testTag("ai_clip_processing_view_later"),
                            text = stringResource(R.string.ai_clip_processing_later),
                            onClick = onViewLater
                        )
                    }
                }
                // weight(1f) gives this column whatever height the 60dp header leaves. The 58dp
                // bottom padding keeps the last row off the sheet edge. verticalScroll lets taller
                // content, such as a failure subtitle, scroll instead of being clipped.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .padding(start = 24.dp, top = 10.dp, end = 24.dp, bottom = 58.dp)
                        .verticalScroll(scrollState),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // enabled is true only for the last row. That row gets no connector line and
                    // no minimum height, so with four steps rows 0 to 2 draw a line down to the
                    // next row.
                    items.forEachIndexed { index, item ->
                        ProcessingStepRow(
                            title = stringResource(item.titleRes),
                            status = item.status,
                            subtitle = item.failureMessage,
                            enabled = index == items.lastIndex
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one step: a status indicator in an 18dp column, an optional connector line below it, and
 * the title with an optional red failure subtitle.
 */
@Composable
internal fun ProcessingStepRow(
    title: String,
    status: ProcessingStepStatus,
    subtitle: String?,
    enabled: Boolean
) {
    val colors = AppTheme.colors
    val indicatorSize = 18.dp
    val lineGap = 6.dp
    // Completed and Failed use a 0.3-alpha filled circle behind a white icon. Pending uses a
    // 0.5-alpha dot.
    val indicatorColor = when (status) {
        ProcessingStepStatus.Completed -> colors.white.copy(alpha = 0.3f)
        ProcessingStepStatus.Current -> colors.white
        ProcessingStepStatus.Pending -> colors.white.copy(alpha = 0.5f)
        ProcessingStepStatus.Failed -> colors.white.copy(alpha = 0.3f)
    }
    // Current and Failed titles are full white so they stand out. Completed and Pending titles are
    // dimmed to half alpha.
    val titleColor = when (status) {
        ProcessingStepStatus.Completed -> colors.white.copy(alpha = 0.5f)
        ProcessingStepStatus.Current -> colors.white
        ProcessingStepStatus.Pending -> colors.white.copy(alpha = 0.5f)
        ProcessingStepStatus.Failed -> colors.white
    }

    // IntrinsicSize.Min lets the indicator column fill the row's measured height, so the connector
    // can follow a taller text column. Rows that are not last get at least 18+6+24 = 48dp of
    // height.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .heightIn(min = if (enabled) 0.dp else indicatorSize + lineGap + 24.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Box(
            modifier = Modifier
                .width(indicatorSize)
                .fillMaxHeight()
                .drawBehind {
                    // Connector line towards the next step
                    if (!enabled) {
                        // The line runs from 6dp below the 18dp indicator down to 6dp above the
                        // row bottom. At the 48dp minimum height, it goes from y=24dp to y=42dp, a
                        // length of 18dp.
                        val centerX = size.width / 2
                        drawLine(
                            color = colors.white.copy(alpha = 0.3f),
                            start = Offset(centerX, (indicatorSize + lineGap).toPx()),
                            end = Offset(centerX, size.height - lineGap.toPx()),
                            strokeWidth = 1.dp.toPx()
                        )
                    }
                },
            contentAlignment = Alignment.TopCenter
        ) {
            Box(
                modifier = Modifier
                    .size(indicatorSize)
                    .clip(CircleShape),
                contentAlignment = Alignment.Center
            ) {
                when (status) {
                    ProcessingStepStatus.Completed -> {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .clip(CircleShape)
                                .background(indicatorColor),
                            contentAlignment = Alignment.Center
                        ) {
                            IconFontText(
                                iconRes = R.string.ic_check_icon,
                                color = colors.white,
                                fontSize = 9.sp,
                                fontFamily = IconFontFamily
                            )
                        }
                    }

                    ProcessingStepStatus.Current -> {
                        // A 14dp spinner centered in the 18dp clipped box, so a small margin shows
                        // around it.
                        CircularProgressIndicator(
                            modifier = Modifier.size(14.dp),
                            color = colors.white,
                            strokeWidth = 1.5.dp
                        )
                    }

                    // An 8dp dot centered in the 18dp box marks a step that has not started.
                    ProcessingStepStatus.Pending -> {
                        Box(
                            modifier = Modifier
                                .size(8.dp)
                                .clip(CircleShape)
                                .background(indicatorColor)
                        )
                    }

                    ProcessingStepStatus.Failed -> {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .clip(CircleShape)
                                .background(indicatorColor),
                            contentAlignment = Alignment.Center
                        ) {
                            IconFontText(
                                iconRes = R.string.ic_close_icon,
                                color = colors.white,
                                fontSize = 9.sp,
                                fontFamily = IconFontFamily
                            )
                        }
                    }
                }
            }
        }
        Column {
            Text(
                text = title,
                modifier = Modifier.padding(top = 1.dp),
                color = titleColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp
            )
            // Shown only for Failed rows with a non-blank message. This repeats the filtering
            // ProcessingScreen already does, so a subtitle passed with another status stays
            // hidden.
            subtitle?.takeIf { status == ProcessingStepStatus.Failed && it.isNotBlank() }?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(top = 2.dp),
                    color = Color(0xFFE03241),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 16.sp
                )
            }
        }
    }
}

/**
 * A pill-shaped text button. Padding is applied after clickable, so the touch area includes the
 * 12dp by 7dp padding and not just the text.
 */
@Composable
internal fun ActionButton(
    modifier: Modifier,
    text: String,
    onClick: () -> Unit
) {
    val colors = AppTheme.colors
    // indication = null turns off the ripple or press highlight. The interaction source is
    // remembered so it survives recomposition.
    Row(
        modifier = modifier
            .wrapContentSize()
            .clip(CircleShape)
            .background(colors.palette.ai_clip_bg_button_brand)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
            .padding(horizontal = 12.dp, vertical = 7.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            color = colors.white,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
