/*
 * Runs one of two no-argument actions chosen by kind. Kind 0 hides the keyboard, clears focus and
 * calls the done callback. Any other kind logs a save event and starts exporting a RemoveBgScreen.
 * The untyped fields are cast on each call, so types that don't match the kind fail with
 * ClassCastException when invoked.
 */
package com.lormeren.video.business.ralmevel

import analytics.getAnalytics
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.lormeren.video.analytics.ActionLogEvent
import com.lormeren.video.analytics.FeatureNameMapper
import com.lormeren.video.business.rmbg.RemoveBgScreen

internal class SaveActionRunner(
    private val target: Any?,
    private val kind: Int,
    private val focusState: Any?,
    private val onDone: Any?
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // A null controller is allowed: hiding is skipped, but focus is still cleared and
                // the callback still runs.
                val keyboardController = target as SoftwareKeyboardController?
                val focusManager = focusState as FocusManager
                @Suppress("UNCHECKED_CAST")
                val dismiss = onDone as () -> Unit
                keyboardController?.hide()
                focusManager.clearFocus(force = true)
                dismiss()
            }
            else -> {
                val dayuFrom = (target as RemoveBgScreen).stateHolder.dayuFrom
                // Falls back to "background" when the feature id has no mapped name.
                val name = FeatureNameMapper.mapFeatureName(target.featureId) ?: "background"
                getAnalytics().track(
                    "sp_save_clip",
                    ActionLogEvent("save", dayuFrom, name, null, null)
                )
                // Runs after the save event is tracked.
                target.stateHolder.export(target)
            }
        }
    }
}
