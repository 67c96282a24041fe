/*
 * Runtime error for cloud processing with a numeric error code, -1 when none is given.
 */
package com.lormeren.video.cloud

class CloudException(
    message: String,
    val errorCode: Int = -1
) : RuntimeException(message)
