/*
 * Lays out the progress dialog body as nested centred columns inside a fixed-width column: a ring
 * canvas with a percentage label, a message, an optional action button and a cancel text. The
 * sizes, spacings and colours come from the top-level constants and values declared after the
 * composable. The progress input is clamped once, and that clamped value drives both the ring
 * drawer and the default label, so the two always agree.
 */
@file:JvmName("LoadingDialogKt")

package com.lormeren.video.dialog

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.DpUnits
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

/**
 * Compose 版进度弹窗主内容：绘制圆环 + 百分比文字 + 提示文案 + 按钮。
 */
@Composable
fun LoadingContent(
    progress: Float,
    message: String,
    onCancel: () -> Unit,
    onAction: (() -> Unit)?,
    modifier: Modifier = Modifier,
    progressLabel: String? = null,
    actionText: String? = null,
    cancelText: String? = null,
) {
    // Out-of-range input is pinned: 1.3 becomes 1.0 and shows 100%, and -0.2 becomes 0 and shows
    // 0%.
    val clamped = progress.coerceIn(0f, 1f)
    // The outer column puts 24dp between the progress block, the action button and the cancel
    // text.
    Column(
        modifier = Modifier.width(dialogWidth.dp),
        verticalArrangement = Arrangement.spacedBy(largeSpacing.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Groups the ring block with the message, 12dp apart.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(mediumSpacing.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Keeps the ring and its label 8dp apart.
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.spacedBy(smallSpacing.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(
                    modifier = Modifier.size(progressSize.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // remember keyed on clamped reuses the ProgressArcDrawer until the clamped
                    // value changes; the 56dp canvas sits centred in a 60dp box, leaving 2dp on
                    // each side.
                    Canvas(
                        modifier = Modifier.size(progressBoxSize.dp),
                        onDraw = remember(clamped) { ProgressArcDrawer(clamped) }
                    )
                }
                // The default label truncates: 0.456 gives 45.6, toInt yields 45, and it shows as
                // 45%. A non-null progressLabel replaces it entirely.
                Text(
                    text = progressLabel ?: "${(clamped * 100).toInt()}%",
                    color = Color.White,
                    fontSize = DpUnits.textSize(20),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
            Text(
                text = message,
                modifier = Modifier.fillMaxWidth(),
                color = textColor,
                fontSize = DpUnits.textSize(14),
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        }

        // The button appears only when onAction is non-null; passing actionText alone does not
        // make it appear.
        if (onAction != null) {
            // A 999dp corner radius is more than half the 48dp height, so the shape draws fully
            // rounded ends; indication null suppresses the press ripple.
            Box(
                modifier = Modifier
                    .fillMaxWidth().height(48.dp)
                    .clip(RoundedCornerShape(999.dp))
                    .background(buttonColor)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onAction
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = actionText ?: stringResource(2131886243),
                    modifier = Modifier.padding(horizontal = contentPadding.dp),
                    color = Color.Black,
                    fontSize = DpUnits.textSize(15),
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
            }
        }

        // The cancel text is always shown, whether or not there is an action; without cancelText
        // the cancel string is used. Padding comes after clickable, so the 4dp vertical padding is
        // part of the touch area.
        Text(
            text = cancelText ?: stringResource(2131886327),
            modifier = Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onCancel
                )
                .padding(vertical = tinySpacing.dp),
            color = Color.White,
            fontSize = DpUnits.textSize(15),
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * These dimension constants are plain Floats in dp units and are converted with .dp where they are
 * used.
 */
const val dialogWidth: Float = 300f
const val largeSpacing: Float = 24f
const val mediumSpacing: Float = 12f
const val smallSpacing: Float = 8f
const val progressSize: Float = 60f
const val progressBoxSize: Float = 56f
const val tinySpacing: Float = 4f

/** Width of the progress ring's stroke. */
val progressStrokeWidth: Dp = 4.dp

val progressColor = Color(0xFFFA5141)
val trackColor = Color.Black.copy(0.2f)
/**
 * This is an ARGB value with alpha 0x8C, so the message text is translucent white.
 */
val textColor = Color(0x8CFFFFFF)
/**
 * Light fill behind the black action label.
 */
val buttonColor= Color(0xFFF3F5FA)

const val contentPadding = 16f
