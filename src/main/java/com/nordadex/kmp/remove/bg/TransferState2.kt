/*
 * Models the stages of a transfer: idle, pending, upload or download progress, then a final
 * success with the received bytes or a failure with an exception.
 */
package com.nordadex.kmp.remove.bg

sealed interface TransferState2 {
    object Idle : TransferState2
    object Pending : TransferState2
    data class Uploading(val bytesSentTotal: Long, val contentLength: Long) : TransferState2
    data class Downloading(val bytesSentTotal: Long, val contentLength: Long) : TransferState2
    /**
     * Equality and hashing compare byte contents, since arrays otherwise compare by reference;
     * toString prints every byte.
     */
    class Success(val data: ByteArray) : TransferState2 {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Success) return false
            return data.contentEquals(other.data)
        }

        override fun hashCode(): Int {
            return data.contentHashCode()
        }

        override fun toString(): String {
            return "Success(data=${data.contentToString()})"
        }
    }

    /**
     * Equality and hash delegate to the wrapped exception, which means same instance unless its
     * class overrides equals.
     */
    class Failure(val exception: Exception) : TransferState2 {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Failure) return false
            return exception == other.exception
        }

        override fun hashCode(): Int {
            return exception.hashCode()
        }

        override fun toString(): String {
            return "Failure(exception=$exception)"
        }
    }
}
