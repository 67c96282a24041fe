package com.telravel.sdk.session

import java.io.File

/**
 * Info de una sesión de captura en disco.
 */
data class CaptureSessionInfo(
    val sessionId: String,
    val directory: File,
    val timestamp: Long,
    val sizeBytes: Long
)
