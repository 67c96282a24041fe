package com.lormeren.video.data.datasource.api.duffle

/**
 * One answer of the material service: the status, its message and the update tag of the list,
 * and on success the parsed list.
 */
sealed class DuffleResponseData<out T> {
    abstract val statusCode: Int
    abstract val message: String?
    abstract val update: String?

    data class Success<out T>(
        override val statusCode: Int,
        override val message: String?,
        override val update: String?,
        val data: T,
    ) : DuffleResponseData<T>()

    data class Failure(
        override val statusCode: Int,
        override val message: String?,
        override val update: String?,
    ) : DuffleResponseData<Nothing>()
}
