/*
 * Provides a progress dialog wrapper that passes cancel through to ShowProgressDialog, and a
 * factory for Ktor socket-timeout exceptions.
 */
package com.lormeren.video.dialog

import androidx.compose.runtime.Composable
import io.ktor.client.network.sockets.SocketTimeoutException
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.request.HttpRequestData

@Composable
fun CancelableProgress(progress: Float, onCancel: () -> Unit) {
    ShowProgressDialog(progress, onCancel = onCancel)
}

/**
 * The message holds the URL and the socket timeout, or "unknown" when there is no HttpTimeout
 * capability; e becomes the cause.
 */
fun createSocketTimeout(request: HttpRequestData, e: Throwable?): SocketTimeoutException {
    return SocketTimeoutException(
        "Socket timeout has expired [url=${request.url}, socket_timeout=${request.getCapabilityOrNull(HttpTimeout)?.socketTimeoutMillis ?: "unknown"}] ms", e
    )
}
