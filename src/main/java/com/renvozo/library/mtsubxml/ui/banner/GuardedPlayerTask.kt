/*
 * Runs an action on the player executor only while its generation is still current. Any Throwable
 * the action throws becomes a PlaybackErrorAction dispatched for the same generation.
 */
package com.renvozo.library.mtsubxml.ui.banner

class GuardedPlayerTask(
    private val player: SystemBannerVideoPlayer,
    private val generation: Int,
    private val action: () -> Unit
) : Runnable {
    override fun run() {
        if (!player.isCurrent(generation)) {
            return
        }
        try {
            action()
        } catch (t: Throwable) {
            player.runOnMainThread(generation, PlaybackErrorAction(player, t))
        }
    }
}
