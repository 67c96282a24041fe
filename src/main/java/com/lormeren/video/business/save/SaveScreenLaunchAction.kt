/*
 * Configures a screen launch by passing the four Save options to ScreenConfig.state inside a
 * SaveScreenArgsBuilder, which writes them as URL arguments.
 */
package com.lormeren.video.business.save

import com.nordadex.androidx.navigation.fragment.screen.ScreenConfig

/** Builds [SaveScreenArgsBuilder] arguments for [showSaveScreen]. */
class SaveScreenLaunchAction(
    private val from: SaveScreenFrom?,
    private val pendingAlbumSave: Boolean,
    private val albumUris: List<String>?,
    private val showEditMore: Boolean,
) : (ScreenConfig) -> Unit {
    override fun invoke(screenConfig: ScreenConfig) {
        screenConfig.state(
            SaveScreenArgsBuilder(from, pendingAlbumSave, albumUris, showEditMore),
        )
    }
}
