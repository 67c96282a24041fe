package com.lormeren.video.dialog

import androidx.compose.runtime.Composable
import io.ktor.client.network.sockets.SocketTimeoutException
import io.ktor.client.plugins.u_2
import io.ktor.client.request.c_2

@Composable
fun CancelableProgress(progress: Float, onCancel: () -> Unit) {
    ShowProgressDialog(progress, onDismissRequest = onCancel)
}

/**
 * The timeout falls back to "unknown" when the cast result is null, so the message is always
 * built.
 */
inline fun createSocketTimeout(request: c_2, e: Throwable?): SocketTimeoutException {
    return SocketTimeoutException(
        "Socket timeout has expired [url=${request.a}, socket_timeout=${(request.a() as u_2.a_2?)?.c ?: "unknown"}] ms", e
    )
}
