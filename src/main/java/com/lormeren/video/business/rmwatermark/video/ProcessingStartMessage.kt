/*
 * Supplies the fixed log text "Processing Start" as a zero-argument function.
 */
package com.lormeren.video.business.rmwatermark.video

object ProcessingStartMessage : () -> String {
    override fun invoke(): String {
        return "Processing Start"
    }
}
