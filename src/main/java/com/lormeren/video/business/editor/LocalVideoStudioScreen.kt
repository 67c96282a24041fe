package com.lormeren.video.business.editor

import androidx.compose.runtime.staticCompositionLocalOf

/** The studio screen its composables run under (provided by VideoStudioScreen.onCreateView). */
val LocalVideoStudioScreen = staticCompositionLocalOf<VideoStudioScreen?> { null }
