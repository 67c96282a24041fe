@file:JvmName("LayoutJvm")

package app.compose.layout

import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Modifier.width(width.dp), for the compiled-Compose Java, which cannot pass a Dp. */
fun width(modifier: Modifier, width: Float): Modifier = modifier.width(width.dp)
