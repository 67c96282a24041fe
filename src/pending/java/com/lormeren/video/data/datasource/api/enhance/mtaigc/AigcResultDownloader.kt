package com.lormeren.video.data.datasource.api.enhance.mtaigc

import com.google.android.gms.internal.measurement.E_2
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.readBytes
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

private suspend fun writeResponse(response: HttpResponse, saveFile: File) {
    val channel: ByteReadChannel = response.call.body()
    val contentLength = E_2.b(response) ?: 0L
    // A missing length counts as zero; failing here, before the file is opened, leaves any
    // existing file untouched.
    if (contentLength <= 0L) {
        throw IOException("Content length must be greater than 0.")
    }

    // Opened with append off, so earlier contents are replaced.
    FileOutputStream(saveFile, false).use { outputStream ->
        // Copy the body in chunks of up to DEFAULT_BUFFER_SIZE bytes.
        while (!channel.isClosedForRead) {
            val packet = channel.readRemaining(DEFAULT_BUFFER_SIZE.toLong())
            while (!packet.endOfInput) {
                outputStream.write(packet.readBytes())
            }
        }
    }
}
