/*
 * Forwards upload progress to a TransferState2 channel as Uploading states carrying bytes sent and
 * total length. The private helpers format matching text such as "Uploading: 512/2048".
 */
package com.lormeren.video.data.datasource.api.rmbg

import com.nordadex.kmp.remove.bg.TransferState2
import kotlinx.coroutines.channels.Channel

internal class RemoveBg2Request4Response11(
    private val channel: Channel<TransferState2>,
    private val outer: RmbgConstants,
) {
    /**
     * send suspends while the channel has no room, which holds the caller until the state is
     * accepted.
     */
    suspend operator fun invoke(bytesSentTotal: Long, contentLength: Long) {
        channel.send(TransferState2.Uploading(bytesSentTotal, contentLength))
    }

    private fun uploadingMessage(bytesSentTotal: Long, contentLength: Long): String {
        return "Uploading: $bytesSentTotal/$contentLength"
    }

    private fun processingMessage(): String {
        return "Processing"
    }
}
