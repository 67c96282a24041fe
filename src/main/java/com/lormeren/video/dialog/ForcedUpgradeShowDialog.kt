package com.lormeren.video.dialog

import com.lormeren.video.data.repository.ForcedUpgradeConfig
import com.nordadex.androidx.navigation.fragment.dialog.DialogNavigatorConfig
import app.navigation.args.UrlArgsBuilder

/**
 * Dialog configuration callback that fills the forced-upgrade arguments from
 * [repository] and sets `enabled = false`.
 */
class ForcedUpgradeShowDialog(
    private val repository: ForcedUpgradeConfig,
) : (DialogNavigatorConfig) -> Unit {
    override fun invoke(config: DialogNavigatorConfig) {
        val arguments = UrlArgsBuilder()
        ForcedUpgradeArgsBuilder(repository).invoke(arguments)
        // The fully built arguments replace config.backStack. enabled is then set to false on
        // every call.
        config.backStack = arguments
        config.enabled = false
    }
}
