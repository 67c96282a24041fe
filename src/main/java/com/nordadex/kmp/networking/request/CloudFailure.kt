package com.nordadex.kmp.networking.request

/**
 * description: cloud processing failure result
 */
data class CloudFailure(val exception: Exception) : TaskMarker {

    /**
     * Replaces the data-class default text.
     */
    override fun toString(): String = "Failure(exception=$exception)"
}
