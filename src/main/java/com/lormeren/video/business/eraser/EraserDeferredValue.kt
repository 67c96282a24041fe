/*
 * Produces a value on demand, chosen by the value code. Code 0 reads the feature_id string from an
 * EraserScreen's arguments, and any other code formats an AigcStatusResponse into a progress log
 * message. format must have the matching type, or the cast throws.
 */
package com.lormeren.video.business.eraser

import com.renvozo.library.mtaigc.aigc.AigcStatusResponse
import com.nordadex.androidx.core.extension.getStringOrNull

class EraserDeferredValue(
    private val format: Any,
    private val value: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (value) {
            0 -> {
                val bundle = (format as EraserScreen).requireArguments()
                bundle.getStringOrNull("feature_id")
            }
            else -> {
                val response = format as AigcStatusResponse
                "RalmeVelGateway onAigcProgressChanged status=${response.status}, progress=${response.progress}, forecastTime=${response.forecastTime}"
            }
        }
    }
}
