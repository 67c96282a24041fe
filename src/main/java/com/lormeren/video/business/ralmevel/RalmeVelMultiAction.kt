/*
 * Kind 0 gets the PageStateHolder view model scoped to the enhance page's parent fragment. Kind 1
 * returns a Throwable as a string. Any other kind handles a banner player's completion and may
 * loop the video through the holder set as the player's callback. Each kind casts target and
 * throws on a mismatch.
 */
package com.lormeren.video.business.ralmevel

import androidx.lifecycle.ViewModelProvider
import app.analytics.Logger2
import com.lormeren.video.business.editor.PageStateHolder
import com.renvozo.library.mtsubxml.ui.banner.SeekToStartTask
import com.renvozo.library.mtsubxml.ui.banner.SystemBannerVideoPlayer
import com.renvozo.library.mtsubxml.ui.banner.VideoBannerViewHolder

class RalmeVelMultiAction(
    private val target: Any,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return ViewModelProvider((target as RalmeVelEnhancePage).requireParentFragment()).get(PageStateHolder::class.java)
            1 -> return (target as Throwable).toString()
            else -> {
                val holder = (target as SystemBannerVideoPlayer).callback as VideoBannerViewHolder
                Logger2.log("VipSubBannerVideoHolder", "onComplete")
                // Looping happens only when a loop was requested and the holder's task is still
                // running. Otherwise the completion is only logged.
                if (holder.loopRequested && holder.taskRunning.get()) {
                    // A loopable callback takes over through scheduleLoopComplete, and the manual
                    // restart below is skipped.
                    if (holder.callback.isLoopable()) {
                        holder.scheduleLoopComplete("onComplete")
                        return Unit
                    }

                    val player = holder.videoPlayer
                    // The seek to the start is posted only for a prepared player, tagged with the
                    // generation read here.
                    if (player != null && player.isPrepared) {
                        val generation = player.generation
                        player.runIfCurrent(SeekToStartTask(player), generation)
                    }
                    holder.startVideo("loopSingleVideo")
                }
            }
        }
        return Unit
    }
}
