/*
 * Forwards download progress to a TransferState2 channel as Downloading states carrying bytes so
 * far and total length. send suspends while the channel has no room.
 */
package com.lormeren.video.data.datasource.api.rmbg

import com.nordadex.kmp.remove.bg.TransferState2
import kotlinx.coroutines.channels.Channel

internal class RemoveBg2Request4Response12(
    private val channel: Channel<TransferState2>,
    private val outer: RmbgConstants,
) {
    suspend operator fun invoke(bytesSentTotal: Long, contentLength: Long) {
        channel.send(TransferState2.Downloading(bytesSentTotal, contentLength))
    }

    private fun downloadingMessage(bytesSentTotal: Long, contentLength: Long): String {
        return "Downloading: $bytesSentTotal/$contentLength"
    }
}
