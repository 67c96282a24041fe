/*
 * Serves as an (EnhanceType) -> Unit callback that reports the screen's current selection through
 * its state holder and then opens the album, with VideoEnhanceScreen as the destination route.
 */
package com.lormeren.video.business.enhance.guide

import com.lormeren.video.R
import com.lormeren.video.business.album.AlbumNavigator
import com.lormeren.video.business.enhance.video.VideoEnhanceScreen
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType

class MediaPickerLauncher(val screen: EnhanceSelectorScreen) : (EnhanceType) -> Unit {

    override operator fun invoke(variable: EnhanceType) {
        // Only AIColor limits the album to images; every other type passes null and leaves the
        // media type open.
        val mediaType =
            if (variable == EnhanceType.AIColor) MediaType.IMAGE else null
        // Uses the state holder's selectType value, not the argument, both for this click report
        // and for the featureId passed below.
        this.screen.stateHolder.analyseFuncClick(screen.stateHolder.selectType.value)

        val navController = screen.navController
        val string = screen.requireContext().getString(R.string.cutout_video_permission_storage_desc)

        AlbumNavigator.navigateToAlbum(
            navController,
            string,
            VideoEnhanceScreen.route,
            null,
            mediaType,
            null,
            arrayOf(
                "gif",
                "webp"
            ),
            screen.stateHolder.selectType.value.featureId,
            false,
            null,
            null,
            null,
            0,
            false,
            false,
            null,
            1048468
        )
    }
}
