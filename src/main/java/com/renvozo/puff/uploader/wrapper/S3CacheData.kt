/*
 * Keeps what a resumable S3 multipart upload needs between attempts: the upload id, sizes, expiry
 * and token fields. The secondary constructor copies them out of a Puff.Token, and toToken
 * rebuilds one.
 */
package com.renvozo.puff.uploader.wrapper

import com.amazonaws.services.s3.model.PartListing
import com.amazonaws.services.s3.model.PartSummary
import com.renvozo.puff.Puff

data class S3CacheData(
        val uploadId: String,
        val fileSize: Long,
        val blockSize: Long,
        var expiredAt: Long = 0,

        val bucket: String? = null,
        val key: String? = null,
        val data: String? = null,
        val accessUrl: String? = null
) {
    var partListing: PartListing? = null

    constructor(uploadId: String, fileSize: Long, token: Puff.Token) : this(uploadId, fileSize, token.server.blockSize,
            bucket = token.bucket, key = token.key,
            data = token.server.chunkDataUrl, accessUrl = token.accessUrl)

    /**
     * Keyed by part number in listing order, where a repeated number keeps the later summary; a
     * null listing yields an empty map.
     */
    fun getAlreadyUploadParts(): Map<Int, PartSummary> = if (partListing == null) emptyMap()
    else LinkedHashMap<Int, PartSummary>().apply {
        partListing!!.parts.map {
            put(it.partNumber, it)
        }
    }

    fun toToken(): Puff.Token = Puff.Token().also {
        // Only bucket, key, access URL and chunk data URL are carried back; the new Server starts
        // from five empty strings.
        it.server = Puff.Server("", "", "", "", "")
        it.bucket = bucket
        it.key = key
        it.server.chunkDataUrl = data
        it.accessUrl = accessUrl
    }

}
