/*
 * Kind 0 builds a log line that carries the task id string. Any other kind returns the WebScreen's
 * required "url" argument.
 */
package com.lormeren.video.business.ralmevel

import com.lormeren.video.business.web.WebScreen
import com.nordadex.androidx.core.extension.getRequiredString

class RalmeVelLogOrUrlAction(
    private val target: Any,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return "RalmeVelGateway onAigcProgressChanged capture taskId=${target as String}"
            else -> return (target as WebScreen).requireArguments().getRequiredString("url")
        }
    }
}
