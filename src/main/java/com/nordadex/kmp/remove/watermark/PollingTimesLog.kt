/*
 * Formats the log line that names the current polling attempt, which is counted from one.
 */
package com.nordadex.kmp.remove.watermark

internal class PollingTimesLog(
    private val times: Int,
) : () -> String {
    override fun invoke(): String {
        return "Video remove watermark polling: times = $times"
    }
}
