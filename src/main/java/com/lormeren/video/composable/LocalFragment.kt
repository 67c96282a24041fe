package com.lormeren.video.composable

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.fragment.app.Fragment

/** The fragment (screen) that hosts the content being composed; null where no screen provides it. */
val LocalFragment: ProvidableCompositionLocal<Fragment?> = staticCompositionLocalOf { null }
