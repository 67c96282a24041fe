package com.lormeren.video.dialog

import com.lormeren.video.data.repository.ForcedUpgradeConfig
import app.navigation.args.UrlArgsBuilder

/**
 * Populates the four string arguments (`store_url`, `title`, `body`,
 * `button`) of the forced-upgrade dialog from [repository].
 */
class ForcedUpgradeArgsBuilder(
    private val repository: ForcedUpgradeConfig,
) : (UrlArgsBuilder) -> Unit {
    override fun invoke(urlArgs: UrlArgsBuilder) {
        urlArgs.apply {
            // Keys must match those declared in ForcedUpgradeRoute. Blank title, body or button
            // values make the dialog show its resource defaults.
            putEncodedString("store_url", repository.storeUrl)
            putEncodedString("title", repository.title)
            putEncodedString("body", repository.body)
            putEncodedString("button", repository.button)
        }
    }
}
