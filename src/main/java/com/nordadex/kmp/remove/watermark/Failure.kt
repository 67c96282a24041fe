/*
 * Wraps an exception as the TaskMarker that reports a failed watermark task.
 */
package com.nordadex.kmp.remove.watermark

data class Failure(val exception: Exception) : TaskMarker
