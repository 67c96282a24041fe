/*
 * Channel event carrying the exception that ended a processing request.
 */
package com.lormeren.video.cloud

data class Failure(
    val exception: Exception
)
