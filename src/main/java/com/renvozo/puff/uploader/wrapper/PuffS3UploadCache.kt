/*
 * Keeps resumable S3 multipart-upload state as one JSON file per key under puff_upload_cache in
 * the app's external cache directory. saveRecord writes a record and stamps a fresh expiry, and
 * getRecord reads it back. listAlreadyUploadParts validates the record against the expected file
 * size and asks S3 which parts the stored upload already holds, deleting the record when it is
 * stale or incomplete. Without an external cache directory, every operation does nothing or
 * returns null.
 */
package com.renvozo.puff.uploader.wrapper

import android.content.Context
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.ListPartsRequest
import com.renvozo.puff.log.PLog
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 *  S3 上传缓存记录管理
 */
object PuffS3UploadCache {

    private const val CACHE_DIR_NAME = "puff_upload_cache"

    @JvmStatic
    fun deleteRecord(context: Context, key: String) {
        PLog.debug("S3Uploader deleteRecord key = $key")
        // The key is used directly as the file name inside the cache directory.
        getCacheDir(context)?.let {
            val cacheFile = File(it, key)
            if (cacheFile.exists()) cacheFile.delete()
        }
    }

    private fun getCacheDir(context: Context): File? {
        // externalCacheDir can be null, for example when external storage is unavailable.
        context.externalCacheDir?.let {
            val cacheDir = File(it, CACHE_DIR_NAME)
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }
            return cacheDir
        }
        return null
    }

    @JvmStatic
    fun getRecord(context: Context, key: String): S3CacheData? {
        getCacheDir(context)?.let { cacheDir ->
            val cacheFile = File(cacheDir, key)
            if (cacheFile.exists()) {
                // expiredAt, uploadId, fileSize and blockSize are required; a missing or mistyped
                // one throws, is caught, and the method returns null. The return inside use is
                // non-local, so the reader is closed before the record is returned.
                try {
                    FileReader(cacheFile).use {
                        JSONObject(it.readText()).let { json ->
                            val expiredAt = json.getLong("expiredAt")
                            val uploadId = json.getString("uploadId")
                            val fileSize = json.getLong("fileSize")
                            val blockSize = json.getLong("blockSize")
                            // Optional fields read as null when absent, matching saveRecord, which
                            // writes them only when non-null.
                            val bucket = if (json.has("bucket")) {
                                json.getString("bucket")
                            } else {
                                null
                            }
                            val objectKey = if (json.has("key")) {
                                json.getString("key")
                            } else {
                                null
                            }
                            val resourceData = if (json.has("data")) json.getString("data")
                            else null
                            val accessUrl = if (json.has("accessUrl")) json.getString("accessUrl")
                            else null
                            return S3CacheData(uploadId,
                                    fileSize,
                                    blockSize,
                                    expiredAt,
                                    bucket,
                                    objectKey,
                                    resourceData,
                                    accessUrl)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }

    @JvmStatic
    fun listAlreadyUploadParts(context: Context, s3Client: AmazonS3Client, key: String,
                               fileSize: Long): S3CacheData? {
        PLog.debug("S3Uploader listAlreadyUploadParts start key = $key")
        var cacheData = getRecord(context, key)
        if (cacheData == null) {
            PLog.debug("S3Uploader listAlreadyUploadParts not record")
            return null
        }
        // The record is reused only if it has not expired, has an uploadId, was saved for the same
        // file size and names both bucket and key. Example: a record for 1000 bytes checked with
        // 1001 fails here and is deleted.
        if (cacheData.expiredAt >= System.currentTimeMillis() && cacheData.uploadId.isNotEmpty()
                && fileSize == cacheData.fileSize && cacheData.bucket.isNullOrEmpty()
                        .not() && cacheData.key.isNullOrEmpty().not()) {
            // A listParts failure is only logged. The record file is kept, and null is returned
            // below when no listing is available.
            try {
                // S3 查询上传进度
                cacheData.partListing =
                        s3Client.listParts(ListPartsRequest(cacheData.bucket, cacheData.key,
                                cacheData.uploadId))
            } catch (e: Exception) {
                PLog.warn(e, "S3Uploader listParts failed")
            }
            if (cacheData.partListing == null) {
                return null
            }
            PLog.debug(
                    "S3Uploader listAlreadyUploadParts success, uploadId = ${cacheData.partListing?.uploadId} count = ${cacheData.partListing?.parts?.size}")
            return cacheData
        }
        PLog.debug("S3Uploader listAlreadyUploadParts record invalid")
        deleteRecord(context, key)
        return null
    }

    /**
     * 保存每次分片上传记录，默认6天缓存
     */
    @JvmStatic
    fun saveRecord(context: Context, key: String, cacheData: S3CacheData) {
        val recordDir = getCacheDir(context)
        PLog.debug("S3Uploader saveRecord uploadId $key ${cacheData.uploadId}")
        recordDir?.let { cacheDir ->
            val uploadRecord = File(cacheDir, key)
            try {
                // Expiry is renewed on every save: 60*60*24*6*1000 = 518,400,000 ms, which fits in
                // Int before the conversion to Long. This also updates the caller's cacheData.
                cacheData.expiredAt = System.currentTimeMillis() + (60 * 60 * 24 * 6 * 1000).toLong()
                val json = JSONObject()
                json.put("uploadId", cacheData.uploadId)
                json.put("fileSize", cacheData.fileSize)
                json.put("blockSize", cacheData.blockSize)
                json.put("expiredAt", cacheData.expiredAt)
                // Null optional fields are omitted rather than written as JSON null, so
                // getRecord's has() checks read them back as null.
                cacheData.bucket?.let { json.put("bucket", it) }
                cacheData.key?.let { json.put("key", it) }
                cacheData.data?.let { json.put("data", it) }
                cacheData.accessUrl?.let { json.put("accessUrl", it) }
                // FileWriter truncates the file, so each save replaces the previous record for
                // this key.
                FileWriter(uploadRecord).use {
                    it.write(json.toString())
                }
            } catch (e: Exception) {
                PLog.warn(e, "S3Uploader saveRecord failed")
            }
        }
    }
}
