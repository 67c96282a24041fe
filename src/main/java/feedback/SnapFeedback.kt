package feedback

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

/**
 * The short vibration a trim handle gives when it snaps to the finger. [perform] takes the kind
 * of feedback by its index in [HapticFeedbackType.values]: 0 is the long press.
 */
class SnapFeedback(private val haptic: HapticFeedback) {

    fun perform(type: Int) {
        val types = HapticFeedbackType.values()
        haptic.performHapticFeedback(types[type.coerceIn(0, types.lastIndex)])
    }
}
