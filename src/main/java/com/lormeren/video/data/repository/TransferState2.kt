/*
 * Models the states of a transfer: idle, upload and download byte counts, a server-side
 * percentage, and the end states of success with bytes, failure or cancellation.
 */
package com.lormeren.video.data.repository

sealed interface TransferState2 {
    /**
     * Idle and Cancelled are plain classes, so two instances compare equal only when they are the
     * same object.
     */
    class Idle : TransferState2

    data class Uploading(
        val bytesSentTotal: Long,
        val contentLength: Long
    ) : TransferState2

    data class ServerProgress(val percent: Int) : TransferState2

    data class Downloading(
        val bytesSentTotal: Long,
        val contentLength: Long
    ) : TransferState2

    data class Success(
        val data: ByteArray,
    ) : TransferState2 {
        // Compare the bytes, not the array reference
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Success) return false
            if (!data.contentEquals(other.data)) return false
            return true
        }

        /**
         * Hashes by array content so that hashing matches equals.
         */
        override fun hashCode(): Int = data.contentHashCode()
    }

    data class Failure(
        val exception: Exception
    ) : TransferState2

    class Cancelled : TransferState2
}
