/*
 * Acts as a zero-argument function chosen by kind: 0 returns the screen's "dayu_from" string
 * argument, and any other kind calls a Boolean callback with true.
 */
package com.lormeren.video.business.enhance.guide

import com.nordadex.androidx.core.extension.getStringOrNull

class AiRepairGuideArgSupplier(
    private val target: Any,
    private val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val args = (target as AiRepairGuideScreen).requireArguments()
                return args.getStringOrNull("dayu_from");
            }
            else -> {
                (target as (Boolean) -> Unit).invoke(true)
                return Unit;
            }
        }
    }
}
