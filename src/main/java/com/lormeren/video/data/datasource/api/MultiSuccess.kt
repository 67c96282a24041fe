package com.lormeren.video.data.datasource.api

/**
 * This is the result for a transfer that yields several strings.
 */
data class MultiSuccess(
    val datas: List<String>,
) : TransferListener2
