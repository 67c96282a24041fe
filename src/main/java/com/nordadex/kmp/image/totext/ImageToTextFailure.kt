/*
 * Failure marker carrying an exception, usable wherever a ProgressMarker is expected; equality and
 * hashing delegate to the wrapped exception.
 */
package com.nordadex.kmp.image.totext

class ImageToTextFailure(val exception: Exception) : ProgressMarker {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageToTextFailure) return false

        if (exception != other.exception) return false

        return true
    }

    override fun hashCode(): Int {
        return exception.hashCode()
    }

    override fun toString(): String {
        return "Failure(exception=$exception)"
    }
}
