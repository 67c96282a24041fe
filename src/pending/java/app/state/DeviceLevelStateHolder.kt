package app.state

import androidx.compose.ui.graphics.F0_2
import androidx.compose.ui.graphics.I0_2
import app.theme.ThemeColorAccessors
import com.lormeren.video.utils.DeviceLevelUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * levelFlow starts at 0.5 and deviceLevel at MIDDLE. Readers see these until something sets them.
 */
abstract class DeviceLevelStateHolder(val stateHolderScope: CoroutineScope) {
    val blurRadius = I0_2.h(F0_2.b(0.5f, ThemeColorAccessors.themeColors.highlightA))
    val shadowRadius = I0_2.h(F0_2.b(0.5f, ThemeColorAccessors.themeColors.white))
    var deviceLevel = DeviceLevelUtils.Level.MIDDLE
    val levelFlow = MutableStateFlow(0.5f)
}
