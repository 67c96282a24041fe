/*
 * Reacts to the studio's initial-completed flow. On each true value it marks the effect pending,
 * registers a body-parts listener and applies the current params; false values are ignored.
 */
package com.lormeren.video.business.editor.tab.body

import com.lormeren.video.mediakit.MediaKitEffect
import kotlinx.coroutines.flow.FlowCollector

class BodyTuneReadyCollector(private val page: BodyTunePage) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (value) {
            page.studioStateHolder.bodyTuneEditController.run {
                effectPending = true
                videoStudioStateHolder.editorListenerWrapper.addListener(BodyPartsListener(this))
                // The media effect is enabled and body detection started only when the effect is
                // not already active, but the params are applied either way.
                if (!effectActive) {
                    videoStudioStateHolder.enableMediaKitEffect(MediaKitEffect.BODY_TUNE)
                    videoStudioStateHolder.startBodyDetect()
                }
                applyEffect(currentParams.toSnapshot())
            }
        }
    }

}
