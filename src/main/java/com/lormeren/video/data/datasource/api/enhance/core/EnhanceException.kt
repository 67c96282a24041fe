package com.lormeren.video.data.datasource.api.enhance.core

/**
 * Error raised by the enhance API, carrying an [errorCode] (-1 when none is known).
 */
class EnhanceException(
    message: String,
    val errorCode: Int = -1,
) : RuntimeException(message)
