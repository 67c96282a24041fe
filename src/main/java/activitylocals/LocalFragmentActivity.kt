package activitylocals

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.fragment.app.FragmentActivity

/** The activity that hosts the screen being composed. */
val LocalFragmentActivity: ProvidableCompositionLocal<FragmentActivity> =
    staticCompositionLocalOf { error("No FragmentActivity provided") }
