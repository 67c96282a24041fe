/*
 * Passes the checklist index to the localization check screen by storing it as a string under the
 * "index" parameter.
 */
package com.lormeren.video.business.devil.localizationcheck

import com.nordadex.androidx.navigation.fragment.screen.ScreenConfig

class LocalizationCheckLauncher(
    private val index: Int
) : Function1<ScreenConfig, Unit> {

    override fun invoke(config: ScreenConfig) {
        config.state {
            params["index"] = index.toString()
        }
    }
}
