/*
 * A zero-argument lambda that branches on tag. Tag 0 returns the screen's "feature_id" argument,
 * and any other tag starts the banner player's media player.
 */
package com.lormeren.video.business.editor

import com.renvozo.library.mtsubxml.ui.banner.SystemBannerVideoPlayer
import com.nordadex.androidx.core.extension.getStringOrNull

class FeatureIdOrPlayLambda(val target: Any?, val tag: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        if (tag == 0) {
            val screen = target as VideoStudioScreen
            return screen.requireArguments().getStringOrNull("feature_id")
        }
        val player = (target as SystemBannerVideoPlayer).mediaPlayer
        // A null player is skipped.
        player?.start()
        return Unit
    }
}
