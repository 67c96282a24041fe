/*
 * Draws a 72dp tappable tile with an icon inside a thin circular outline and a bold label
 * underneath. The whole tile takes the tap and shows no ripple. The label text is looked up from
 * the string resource passed as contentDescription, so that id is shown as visible text. The label
 * is centered across the full tile width and passes 11sp to AdaptiveText as minFontSize.
 */
@file:JvmName("CircleActionButton")

package com.lormeren.video.composable

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import iconfont.IconFontText
import text.AdaptiveText

/**
 * Gray for the label under the icon; it is public top-level, so other code can use it too.
 */
val textColor = Color(0xFF767980)

/**
 * Both Int parameters are resource ids: iconResource goes to IconFontText and contentDescription
 * to stringResource for the label.
 */
@Composable
fun ActionCircleButton(iconResource: Int,
                       contentDescription: Int,
                       onClick: () -> Unit) {
    // The 72dp size and the click handler sit on the outer Column, so a tap on the label counts as
    // well as a tap on the circle; the interaction source is remembered so it lives across
    // recompositions.
    Column(
        modifier = Modifier
            .size(72.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // The 54dp circle's outline is 1dp white at 10% alpha, and the icon is centered inside it.
        Box(
            modifier = Modifier
                .border(
                    width = 1.dp, color = Color.White.copy(alpha = 0.1f),
                    shape = CircleShape
                )
                .size(54.dp),
            contentAlignment = Alignment.Center
        ) {
            IconFontText(
                iconResource,
                fontSize = 24.sp,
                color = Color(0xFFBDC0C6),
            )
        }
        // 54dp circle plus 6dp gap uses 60 of the tile's 72dp height.
        Spacer(modifier = Modifier.height(6.dp))
        AdaptiveText(
            text = stringResource(contentDescription),
            modifier = Modifier.fillMaxWidth(),
            color = textColor,
            textAlign = TextAlign.Center,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            minFontSize = 11.sp,
        )
    }
}
