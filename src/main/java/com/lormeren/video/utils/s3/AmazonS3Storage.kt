/*
 * Fetches bucket settings from a signed HTTP endpoint and uses them to upload files to an
 * S3-compatible service through TransferUtility. The steps must run in order: getS3Config returns
 * an S3FileConfig, init builds the client and TransferUtility from it, and only then can
 * uploadFile or cancel run. Calling them before init throws, because transferUtility is lateinit.
 */
package com.lormeren.video.utils.s3

import android.content.Context
import appcontext.AppContextHolder
import com.lormeren.video.extension.applySignHeaders
import com.lormeren.video.utils.GsonUtils
import com.amazonaws.auth.BasicAWSCredentials
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.S3ClientOptions
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import app.setup.getHttpModule
import java.io.File
import java.io.InputStream
import java.io.Serializable

class AmazonS3Storage {

    companion object {

        private const val TAG = "AmsS3Client"


        suspend fun getS3Config(
            accessKey: String,
            secretKey: String,
            bucket: String,
        ): S3FileConfig? {
            // The signature is built from both keys, and applySignHeaders attaches it to the
            // request.
            val token = SignGenerator().genSign(accessKey, secretKey)
            val response: HttpResponse = getHttpModule.http.get(urlString = "https://sts.example/api/v1/storage_info?bucket=$bucket") {
                applySignHeaders(token)
            }
            // Only reading and parsing the body is guarded, so a failure in the get call above
            // reaches the caller instead of returning null.
            return try {
                // 获取 String 类型的响应体
                val result: String = response.body()
                AppContextHolder.d(TAG) { "s3 body: $result" }
                GsonUtils.fromJsonNoException(result, S3FileConfig::class.java)
            } catch (e: Exception) {
                AppContextHolder.d(TAG) { e.toString() }
                null
            }
        }
    }


    private lateinit var transferUtility: TransferUtility

    /**
     * init uses only upload_endpoint and bucket, so download_endpoint and region are carried but
     * not read here.
     */
    data class S3FileConfig(
        val upload_endpoint: String,
        val bucket: String,
        val download_endpoint: String? = null,
        val region: String? = null
    ): Serializable

    fun init(context: Context, s3Config: S3FileConfig, accessKey: String, secretKey: String) {
        val credentials = BasicAWSCredentials(accessKey, secretKey)

        // Path-style access puts the bucket in the URL path rather than in the endpoint's
        // hostname.
        val options = S3ClientOptions.builder()
            .setPathStyleAccess(true)
            .build()

        // The region is always the SDK default, and the custom endpoint set next decides where
        // requests go.
        val amazonS3Client = AmazonS3Client(credentials, Region.getRegion(Regions.DEFAULT_REGION)).apply {
            setEndpoint(s3Config.upload_endpoint)
            setS3ClientOptions(options)
        }

        // initialize network loss handler
        TransferNetworkLossHandler.getInstance(context)

        // The default bucket lets both upload overloads pass only a key. Calling init again
        // replaces the previous utility.
        transferUtility =
            TransferUtility.builder()
                .defaultBucket(s3Config.bucket)
                .s3Client(amazonS3Client)
                .context(context)
                .build()
    }

    fun uploadFile(key: String, file: File): TransferObserver {
        return transferUtility.upload(key, file)
    }

    fun uploadFile(key: String, inputStream: InputStream): TransferObserver {
        return transferUtility.upload(key, inputStream)
    }

    /**
     * 取消操作
     */
    fun cancel(transferObserver: TransferObserver?) {
        // A null observer is ignored. Otherwise the transfer is cancelled by its id.
        transferObserver?.id?.let {
            transferUtility.cancel(it)
        }
    }



}
