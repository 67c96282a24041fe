/*
 * Deletes and uploads cloud storage files through the branch picked by the channel field, and
 * keeps a preference-stored set of uploaded paths. Each upload builds a path from a condition, the
 * server date and a random UUID. It shares the provider's state flow and records each successful
 * path in that set. On initial data load, deleteFile runs in the background for every path in the
 * set, and a path leaves the set only after a successful Firebase deletion.
 */
package com.lormeren.video.data.repository

import android.net.Uri
import com.google.firebase.storage.StorageReference
import com.lormeren.video.business.home.HomeCallbackDispatcher
import com.lormeren.video.data.datasource.api.storage.CloudStorageUploader
import com.lormeren.video.data.datasource.api.storage.PuffCloudStorageApi
import com.lormeren.video.data.datasource.api.storage.S3CloudStorageApi
import com.lormeren.video.data.datasource.api.storage.UploadState
import com.lormeren.video.data.datasource.preferences.CloudStoragePreferences
import com.lormeren.video.data.datasource.preferences.CloudStoragePreferencesKeys
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import com.nordadex.androidx.data.preferences.addStringSetElement
import com.nordadex.androidx.data.preferences.removeStringSetElement
import com.nordadex.kmp.neptune.datetime.ServerTime
import com.nordadex.kmp.neptune.datetime.TimeUnit
import log.PLog
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.shareIn

class CloudStorageRepository(
    internal val firebaseStorageApi: CloudStorageUploader,
    internal val s3StorageApi: S3CloudStorageApi,
    internal val puffStorageApi: PuffCloudStorageApi,
    private val preferences: CloudStoragePreferences
) : BaseRepository("cloud_storage", 1) {

    enum class Channel {
        Firebase,
        AmazonS3,
        Puff
    }

    // default cloud storage channel
    internal val channel = Channel.Puff

    override suspend fun onLoadInitialData() {
        super.onLoadInitialData()
        // Launched rather than awaited, so loading the initial data does not wait for the
        // deletions to finish.
        PLog.scope.launch(Dispatchers.Default) {
            deleteCachedFiles()
        }
    }

    // 删除本地记录中缓存的全部云端文件
    private suspend fun deleteCachedFiles() {
        // Starts one async deletion per cached path and waits for all of them; an empty list
        // finishes at once.
        withContext(Dispatchers.Default) {
            awaitAll(*preferences.getCachedFilepathList().map { filepath ->
                async {
                    deleteFile(filepath)
                }
            }.toTypedArray())
        }
    }

    /**
     * 删除云端指定文件，删除成功后移除本地缓存记录
     */
    suspend fun deleteFile(filepath: String): Boolean = when (channel) {
        // Turns the Firebase delete task into a suspending result that is true only when the task
        // succeeded. The record is removed only on success, so a failed path stays cached and is
        // tried again on the next initial load. Other channels return true without touching
        // storage or the cached set.
        Channel.Firebase -> suspendCoroutine<Boolean> { continuation ->
            (firebaseStorageApi.scopeLazy.value as StorageReference).child(filepath).delete()
                .addOnCompleteListener { task -> continuation.resume(task.isSuccessful) }
        }.apply {
            if (this) {
                preferences.dataStore.removeStringSetElement(CloudStoragePreferencesKeys.cachedFilesKey, filepath)
            }
            PLog.d(
                tag = "CloudStorageRepository",
                message = {
                    "deleteFile: $filepath, result = $this"
                }
            )
        }
        else -> true
    }

    internal suspend fun upload(
        scope: CoroutineScope,
        condition: String,
        uploadProvider: (filepath: String) -> Flow<UploadState>
    ): SharedFlow<UploadState> {
        // The date segment comes from server time, formatted as yyyy-MM-dd in the device's default
        // locale.
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(ServerTime.getTimestamp(TimeUnit.MILLISECOND))
        // A random uppercase UUID, so two uploads with the same condition on the same date still
        // get different paths, e.g. avatar/<date>/<UUID>.
        val timestamp = UUID.randomUUID().toString().uppercase()
        val filepath = "$condition/$date/$timestamp"
        // With WhileSubscribed, the upload starts only when a collector subscribes. The last state
        // is replayed, so a subscriber that comes after the upload ended still gets its result.
        return uploadProvider(filepath).shareIn(
            scope,
            SharingStarted.WhileSubscribed(),
            replay = 1
        ).apply {
            // This collector is itself a subscriber of the shared flow, so it starts the upload
            // and keeps it shared while scope is active. It records state.filepath from each
            // Success, not the path built above.
            scope.launch {
                filterIsInstance<UploadState.Success>().collect { state ->
                    preferences.dataStore.addStringSetElement(
                        value = state.filepath,
                        key = CloudStoragePreferencesKeys.cachedFilesKey
                    )
                    PLog.d("CloudStorageRepository") {
                        "cache filepath: ${state.filepath}"
                    }
                }
            }
        }.also {
            // ~ 调试时观察上传状态
            PLog.debug { UploadStateObserver(scope, it).invoke() }
        }
    }

    // region 上传文件 ~ 媒体文件
    /**
     * 根据 Uri 提交云存储
     */
    suspend fun uploadFromUri(scope: CoroutineScope, condition: String, uri: Uri) = when (channel) {
        Channel.Firebase -> upload(scope, condition) { filepath -> firebaseStorageApi.upload(scope, filepath, HomeCallbackDispatcher(uri, 1)) }
        Channel.Puff     -> upload(scope, condition) { filepath -> puffStorageApi.uploadByUri(scope, filepath, uri) }
        // S3 gets the condition and only the final UUID segment, so for avatar/<date>/<UUID> it
        // receives avatar and <UUID>, without the date.
        Channel.AmazonS3 -> upload(scope, condition) { filepath -> s3StorageApi.upload(scope, condition, filepath.substringAfterLast('/'), UriStreamUploader(uri)) }
    }
}
