/*
 * Supplies the fixed log text that is recorded when a removal job begins.
 */
package com.nordadex.kmp.remove.watermark

internal class RequestStartLog : () -> String {
    override fun invoke(): String {
        return "Video remove watermark start"
    }
}
