/*
 * Draws a small "PRO" badge: a fixed-height pill filled with the pro color and carrying
 * gradient-colored text. The three colors are public top-level values, and Badge can be previewed
 * because its only parameter has a default.
 */
@file:JvmName("ProBadgeKt")

package com.lormeren.video.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Fill color of the badge body, drawn behind the text.
 */
val pro = Color(0xFF5C1F9A)
val start = Color(0xFFFF975B)
val end = Color(0xFFFFDE99)

@Preview
@Composable
fun Badge(modifier: Modifier = Modifier) {
    // Without offsets, linearGradient runs from the top-left to the bottom-right of the area it is
    // drawn in; here it colors the text, not the box.
    val gradient = Brush.linearGradient(listOf(start, end))
    // A 999.dp radius is larger than half the 16.dp height, so the corners clamp to 8.dp and the
    // ends become semicircles; padding follows background, so the 4.dp gaps lie inside the fill.
    Box(
        modifier = modifier
            .height(16.dp)
            .widthIn(min = 3.dp)
            .clip(RoundedCornerShape(999.dp))
            .background(pro)
            .padding(horizontal = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "PRO",
            color = Color.White,
            style = TextStyle(
                brush = gradient,
                fontSize = 8.sp,
                fontWeight = FontWeight.Bold
            )
        )
    }
}
