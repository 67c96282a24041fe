/*
 * Wraps an Exception in a data class that implements TransferListener2.
 */
package com.lormeren.video.data.datasource.api

data class Failure(
    val exception: Exception,
) : TransferListener2
