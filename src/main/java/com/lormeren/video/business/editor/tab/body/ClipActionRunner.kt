package com.lormeren.video.business.editor.tab.body

import com.lormeren.video.R
import com.lormeren.video.business.album.AlbumNavigator
import com.lormeren.video.business.ralmevel.RalmeVelScreen
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType

/**
 * kind 0 runs the given lambda. Any other kind opens the album limited to videos, with
 * RalmeVelScreen passed as from.
 */
class ClipActionRunner(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val f = target as () -> Unit
            f()
            Unit
        }
        else -> {
            val r = target as RalmeVelScreen
            val nav = r.navController
            val title = r.getString(R.string.clip_add_video)
            val route = RalmeVelScreen
            // Only title, target, media type and source are given; the mask gives every other
            // parameter its default.
            AlbumNavigator.navigateToAlbum(
                nav,
                title = title,
                targetScreen = route,
                videoTargetScreen = null,
                mediaType = MediaType.VIDEO,
                detectionType = null,
                abandonSuffixes = null,
                featureId = null,
                albumInclusive = false,
                dayuFrom = "aiclip",
                whackyMaterialId = null,
                whackyCategoryId = null,
                whackyRequiredImageCount = 1,
                whackySupportsVideo = false,
                aiRepairPro = false,
                popUpToScreen = null,
                defaultMask = 0xFF7F4,
            )
            Unit
        }
    }
}
