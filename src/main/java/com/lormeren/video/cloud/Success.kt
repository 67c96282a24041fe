package com.lormeren.video.cloud

/**
 * Sent to the channel when a processing request has downloaded its result.
 */
class Success(val bytes: ByteArray)
