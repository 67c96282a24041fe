/*
 * Provides a BoxScope composable lambda that emits nothing.
 */
package com.lormeren.video.business.home

import androidx.compose.foundation.layout.BoxScope as j_2
import androidx.compose.runtime.Composable

internal val LayoutContentSlot: @Composable j_2.() -> Unit = {}
