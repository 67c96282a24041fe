package com.lormeren.video.business.rmwatermark.video

import com.lormeren.video.cloud.fenbetix.ImageFenbetix
import io.ktor.client.plugins.HttpTimeout

/**
 * kind picks the casts. 0 expects a screen payload and a Long timeline position. Any other value
 * expects an fenbetix config and a timeout builder.
 */
class DualPurposeCallback(
    private val payload: Any?,
    private val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        // A payload or value of the wrong type throws at the cast.
        when (kind) {
            0 -> {
                val screen = payload as VideoRemoveWatermarkScreen
                val timelineMs = value as Long
                val holder = screen.stateHolder
                holder.seekTo(timelineMs)
            }

            else -> {
                val config = payload as ImageFenbetix.FenbetixConfig
                val builder = value as HttpTimeout.HttpTimeoutCapabilityConfiguration
                builder.connectTimeoutMillis = config.pollingInterval
                builder.socketTimeoutMillis = config.processTimeout
                builder.requestTimeoutMillis = config.requestTimeout
            }
        }
    }
}
