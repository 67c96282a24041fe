/*
 * Pairs a titled, versioned check entry with composable content to render.
 */
package app.compose.lambdas

import androidx.compose.runtime.Composable

data class ViewCheckItem(
    val title: String,
    val description: String = "",
    val version: Int,
    val content: @Composable () -> Unit
)
