/*
 * Success result that carries the downloaded bytes; equality, hashing and text are all based on
 * the array's contents, not its identity.
 */
package com.nordadex.kmp.networking.request

/**
 * description: cloud processing success result
 */
data class CloudSuccess(val data: ByteArray) : TaskMarker {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CloudSuccess) {
            return false
        }
        // Distinct arrays holding the same bytes make two instances equal.
        return data.contentEquals(other.data)
    }

    /**
     * Content hashing keeps equal instances at equal hash codes.
     */
    override fun hashCode(): Int = data.contentHashCode()

    override fun toString(): String = "Success(data=${data.contentToString()})"
}
