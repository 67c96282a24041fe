/*
 * Runs on the player executor to build a new MediaPlayer for one generation. It drops any earlier
 * player and surface, attaches listeners tagged with the generation, and binds the surface and
 * data source. It then starts asynchronous preparation.
 */
package com.renvozo.library.mtsubxml.ui.banner

import android.media.MediaPlayer
import android.view.Surface

class PrepareMediaTask(
    private val player: SystemBannerVideoPlayer,
    private val generation: Int,
    private val surface: Surface,
    private val videoUrl: String
) : Runnable {
    override fun run() {
        // A stale task still owns the Surface it was given, so it releases it here. Once the
        // Surface is stored in player.surface, releasePlayer frees it instead.
        if (!player.isCurrent(generation)) {
            surface.release()
            return
        }
        player.releasePlayer()
        val mp = MediaPlayer()
        player.mediaPlayer = mp
        player.surface = surface
        try {
            player.attachListeners(mp, generation)
            mp.setSurface(surface)
            mp.setDataSource(videoUrl)
            // The generation is checked again after setDataSource, so a release or new start that
            // happened in the meantime stops before prepareAsync.
            if (!player.isCurrent(generation)) {
                player.releasePlayer()
                return
            }
            mp.prepareAsync()
        } catch (t: Throwable) {
            // On any failure, the new player and surface are freed and the error is reported
            // through PlaybackErrorAction for this generation.
            player.releasePlayer()
            player.runOnMainThread(generation, PlaybackErrorAction(player, t))
        }
    }
}
