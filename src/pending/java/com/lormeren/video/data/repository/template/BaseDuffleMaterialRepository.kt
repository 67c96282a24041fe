package com.lormeren.video.data.repository.template

import com.lormeren.video.data.database.dao.BaseEntityDao
import com.lormeren.video.data.database.entity.formula.BaseFormulaInfoEntity
import com.lormeren.video.data.database.entity.formula.BaseFormulaTagEntity
import com.lormeren.video.data.datasource.api.duffle.DuffleDataSource
import com.lormeren.video.data.datasource.api.duffle.DuffleResponseData
import com.lormeren.video.data.repository.syncRemoteData
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import com.nordadex.kmp.duffle.MaterialType
import com.nordadex.uikit.rv.ex.OnlineLocalIntegrationUtils
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.L

abstract class BaseDuffleMaterialRepository protected constructor() : BaseRepository(null, 0) {

    suspend fun <T> updateData(
        dataBlock: (Any?) -> Any?,
        entityType: MaterialType,
        baseEntityDao: BaseEntityDao<T>
    ) {
        val updateTag = getUpdateTag()
        L.d(tag) { "updateData: local update tag = $updateTag" }
        val responseFlow = DuffleDataSource.requestMaterials(
            dataBlock,
            entityType,
            DuffleDataSource.buildRequestConfig()
        )
        val response = responseFlow.first()
        if (response !is DuffleResponseData.Success) return
        L.d(tag) { "updateData: remote data = $response" }
        syncRemoteData(updateTag, responseFlow, baseEntityDao.getAllData()) { remoteData ->
            L.d(tag) { "updateData: save remote data" }
            baseEntityDao.insertOrUpdate(remoteData)
        }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun updateTagData(
        entityType: MaterialType,
        dataBlock: (Any?) -> Any?,
        baseTagDao: BaseEntityDao<BaseFormulaTagEntity>,
        baseEntityDao: BaseEntityDao<BaseFormulaInfoEntity>
    ) {
        val updateTag = getUpdateTag()
        L.d(tag) { "updateTagData: local update tag = $updateTag" }
        val response = DuffleDataSource.requestMaterials(
            dataBlock,
            entityType,
            DuffleDataSource.buildRequestConfig()
        ).first()
        // On any non-success response, local data and the saved tag stay untouched.
        if (response !is DuffleResponseData.Success) return
        L.d(tag) { "updateTagData: remote update tag = ${response.update}" }
        val localTagFlow = baseTagDao.getAllData()
        val localMaterialFlow = baseEntityDao.getAllData()
        // Nothing to do when the remote data has the same update tag as the local one
        if (response.update == updateTag) return

        // Flatten the materials of all tags and link each material to its tag
        val materials = HashSet<BaseFormulaInfoEntity>()
        (response.data as Iterable<*>).forEachIndexed { index, item ->
            val tagEntity = item as BaseFormulaTagEntity
            // Stores each tag's position in the response, so the remote order of tags is kept.
            tagEntity.sort = index
            // Cleared first so materialIds ends up holding exactly the ids of the materials listed
            // under this tag in this response.
            tagEntity.materialIds.clear()
            for (material in tagEntity.materialList as List<BaseFormulaInfoEntity>) {
                material.groupId = tagEntity.mId
                // Equal materials are kept only once in the set.
                materials.add(material)
                tagEntity.materialIds.add(material.mId)
            }
        }
        L.d(tag) { "updateTagData: ${materials.size} materials in $response" }

        val remoteTags = response.data as List<BaseFormulaTagEntity>
        OnlineLocalIntegrationUtils.compareEntities(remoteTags, localTagFlow.first()) { result ->
            baseTagDao.applyChanges(result)
        }
        val remoteMaterials = materials.toList()
        OnlineLocalIntegrationUtils.compareEntities(remoteMaterials, localMaterialFlow.first()) { result ->
            baseEntityDao.applyChanges(result)
        }
        // Saved only after both tags and materials are applied; if anything before this fails, the
        // tag still differs and the next call syncs again.
        saveUpdateTag(response.update)
    }

    suspend fun loadInitialTagData(
        entityType: MaterialType,
        dataBlock: (Any?) -> Any?
    ) {
        val baseTagDao = tagDao
        val tagFlow = tagDataFlow
        val baseEntityDao = materialDao
        val materialFlow = materialDataFlow

        // Re-reads both tables after syncing, so observers receive what is stored even when
        // updateTagData returned early.
        suspend fun update() {
            updateTagData(entityType, dataBlock, baseTagDao, baseEntityDao)
            tagFlow.emit(baseTagDao.getAllData().first())
            materialFlow.emit(baseEntityDao.getAllData().first())
        }

        val localTags = baseTagDao.getAllData().first()
        tagFlow.emit(localTags)
        val localMaterials = baseEntityDao.getAllData().first()
        materialFlow.emit(localMaterials)
        // With local data already shown, refresh in the background; otherwise wait for the remote data
        if (localTags.isNotEmpty() && localMaterials.isNotEmpty()) {
            // Runs on L.scope, so the caller returns right away with the local data already
            // emitted.
            L.scope.launch { update() }
            return
        }
        // Local tags or materials are empty, so the caller waits until the remote data is stored
        // and emitted.
        update()
    }

    abstract suspend fun getUpdateTag(): String

    abstract suspend fun saveUpdateTag(update: String?)
}
