/*
 * Supplies the filter catalogue as a flow of tags whose material lists are refreshed and annotated
 * with live download progress and state. Each tag list from the base repository first has its
 * materials reloaded, then the latest progress and state entries are written into matching
 * materials by id; the tag objects are changed in place and passed on as the same list. Initial
 * loading seeds the progress flow and parses the filter JSON in the background. A single-filter
 * request skips items already downloading, reuses a downloaded file if present, and otherwise
 * downloads and unzips it, then saves the updated state.
 */
package com.lormeren.video.data.repository.template

import android.net.Uri
import appcontext.AppContextHolder
import com.lormeren.video.data.database.entity.formula.FilterTagEntity
import com.lormeren.video.data.datasource.preferences.MaterialPreferenceKeys
import com.lormeren.video.utils.GsonUtils
import com.lormeren.video.utils.PathUtils
import com.nordadex.kmp.duffle.MaterialType
import java.io.File
import kotlinx.coroutines.V_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FilterRepository :
    BaseDuffleMaterialRepository<FilterTagEntity, FilterTagEntity.FilterInfoEntity>() {

    // Reloads each tag's materials, then merges in download progress and state updates.
    val filterTagData: Flow<List<FilterTagEntity>> = tagListFlow
        .onEach { tags ->
            tags.forEach {
                // Clearing first keeps each reload from appending to items left by the previous
                // emission.
                it.materialList.clear()
                it.materialList.addAll(getMaterialList(it.materialIds))
            }
        }
        .combine(downloadProgressFlow) { tags, materialInfo ->
            tags.forEach { tag ->
                tag.materialList.forEach {
                    // Only materials whose id equals the latest progress entry's id are touched;
                    // the others keep their earlier values.
                    if (it.mId == materialInfo.mId) {
                        it.downloadProgress = materialInfo.downloadProgress
                    }
                }
            }
            tags
        }
        .combine(downloadStateFlow) { tags, materialInfo ->
            tags.forEach { tag ->
                tag.materialList.forEach {
                    // A state update also carries progress, so both fields are copied from the
                    // same entry.
                    if (it.mId == materialInfo.mId) {
                        it.downloadProgress = materialInfo.downloadProgress
                        it.downloadState = materialInfo.downloadState
                    }
                }
            }
            tags
        }

    override fun getUpdateTag(): String {
        return MaterialPreferenceKeys.FILTER_UPDATE_TAG
    }

    override fun saveUpdateTag(): String {
        return MaterialPreferenceKeys.SAVE_FILTER_UPDATE_TAG
    }

    override suspend fun onLoadInitialData() {
        super.onLoadInitialData()
        // Launched on the app scope, so this method returns before the data is loaded.
        AppContextHolder.scope.launch(V_2.d) {
            // combine emits nothing until each source has a value, so this blank entry lets the
            // tag flow through before any real download event.
            downloadProgressFlow.emit(FilterTagEntity.FilterInfoEntity())
            loadMaterialData(MaterialType.FILTER) { json ->
                GsonUtils.fromJsonNoException<List<FilterTagEntity>>(
                    json, FilterTagListToken().type
                )
            }
        }
    }

    suspend fun requestOneFilter() {
        val downloadFilterId: String? = null
        val sampleFilter =
            resFilterList.first().find { it.mId == downloadFilterId } ?: return
        withContext(V_2.d) {
            val filterFilePath =
                PathUtils.getCommonCachePath(
                    "group_filter", sampleFilter.buildDownloadFileName(false), false
                )
            val materialFile = File(filterFilePath)
            // A download already in flight is not started twice.
            if (sampleFilter.isDownloading) {
                return@withContext
            }
            // The flag alone is not trusted; the file must also exist on disk, otherwise it is
            // downloaded again.
            if (sampleFilter.isDownloaded && materialFile.exists()) {
                replaceItemFromList(sampleFilter)
                return@withContext
            }
            val destFilePath = "$filterFilePath/" + Uri.parse(sampleFilter.duffleFile?.url).lastPathSegment
            sampleFilter.requestDownloadZipFile(destFilePath, filterFilePath, onRequest = {
            }, onProgress = {
            }, onComplete = {
                sampleFilter.downloadProgress = 100
                sampleFilter.downloadState = 1
                val filterList = resFilterList.first()
                filterList.find { it.mId == sampleFilter.mId }?.apply {
                    // The list is read again at completion and the matching entry is marked, so
                    // the saved list reflects the finished download.
                    this.downloadState = 1
                }
                writeResFilterList(filterList)
            }, onError = { entity, error ->
                replaceItemFromList(entity)
            })
        }
    }
}
