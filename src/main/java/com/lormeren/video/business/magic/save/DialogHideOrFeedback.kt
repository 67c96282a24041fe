/*
 * Chooses one of three actions by kind. Kind 0 hides the share-to-export dialog on a
 * MagicSaveScreen, and kind 1 sends a feedback email from a SettingsScreen. Any other kind returns
 * a status string built from an HttpResponse.
 */
package com.lormeren.video.business.magic.save

import com.lormeren.video.business.settings.SettingsScreen
import com.lormeren.video.business.web.WebScreenStateHolder
import io.ktor.client.statement.HttpResponse

class DialogHideOrFeedback(
    private val target: Any?,
    private val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                // Whatever setShareToExportDialogVisibility returns becomes the result of invoke.
                MagicSaveScreen
                    .subscriptionStateOf(
                        target as MagicSaveScreen,
                    ).setShareToExportDialogVisibility(false)
            }

            1 -> {
                val settingsScreen = target as SettingsScreen
                val holder = settingsScreen.webHolder
                // The settings screen's activity is passed in, so requireActivity throws if the
                // screen is detached.
                holder.sendFeedbackEmail(
                    settingsScreen.requireActivity(),
                )
            }

            else -> {
                "response status=${(target as HttpResponse).status.value}"
            }
        }
}
