/*
 * Sealed set of job states (idle, uploading, polling, downloading) ending in Success with bytes or
 * Failure with an exception; a when over it needs no else branch.
 */
package com.nordadex.kmp.fenbetix

sealed interface FenbetixState {

    /**
     * Idle is a plain class, so each instance is distinct and equals compares identity.
     */
    class Idle : FenbetixState

    data class Uploading(val bytesSentTotal: Long, val contentLength: Long) : FenbetixState

    data class Polling(val times: Int) : FenbetixState

    data class Downloading(val bytesSentTotal: Long, val contentLength: Long) : FenbetixState

    /**
     * Replaces the data-class equals, hashCode and toString so that the byte array is compared and
     * printed by content, not by reference.
     */
    data class Success(val data: ByteArray) : FenbetixState {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Success) return false

            if (!data.contentEquals(other.data)) return false

            return true
        }

        override fun hashCode(): Int {
            return data.contentHashCode()
        }

        override fun toString(): String {
            return "Success(data=${data.contentToString()})"
        }
    }

    data class Failure(val exception: Exception) : FenbetixState

}
