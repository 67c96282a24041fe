/*
 * Base class for state tied to a device tier. It holds two ARGB color ints taken from light theme
 * colors at half alpha, a mutable level that starts at MIDDLE, and a float flow that starts at
 * 0.5.
 */
package app.state

import androidx.compose.ui.graphics.toArgb
import app.theme.ThemeColorAccessors
import com.lormeren.video.utils.DeviceLevelUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

abstract class DeviceLevelStateHolder(val stateHolderScope: CoroutineScope) {
    val blurRadius = ThemeColorAccessors.lightColors.highlight_a.copy(alpha = 0.5f).toArgb()
    val shadowRadius = ThemeColorAccessors.lightColors.white.copy(alpha = 0.5f).toArgb()
    var deviceLevel = DeviceLevelUtils.Level.MIDDLE
    val levelFlow = MutableStateFlow(0.5f)
}
