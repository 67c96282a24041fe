/*
 * Music repository built on a base material repository: it supplies the music preference keys,
 * starts loading the initial music tag data in the background, and exposes a tag flow. That flow
 * rebuilds each tag's material list from its stored ids, then overlays the latest download
 * progress and state. A private helper downloads one local music item into a cache folder keyed by
 * its id.
 */
package com.lormeren.video.data.repository.template

import appcontext.AppContextHolder
import androidx.datastore.preferences.core.Preferences
import com.lormeren.video.data.database.entity.formula.MusicTagEntity
import com.lormeren.video.data.datasource.preferences.MaterialPreferenceKeys
import com.lormeren.video.utils.PathUtils
import com.nordadex.kmp.duffle.MaterialType
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 音乐素材仓库，管理音乐的数据与下载与缓存
 * 复用基类通用逻辑，专注处理音乐业务和应用规则
 */
class MusicRepository : BaseDuffleMaterialRepository() {

    /**
     * Reads only the current first value of localDataFlow and returns null when no item has this
     * mId.
     */
    suspend fun getMusicInfoEntity(id: String): MusicTagEntity.MusicInfoEntity? =
        localDataFlow.first().firstOrNull { it.mId == id }

    /**
     * 音乐标签数据：重新填充各标签的素材列表，并合并内存中的下载进度与状态。
     */
    val musicTagData: Flow<List<MusicTagEntity>> = tagDataFlow
        .onEach { dataList ->
            // 清空当前素材列表，按素材 id 重新填充
            for (tag in dataList) {
                // Clearing first stops repeated emissions from appending duplicates to the same
                // tag objects.
                tag.materialList.clear()
                tag.materialList.addAll(queryMaterialsByIds(tag.materialIds))
            }
        }
        .combine(downloadProgressFlow) { dataList, currentMusic ->
            // 将内存中的下载进度合并到数据列表
            for (tag in dataList) {
                for (item in tag.materialList) {
                    // Only items matching the latest progress emission change; combine emits only
                    // after both flows have produced a value.
                    if (item.mId == currentMusic.mId) {
                        item.downloadProgress = currentMusic.downloadProgress
                    }
                }
            }
            // Returns the same list, mutated in place, so collectors see the updated item fields.
            dataList
        }
        .combine(downloadStateFlow) { dataList, currentMusic ->
            // 同步下载进度和状态到数据列表中的所有匹配项
            for (tag in dataList) {
                for (item in tag.materialList) {
                    // Overwrites progress as well, so a state emission replaces progress set above
                    // for that item.
                    if (item.mId == currentMusic.mId) {
                        item.downloadProgress = currentMusic.downloadProgress
                        item.downloadState = currentMusic.downloadState
                    }
                }
            }
            dataList
        }

    override fun getRandomParamKey(): Preferences.Key<Boolean> {
        return MaterialPreferenceKeys.IS_RANDOM_PARAM
    }

    override suspend fun onLoadInitialData() {
        // Launched on the app scope, so this returns before loading finishes and is not cancelled
        // with the caller.
        AppContextHolder.scope.launch(Dispatchers.IO) {
            loadInitialTagData(MaterialType.MUSIC, MusicLocaleMapper())
        }
    }

    override fun getUpdateTag() = MaterialPreferenceKeys.updateTag

    /**
     * 仅下载单个音乐（不调用接口），复用通用下载逻辑
     */
    private suspend fun requestOneMusic(id: String) {

        val musicInfo: MusicTagEntity.MusicInfoEntity? = localDataFlow.first().firstOrNull { it.mId == id }
        if (musicInfo == null) return

        withContext(Dispatchers.IO) {
            val destFile = PathUtils.getCommonCachePath(
                "group_music",
                "${musicInfo.mId}/${musicInfo.buildDownloadFileName(true)}",
                false
            )

            val file = File(destFile)
            // Items already downloading are skipped.
            if (musicInfo.isDownloading) return@withContext
            // Both the flag and the file are required; if the file is missing, it downloads again,
            // and on completion sets progress 100 and state 1 and emits on downloadStateFlow,
            // which musicTagData merges into the tag lists.
            if (musicInfo.isDownloaded && file.exists()) {
                markMusicAsDownloaded()
                return@withContext
            }

            // 复用通用下载逻辑
            requestDownloadWithCallbacks(
                musicInfo,
                destFile,
                onComplete = {
                    musicInfo.downloadProgress = 100
                    musicInfo.downloadState = 1
                    // 同步内存中的状态
                    localDataFlow.first().firstOrNull { item -> item.mId == musicInfo.mId }?.let { item ->
                        item.downloadState = 1
                    }
                    downloadStateFlow.emit(musicInfo)
                }
            )
        }
    }
}
