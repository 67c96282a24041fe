/*
 * A no-argument function object that acts according to mode: 0 returns the content of the view
 * check chosen by the screen's index argument, 1 toggles playback on the enhance screen, and any
 * other mode builds a failure label from a task title.
 */
package com.lormeren.video.business.devil.viewcheck

import com.lormeren.video.business.enhance.video.VideoEnhanceScreen
import com.lormeren.video.project.multitasking.task.Task
import com.nordadex.androidx.core.extension.getRequiredInt

class ViewCheckProvider(
    val source: Any,
    val mode: Int
) : () -> Any? {

    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                return with(source as ViewCheckScreen) {
                    stateHolder.viewChecklist[requireArguments().getRequiredInt("index")].content
                }
            }

            1 -> {
                with(source as VideoEnhanceScreen) {
                    if (this.enhanceStateHolder.isPlaying.value) {
                        this.enhanceStateHolder.pause()
                    } else {
                        this.enhanceStateHolder.play()
                    }
                }
                // The toggle produces no value, so Unit is returned to fit the function type.
                return Unit
            }

            else -> {
                return "Failure ${(source as Task).title}"
            }
        }
    }
}
