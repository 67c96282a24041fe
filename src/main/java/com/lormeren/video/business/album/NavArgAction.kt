/*
 * Turns a target and an integer kind into a no-argument call. Kind 0 reads the optional feature_id
 * argument, 1 creates a home video player, and 2 reads the required target_screen_route argument.
 * Any other kind describes a video insert Uri. Each branch casts target unchecked to the type it
 * needs.
 */
package com.lormeren.video.business.album

import android.net.Uri
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.rmbg.RemoveBgScreen
import com.lormeren.video.utils.MediaSaver
import com.nordadex.androidx.core.extension.getRequiredString
import com.nordadex.androidx.core.extension.getStringOrNull

class NavArgAction(private val target: Any, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            (target as AlbumScreen).requireArguments().getStringOrNull("feature_id")
        }
        1 -> {
            (target as HomeScreen).createVideoPlayer()
        }
        2 -> {
            (target as RemoveBgScreen).requireArguments().getRequiredString("target_screen_route")
        }
        else -> {
            MediaSaver.describeVideoInsertUri(target as Uri)
        }
    }
}
