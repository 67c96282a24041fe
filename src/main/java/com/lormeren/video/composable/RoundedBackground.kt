package com.lormeren.video.composable

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/** Clips to [shape] and fills it with [color], so the content below is cut to the same corners. */
fun Modifier.roundedBackground(color: Color, shape: Shape): Modifier = clip(shape).background(color, shape)
