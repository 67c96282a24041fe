/*
 * Supplies the fixed log text that is recorded after the result channel has been closed.
 */
package com.nordadex.kmp.remove.watermark

internal class ChannelClosedLog : () -> String {
    override fun invoke(): String {
        return "Video remove watermark channel closed"
    }
}
