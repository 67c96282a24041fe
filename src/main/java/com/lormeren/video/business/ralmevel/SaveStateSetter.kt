/*
 * Builds a callback that writes each selected format into the given Compose state.
 */
package com.lormeren.video.business.ralmevel

import androidx.compose.runtime.MutableState
import com.lormeren.video.business.save.SelectFormatState

fun saveState(state: MutableState<SelectFormatState>): (SelectFormatState) -> Unit =
    { select -> state.value = select }
