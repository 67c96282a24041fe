/*
 * Three-way choice: left, right, or neither side selected.
 */
package com.lormeren.video.composable

enum class SelectedState { Left, Right, None }
