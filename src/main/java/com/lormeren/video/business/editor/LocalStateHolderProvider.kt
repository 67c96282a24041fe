package com.lormeren.video.business.editor

import androidx.compose.runtime.staticCompositionLocalOf

/** The screen that owns the studio state holder, as its composables see it; null outside one. */
val LocalStateHolderProvider = staticCompositionLocalOf<StateHolderProvider?> { null }
