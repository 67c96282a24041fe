package com.lormeren.video.data.datasource.api

/**
 * This is the result for a transfer that yields a single string.
 */
data class Success(
    val data: String,
) : TransferListener2
