/*
 * Uploads content to Puff cloud storage as a Flow of UploadState values, from either a byte array
 * or a content Uri. Each entry point first writes the data to a temporary file in the app cache
 * directory, then passes that file's path to one shared PuffUploadHelper and re-emits its states.
 * Before each upload, the helper is re-initialized if the test-server flag has changed since the
 * last upload. The temp file is deleted however the flow ends.
 */
package com.lormeren.video.data.datasource.api.storage

import android.net.Uri
import android.util.Log
import appcontext.AppContextHolder
import base.BaseApi
import com.lormeren.video.business.devil.debugenv.DebugEnvRepository
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class PuffCloudStorageApi(
    debugEnvRepository: DebugEnvRepository
) : BaseApi() {
    private val uploader = PuffUploadHelper(AppContextHolder.context)
    /**
     * Holds the test-server flag used at the last initialization; null means initPuff has not run
     * yet, so the first upload initializes it.
     */
    private var lastTestServer: Boolean? = null

    // Re-initializes the uploader whenever the debug test-server setting has changed.
    private fun getAndUpdateUploader(): PuffUploadHelper {
        val currentTestServer = DebugEnvRepository.apiSdkTestEnvFlow.value
        val envName = if (currentTestServer) "测试" else "正式"

        if (
            lastTestServer == null || lastTestServer != currentTestServer) {
            if (lastTestServer != null && lastTestServer != currentTestServer) {
                Log.d("PuffCloudStorage", "上传环境切换: $envName (isTestServer=$currentTestServer)")
                Log.d("PuffUploadHelper", "Puff 重新初始化，上传环境: $envName (isTestServer=$currentTestServer)")
                uploader.puffClient = null
                uploader.initPuff(currentTestServer)
            } else if (lastTestServer == null) {
                Log.d("PuffCloudStorage", "上传环境: $envName (isTestServer=$currentTestServer)")
                uploader.initPuff(currentTestServer)
            }
            // Once the flag is recorded, later calls with the same value skip initialization
            // entirely.
            lastTestServer = currentTestServer
        }

        return uploader
    }

    fun uploadByBytes(scope: CoroutineScope, filepath: String, fileBytes: ByteArray): Flow<UploadState> = flow {
        // Write the bytes to a temporary file and upload it by its path.
        val tempFile = withContext(Dispatchers.IO) {
            File.createTempFile("puff_", null, AppContextHolder.context.cacheDir).apply {
                writeBytes(fileBytes)
            }
        }
        try {
            // Each state from the helper is forwarded unchanged; the trailing flowOn runs this
            // collection on the IO dispatcher.
            getAndUpdateUploader().upload(filepath, tempFile.absolutePath).collect { state ->
                    emit(state)
            }
        } finally {
            // NonCancellable lets the delete run even when the collector cancels mid-upload, so
            // cancelled uploads leave no cache files behind.
            withContext(NonCancellable + Dispatchers.IO) { tempFile.delete() }
        }
    }.flowOn(Dispatchers.IO)

    fun uploadByUri(scope: CoroutineScope, filepath: String, fileUri: Uri): Flow<UploadState> = flow {
        // Copy the Uri's content to a temporary file and upload it by its path.
        val tempFile = withContext(Dispatchers.IO) {
            val file = File.createTempFile("puff_uri_", null, AppContextHolder.context.cacheDir)
            // If openInputStream returns null, nothing is copied and the empty temp file is still
            // uploaded.
            AppContextHolder.context.contentResolver.openInputStream(fileUri)?.use { input ->
                FileOutputStream(file).use { output: FileOutputStream ->
                    input.copyTo(output)
                }
            }
            file
        }
        try {
            getAndUpdateUploader().upload(filepath, tempFile.absolutePath).collect { state ->
                    emit(state)
            }
        } finally {
            withContext(NonCancellable + Dispatchers.IO) { tempFile.delete() }
        }
    }.flowOn(Dispatchers.IO)
}
