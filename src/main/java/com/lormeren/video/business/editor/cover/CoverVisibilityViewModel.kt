/*
 * Holds one Compose-observable visibility flag, true at start, inside a ViewModel.
 */
package com.lormeren.video.business.editor.cover

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

class CoverVisibilityViewModel : ViewModel() {
    val isVisible = mutableStateOf(true)
}
