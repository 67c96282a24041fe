/*
 * Uploads one object to the configured S3 bucket and reports progress as a flow of UploadState.
 * upload launches a coroutine in the caller's scope. That coroutine builds a callbackFlow around
 * the transfer listener and relays each state into an unbounded channel, which the caller reads.
 * The caller's lambda starts the transfer with the computed key, and this class supplies the key,
 * the config and the cancellation.
 */
package com.lormeren.video.data.datasource.api.storage

import android.net.Uri
import base.BaseApi
import appcontext.AppContextHolder
import com.lormeren.video.utils.s3.AmazonS3Storage
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import app.config.getConfigModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch

/**
 * upload success get uri
 */
class S3CloudStorageApi : BaseApi() {
    /**
     * Created on the first upload and shared by later uploads from this instance; init runs on it
     * again for each upload.
     */
    private val s3Storage by lazy {
        AmazonS3Storage()
    }

    /**
     * Returns at once while the work runs in scope. The flow starts with Start, then progress, and
     * closes after Success, after a Failure from a failed or cancelled transfer, or after a
     * missing config.
     */
    fun upload(
        scope: CoroutineScope,
        directory: String,
        key: String,
        upload: (uploadKey: String, AmazonS3Storage) -> TransferObserver
    ): Flow<UploadState> {
        // Unlimited, so mailbox.send never suspends and no state is dropped between the producer
        // and a slow collector.
        val mailbox: Channel<UploadState> = Channel(Channel.UNLIMITED)
        val storageConfig = getConfigModule().amazonS3.storage
        scope.launch {
            // With directory "video" and key "a.mp4", uploadKey is
            // "cloudservice/android/video/a.mp4", and with bucket "b", cloudPath is
            // "b/cloudservice/android/video/a.mp4".
            val uploadKey = "cloudservice/android/$directory/$key"
            val cloudPath = "${storageConfig.bucket}/$uploadKey"
            // Cold flow: nothing in this block runs until cockpit.collect below starts it.
            val cockpit = callbackFlow {
                send(UploadState.Start(filepath = cloudPath))

                // A null config skips init and ends the flow with a Failure before any transfer
                // begins.
                val s3Config = AmazonS3Storage.getS3Config(
                    accessKey = storageConfig.appKey,
                    secretKey = storageConfig.appSecret,
                    bucket = storageConfig.bucket
                )?.also {
                    // Runs on the shared s3Storage each time a config is found, using the context
                    // from AppContextHolder.
                    s3Storage.init(
                        context = AppContextHolder.context(),
                        s3Config = it,
                        accessKey = storageConfig.appKey,
                        secretKey = storageConfig.appSecret,
                    )
                }

                if (s3Config == null) {
                    trySendBlocking(
                        UploadState.Failure(
                            filepath = cloudPath,
                            IllegalStateException("S3 config init failed")
                        )
                    )
                    // The channel has to be closed before returning, because callbackFlow throws
                    // if its block finishes while the channel is still open.
                    close()
                    return@callbackFlow
                }

                // The caller starts the transfer on s3Storage under uploadKey and returns its
                // observer. This flow then listens to that observer and cancels it.
                val file =
                    upload.invoke(uploadKey, s3Storage)

                file.setTransferListener(
                    object : TransferListener {
                        override fun onStateChanged(id: Int, state: TransferState) {
                            when (state) {
                                TransferState.COMPLETED -> {
                                    // A config exists here (a missing one ended the flow above). The
                                    // URL is download_endpoint, "/", then cloudPath, so the bucket
                                    // name appears in the path.
                                    s3Config?.let {
                                        val downloadUrl = Uri.parse(
                                            "${it.download_endpoint}/${cloudPath}"
                                        )
                                        trySend(
                                            UploadState.Success(
                                                filepath = cloudPath,
                                                downloadUrl
                                            )
                                        )
                                    }
                                    // Closing here also runs the awaitClose block, so
                                    // s3Storage.cancel is called on the finished transfer too.
                                    close()
                                }

                                TransferState.FAILED, TransferState.CANCELED -> {
                                    val throwable = IllegalStateException("uploading exception")
                                    // trySendBlocking waits for buffer space on the listener's
                                    // thread, so a failure is not dropped the way progress can be.
                                    trySendBlocking(
                                        UploadState.Failure(
                                            filepath = cloudPath,
                                            throwable
                                        )
                                    )
                                    close()
                                }

                                // Sends a Failure but leaves the channel open, so a later
                                // COMPLETED or FAILED can still follow; a Failure is not always
                                // the last state.
                                TransferState.WAITING_FOR_NETWORK, TransferState.PENDING_NETWORK_DISCONNECT -> {
                                    val throwable = IllegalStateException("uploading network error")
                                    trySendBlocking(
                                        UploadState.Failure(
                                            filepath = cloudPath,
                                            throwable
                                        )
                                    )
                                }

                                else -> {
                                }
                            }
                        }

                        override fun onProgressChanged(
                            id: Int,
                            bytesCurrent: Long,
                            bytesTotal: Long
                        ) {
                            // trySend drops the update if the flow's buffer is full, so some
                            // progress states can be skipped.
                            trySend(
                                UploadState.Uploading(
                                    filepath = cloudPath,
                                    bytesCurrent,
                                    bytesTotal
                                )
                            )
                        }

                        // Reports the error without closing; the flow keeps running until
                        // onStateChanged reaches COMPLETED, FAILED or CANCELED, or collection
                        // stops.
                        override fun onError(id: Int, ex: Exception?) {
                            val throwable = ex ?: IllegalStateException("s3 transfer unKnown exception")
                            trySendBlocking(
                                UploadState.Failure(
                                    filepath = cloudPath,
                                    throwable
                                )
                            )
                        }
                    }
                )


                // A completed, failed or cancelled transfer closes this channel, and so does a
                // cancelled collection. This block then cancels the S3 transfer.
                awaitClose {
                    s3Storage.cancel(file)
                }

            }
            // The mailbox closes when the transfer ends, so the returned flow completes after a
            // terminal state.
            cockpit.collect {
                mailbox.send(it)
            }
            mailbox.close()
        }

        // consumeAsFlow allows only one collector; a second collect throws IllegalStateException.
        return mailbox.consumeAsFlow()
    }
}
