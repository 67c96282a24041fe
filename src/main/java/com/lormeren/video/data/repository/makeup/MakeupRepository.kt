/*
 * Keeps the makeup material list in step between the local database and a remote material service,
 * and downloads and unpacks single material archives. Initial loading publishes the stored rows
 * through a replaying shared flow, then refreshes from the remote service, either in the
 * background or, if the database is empty, before emitting again. The refresh passes the saved
 * update key and the remote and local flows to MaterialSyncer and writes the add, update and
 * delete lists it reports to the DAO. Downloads fetch a zip over HTTP, unzip it into the material
 * folder, mark the entity as downloaded and report progress and outcome through
 * downloadStateHolder.
 */
package com.lormeren.video.data.repository.makeup

import appcontext.AppContextHolder
import app.log.logWithStackTrace
import logging.LoggerProvider
import app.setup.getHttpModule
import com.lormeren.video.data.database.BvDatabase
import com.lormeren.video.data.database.dao.MakeUpDao
import com.lormeren.video.data.database.entity.MakeUpEntity
import com.lormeren.video.data.datasource.api.duffle.DuffleApi
import com.lormeren.video.data.datasource.api.duffle.DuffleConfig
import com.lormeren.video.data.datasource.api.duffle.DuffleResponseData
import com.lormeren.video.data.datasource.preferences.MaterialPreferenceKeys
import com.lormeren.video.data.datasource.preferences.MaterialPreferences
import com.lormeren.video.data.repository.DownloadNotifier
import com.lormeren.video.data.repository.DownloadStatus
import com.lormeren.video.data.repository.MaterialSyncer
import com.lormeren.video.utils.LanguageUtil
import com.lormeren.video.utils.LocationUtils
import com.renvozo.library.analytics.base.utils.AppUtil
import com.lormeren.video.utils.FileUtil
import com.lormeren.video.utils.GsonUtils
import com.lormeren.video.utils.PathUtils
import com.google.gson.reflect.TypeToken
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import com.nordadex.androidx.data.preferences.optionValue
import com.nordadex.androidx.data.preferences.saveString
import com.nordadex.kmp.duffle.MaterialType
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.plugins.onDownload
import io.ktor.client.request.get
import io.ktor.client.request.url
import io.ktor.client.statement.readBytes
import java.io.File
import java.io.FileOutputStream
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.first

private const val TAG = "MakeupRepository"

/**
 * Make Up Material Repository
 */
class MakeupRepository(
    database: BvDatabase,
    private val materialPreferences: MaterialPreferences,
    @JvmField val duffleApi: DuffleApi
) : BaseRepository("makeup_repository") {

    private val makeUpDao: MakeUpDao = database.draftDao()

    /**
     * With replay = 1, every later collector gets the latest list at once, which is what the
     * first() calls elsewhere rely on; before the first emit those calls suspend.
     */
    private val updateFlow = MutableSharedFlow<List<MakeUpEntity>>(replay = 1)

    val listFlow: SharedFlow<List<MakeUpEntity>> = updateFlow

    /**
     * Lazy because it reads the app context, language, country and version name, so it is built on
     * the first updateData call.
     */
    private val duffleConfig: DuffleConfig by lazy {
        DuffleConfig(
            "makeup",
            "android",
            LanguageUtil.getLanguage(AppContextHolder.context, true),
            LocationUtils.countryCode,
            AppUtil.getVersionName(AppContextHolder.context),
            1
        )
    }

    val downloadStateHolder = DownloadNotifier<MakeUpEntity>()

    override suspend fun onLoadInitialData() {
        super.onLoadInitialData()
        // Runs in the app scope on IO, so onLoadInitialData returns without waiting for the
        // database or the network.
        AppContextHolder.appScope.launch(Dispatchers.IO) {
            // 添加一个空的默认makeup值，并设为下载中
            val changeItem = MakeUpEntity.buildNone()
            downloadStateHolder.messageEvents.tryEmit(changeItem)
            downloadStateHolder.status.value = DownloadStatus.ON_DOWNLOADING
            downloadStateHolder.notifySuccess(MakeUpEntity.buildNone())
            // 检查localDb中是否有 makeup 素材
            val list = makeUpDao.loadAllFlow().first()
            updateFlow.emit(list)
            LoggerProvider.logger().debug(TAG) { "Make up materials(db) count = ${list.size}" }
            // In both branches the rows are read again after updateData. If the remote request
            // fails, updateData returns early and the same list is emitted a second time.
            if (list.isNotEmpty()) {
                // 异步线程加载远端的makeup素材
                AppContextHolder.appScope.launch {
                    updateData()
                    val newList = makeUpDao.loadAllFlow().first()
                    updateFlow.emit(newList)
                }
            } else {
                // 本地 DB 没数据时，同步等远端数据保存
                updateData()
                val newList = makeUpDao.loadAllFlow().first()
                updateFlow.emit(newList)
            }
        }
    }

    private suspend fun updateData() {
        // The saved update key is handed to the syncer as latestUpdate to compare against the
        // remote data.
        val localUpdate = materialPreferences.dataStore.optionValue(MaterialPreferenceKeys.makeupUpdate)
        LoggerProvider.logger().debug(TAG) { "Make up localUpdate = $localUpdate" }

        val config = materialPreferences.getDuffleConfig(duffleConfig)
        val remoteFlow = duffleApi.request({ json ->
            val type = object : TypeToken<List<MakeUpEntity>>() {}.type
            GsonUtils.fromJsonNoException<List<MakeUpEntity>>(json, type)
        }, MaterialType.MAKE_UP, config)
        // Only the first remote emission is checked, and any non-Success result ends the refresh
        // without touching the database or the saved key.
        val responseData = remoteFlow.first()
        if (responseData !is DuffleResponseData.Success) return
        LoggerProvider.logger().debug(TAG) { "Make up materials(online) count = ${responseData.data.size}" }

        val localFlow = makeUpDao.loadAllFlow()
        // The callback gets null for a category with nothing to apply, which the log shows as -1.
        MaterialSyncer.sync(
            latestUpdate = localUpdate,
            remoteFlow = remoteFlow,
            localFlow = localFlow
        ) { add, update, delete, updateKey ->
            LoggerProvider.logger().debug(TAG) {
                "Make up inserts = ${add?.size ?: -1}, updates = ${update?.size ?: -1}, remove = ${delete?.size ?: -1}"
            }
            // Database writes happen only when the syncer returns a key. Saving the key is
            // launched separately and not awaited, so it may finish before or after the writes.
            if (updateKey != null) {
                AppContextHolder.appScope.launch {
                    materialPreferences.dataStore.saveString(
                        MaterialPreferenceKeys.makeupUpdate,
                        updateKey
                    )
                }
                if (add != null) makeUpDao.insertAll(add)
                if (update != null) makeUpDao.upsertAll(update)
                if (delete != null) makeUpDao.deleteAll(delete)
            }
        }
    }

    suspend fun requestDownloadMakeUpMaterial(mId: String) {
        // Returns silently when the latest list has no item with this mId.
        val item = listFlow.first().firstOrNull { it.mId == mId } ?: return
        startDownload(item)
    }

    /**
     * 下载 makeup 素材
     */
    suspend fun startDownload(makeUpEntity: MakeUpEntity) {
        // 非未下载状态，直接返回
        if (makeUpEntity.isDownloading || makeUpEntity.isDownloaded) return
        // An entity without a file URL returns here with no notification sent.
        val url = makeUpEntity.duffleFile?.url ?: return
        withContext(Dispatchers.IO) {
            // 删除之前下载的数据
            val unzipPath = File(PathUtils.getMakeUpPath(makeUpEntity))
            // Clears any earlier extraction so old files don't mix with the new archive's
            // contents.
            if (unzipPath.exists()) {
                FileUtil.deleteDir(unzipPath)
                LoggerProvider.logger().debug(TAG) { "Delete makeup resource: ${makeUpEntity.mId}" }
            }
            LoggerProvider.logger().debug(TAG) { "Start download makeup zip data: ${makeUpEntity.mId}" }
            runCatching {
                val response = getHttpModule.http.get {
                    url(url)
                    // Makes the client throw on non-success HTTP status, which runCatching routes
                    // to notifyError.
                    expectSuccess = true
                    onDownload { bytesSentTotal, contentLength ->
                        val result = (1f * bytesSentTotal / contentLength * 100).roundToInt()
                        if (result > 99) {
                            // 下载大于99%的进度不回调
                            return@onDownload
                        }
                        // The same entity instance is changed and emitted on every progress step.
                        makeUpEntity.downloadProgress = result
                        downloadStateHolder.messageEvents.tryEmit(makeUpEntity)
                        downloadStateHolder.status.value = DownloadStatus.ON_DOWNLOADING
                    }
                }
                LoggerProvider.logger().debug(TAG) { "Generate makeup zip: ${makeUpEntity.mId}" }
                // The whole body is held in memory before it is written to the zip file.
                val bytes = response.readBytes()
                // 保存zip包到本地
                val zipFile = File(PathUtils.getMakeUpZipPath(makeUpEntity))
                zipFile.parentFile?.takeIf { !it.exists() }?.mkdirs()
                val fos = FileOutputStream(zipFile)
                fos.use { it.write(bytes) }

                LoggerProvider.logger().debug(TAG) { "Start unzip makeup ${makeUpEntity.mId}" }
                // 解压
                val result = FileUtil.unZip(
                    PathUtils.getMakeUpZipPath(makeUpEntity),
                    PathUtils.getMakeUpPath(makeUpEntity)
                )

                // downloadState is set both on the passed entity and on the matching object in the
                // cached list, which may be a different instance, before the passed entity is
                // stored with insert.
                if (result) {
                    makeUpEntity.downloadState = 1
                    listFlow.first().find { it.mId == makeUpEntity.mId }?.downloadState = 1
                    makeUpDao.insert(makeUpEntity)
                    // 下载成功删除zip包
                    FileUtil.deleteDir(zipFile)
                }
                LoggerProvider.logger().debug(TAG) { "Unzip makeup ${makeUpEntity.mId} result = $result" }
                // On unzip failure this throws IllegalStateException, so onFailure reports the
                // error; the zip file is deleted only in the success branch, so it stays on disk.
                check(result) { "Unzip makeup ${makeUpEntity.mId} failed" }
                // 下载成功，回调成功
                makeUpEntity.downloadProgress = 100
                downloadStateHolder.notifySuccess(makeUpEntity)
            }.onFailure {
                // Any failure is logged and reported as an error for this entity: HTTP, file
                // write, unzip check or database insert.
                LoggerProvider.logger().logWithStackTrace(TAG, "Download Error", it)
                downloadStateHolder.notifyError(makeUpEntity, it)
            }
        }
    }
}
