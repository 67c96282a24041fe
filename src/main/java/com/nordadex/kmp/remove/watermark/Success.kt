/*
 * Carries a finished task's download URL and the image bytes fetched from it.
 */
package com.nordadex.kmp.remove.watermark

data class Success(val downloadUrl: String, val data: ByteArray) : TaskMarker {

    // Equality only considers the downloaded bytes.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Success) return false
        return data.contentEquals(other.data)
    }

    /**
     * Hashing the byte contents keeps hashCode consistent with equals, which ignores downloadUrl.
     */
    override fun hashCode(): Int = data.contentHashCode()
}
