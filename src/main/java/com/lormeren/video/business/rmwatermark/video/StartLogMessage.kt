/*
 * Supplies the fixed log text "Start" as a zero-argument function.
 */
package com.lormeren.video.business.rmwatermark.video

object StartLogMessage : () -> String {
    override fun invoke(): String {
        return "Start"
    }
}
