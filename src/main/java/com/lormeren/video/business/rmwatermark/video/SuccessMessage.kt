/*
 * Supplies the fixed log text "Success" as a zero-argument function.
 */
package com.lormeren.video.business.rmwatermark.video

object SuccessMessage : () -> String {
    override fun invoke(): String {
        return "Success"
    }
}
