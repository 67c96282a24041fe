/*
 * Builds the body-tune editing panel in Compose. BodyTuneContent reads the edit controller's
 * selection, strength and selected-tune flows as Compose state. It passes them, with every
 * BodyTuneEnum value, a shared list state and the holder, to BodyTunePageContent inside a
 * transparent scaffold. ActionBar draws a fixed-height bar with cancel at the left, confirm at the
 * right and a centered title with tips between them. SelectableTabItem draws one tab column whose
 * tint depends on its selected and enabled flags, and the file-level layout and color constants
 * are shared by these composables.
 */
@file:JvmName("BodyTuneTabKt")

package com.lormeren.video.business.editor.tab.body

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.textfield.TextComposables
import com.lormeren.video.R
import com.lormeren.video.business.bodytune.BodyTuneEnum
import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import com.lormeren.video.composable.AppScaffold
import subscription.compose.StyledStringResText

/* ---------- 常量 to layout ---------- */
val AccentColor = Color(0xFF14161A)
val TextColor   = Color(0xFFBDC0C6)

val RowHeight: Dp = 52.dp
val ButtonSize: Dp = 56.dp
/**
 * Derived gap: 84dp - 52dp = 32dp.
 */
val Spacing: Dp = 84.dp - RowHeight
/**
 * Derived gap: (169dp - 84dp) - 56dp = 29dp.
 */
val GapSmall: Dp = (169.dp - 84.dp) - ButtonSize
/**
 * Derived gap: (268dp - 169dp) - 44dp = 55dp.
 */
val GapLarge: Dp = (268.dp - 169.dp) - 44.dp
val IdleColor = Color(0xFF767980)
val SelectedColor = Color(0xFFFA5041)

@Composable
fun BodyTuneContent(
    studioStateHolder: BaseEditStudioStateHolder,
    onBack: () -> Unit,
    onConfirm: () -> Unit,
) {
    val bodyTuneEditController = studioStateHolder.bodyTuneEditController
    // collectAsState subscribes for as long as this composable is in composition, so each new
    // emission from these flows recomposes the page with the latest selection, strength and chosen
    // tune.
    val tuneSettingsState = bodyTuneEditController.selectionStateView.collectAsState()
    val tuneValueState = bodyTuneEditController.strength.collectAsState()
    val selectedTuneState = bodyTuneEditController.selectedTune.collectAsState()
    val lazyListState = rememberLazyListState()
    // All enum constants in declaration order; this list fixes which tunes the page offers and in
    // what order.
    val tuneEnums = BodyTuneEnum.values().toList()
    // The page's cancel and apply actions only forward to onBack and onConfirm; any work on the
    // edit state happens inside the page or in the caller.
    AppScaffold(containerColor = Color.Transparent) { paddingValues ->
        BodyTunePageContent(
            paddingValues = paddingValues,
            listState = lazyListState,
            tuneEnums = tuneEnums,
            tuneValueState = tuneValueState,
            selectedTuneState = selectedTuneState,
            tuneSettingsState = tuneSettingsState,
            holder = studioStateHolder,
            onCancel = {
                onBack.invoke()
            },
            onApply = {
                onConfirm.invoke()
            }
        )
    }
}

@Composable
fun ActionBar(
    onPrimary: () -> Unit,
    onSecondary: () -> Unit
) {
    BoxWithConstraints(Modifier.fillMaxWidth().height(RowHeight)) {
        val idealTextWidth = 277.dp

        // Leave room for the two 32dp buttons and their paddings
        val maxAvailable = (maxWidth - 96.dp).coerceAtLeast(0.dp)
        // The title uses the smaller of 277dp and the space left after 96dp for the side buttons.
        // On a 360dp-wide bar that is 264dp, and on a 400dp bar it is capped at 277dp. Below 96dp
        // it falls to 0dp rather than going negative.
        val finalTextWidth = minOf(idealTextWidth, maxAvailable)

        // A 32dp tap target inset 16dp from the start edge. indication = null means no ripple is
        // shown when it is pressed.
        Box(
            Modifier
                .align(Alignment.CenterStart)
                .padding(start = 16.dp)
                .size(32.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onPrimary
                ),
            contentAlignment = Alignment.Center
        ) {
            StyledStringResText(
                txtId = R.string.common_cancel,
                color = TextColor,
                textSize = 20.sp,
            )
        }
        // The max width includes the 8dp horizontal padding, so the text itself gets 16dp less
        // than finalTextWidth.
        Row(
            modifier = Modifier
                .align(Alignment.Center)
                .widthIn(max = finalTextWidth)
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            TextComposables.AdaptiveTextWithDefaults(
                resId = R.string.position_tuning,
                color = TextColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                lineHeight = 21.sp,
                softWrap = false
            )
            StyledStringResText(
                txtId = R.string.body_tool_tips,
                color = TextColor,
                textSize = 14.sp,
            )
        }
        // Mirrors the cancel box at the end edge and fires onSecondary.
        Box(
            Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 16.dp)
                .size(32.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onSecondary
                ),
            contentAlignment = Alignment.Center
        ) {
            StyledStringResText(
                txtId = R.string.common_confirm,
                color = TextColor,
                textSize = 20.sp,
            )
        }
    }
}

@Composable
fun SelectableTabItem(
    index: Int,
    count: Int,
    enabled: Boolean,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // selected is checked first, so a selected item is drawn in IdleColor at 25% alpha even when
    // enabled is true. Only an enabled item that is not selected gets SelectedColor, and all
    // others keep plain IdleColor.
    var color = IdleColor
    if (selected) {
        color = color.copy(alpha = 0.25f)
    } else if (enabled) {
        color = SelectedColor
    }
    Column(
        modifier = Modifier
            .width(64.dp)
            .clip(RoundedCornerShape(8.dp))
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier.fillMaxWidth().height(24.dp),
            contentAlignment = Alignment.Center
        ) {
            // index is used here as a string resource id, not as a position in a list.
            StyledStringResText(
                txtId = index,
                color = color,
                textSize = 24.sp
            )
        }
        // count is likewise a string resource id. The caption may wrap to two lines and auto-size
        // in 0.5sp steps to fit the 64dp column, and it uses Medium weight only when enabled.
        TextComposables.AdaptiveTextWithDefaults(
            resId = count,
            modifier = Modifier.fillMaxWidth(),
            color = color,
            fontSize = 11.sp,
            fontWeight = if (enabled) FontWeight.Medium else FontWeight.Normal,
            textAlign = TextAlign.Center,
            lineHeight = 14.sp,
            softWrap = true,
            maxLines = 2,
            autoSize = true,
            autoSizeStep = 0.5.sp
        )
        // The 4dp box is always laid out, so every item keeps the same height whether or not the
        // dot is drawn.
        Box(
            modifier = Modifier.size(4.dp),
            contentAlignment = Alignment.Center
        ) {
            // Dot indicator under the highlighted item
            if (enabled) {
                Box(
                    modifier = Modifier
                        .size(4.dp)
                        .clip(CircleShape)
                        .background(SelectedColor)
                )
            }
        }
    }
}
