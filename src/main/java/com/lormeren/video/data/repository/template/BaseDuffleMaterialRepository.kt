package com.lormeren.video.data.repository.template

import com.lormeren.video.data.database.dao.BaseEntityDao
import com.lormeren.video.data.database.entity.formula.BaseFormulaInfoEntity
import com.lormeren.video.data.database.entity.formula.BaseFormulaTagEntity
import com.lormeren.video.data.datasource.api.duffle.DuffleDataSource
import com.lormeren.video.data.datasource.api.duffle.DuffleResponseData
import com.lormeren.video.data.repository.MaterialSyncer
import com.lormeren.video.data.repository.OnlineCompareCallback
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import com.nordadex.konnect.logger.Logger as L
import com.nordadex.kmp.duffle.MaterialType
import com.nordadex.uikit.rv.ex.OnlineCompareEntity
import com.nordadex.uikit.rv.ex.OnlineLocalIntegrationUtils
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import threading.ThreadDispatchers

abstract class BaseDuffleMaterialRepository protected constructor() : BaseRepository("", 0) {

    suspend fun <T : OnlineCompareEntity<T>> updateData(
        dataBlock: (Any?) -> Any?,
        entityType: MaterialType,
        baseEntityDao: BaseEntityDao<T>
    ) {
        val updateTag = getUpdateTag()
        L.d(name) { "updateData: local update tag = $updateTag" }
        val responseFlow = DuffleDataSource.requestMaterials(
            dataBlock,
            entityType,
            DuffleDataSource.buildRequestConfig()
        )
        val response = responseFlow.first()
        if (response !is DuffleResponseData.Success) return
        L.d(name) { "updateData: remote data = $response" }
        // TemplateSyncCallback saves the new update tag and applies the changes to the table.
        @Suppress("UNCHECKED_CAST")
        MaterialSyncer.sync(updateTag, responseFlow as Flow<DuffleResponseData<List<T>>>, baseEntityDao.loadAll(),
            TemplateSyncCallback(this, baseEntityDao) as (List<T>?, List<T>?, List<T>?, String?) -> Unit)
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun updateTagData(
        entityType: MaterialType,
        dataBlock: (Any?) -> Any?,
        baseTagDao: BaseEntityDao<BaseFormulaTagEntity<*, *>>,
        baseEntityDao: BaseEntityDao<BaseFormulaInfoEntity<*>>
    ) {
        val updateTag = getUpdateTag()
        L.d(name) { "updateTagData: local update tag = $updateTag" }
        val response = DuffleDataSource.requestMaterials(
            dataBlock,
            entityType,
            DuffleDataSource.buildRequestConfig()
        ).first()
        // On any non-success response, local data and the saved tag stay untouched.
        if (response !is DuffleResponseData.Success) return
        L.d(name) { "updateTagData: remote update tag = ${response.update}" }
        val localTagFlow = baseTagDao.loadAll()
        val localMaterialFlow = baseEntityDao.loadAll()
        // Nothing to do when the remote data has the same update tag as the local one
        if (response.update == updateTag) return

        // Flatten the materials of all tags and link each material to its tag
        val materials = HashSet<BaseFormulaInfoEntity<*>>()
        (response.data as Iterable<*>).forEachIndexed { index, item ->
            val tagEntity = item as BaseFormulaTagEntity<*, *>
            // Stores each tag's position in the response, so the remote order of tags is kept.
            tagEntity.sort = index
            // Cleared first so materialIds ends up holding exactly the ids of the materials listed
            // under this tag in this response.
            tagEntity.materialIds.clear()
            for (material in tagEntity.materialList as List<BaseFormulaInfoEntity<*>>) {
                material.groupId = tagEntity.mId
                // Equal materials are kept only once in the set.
                materials.add(material)
                tagEntity.materialIds.add(material.mId)
            }
        }
        L.d(name) { "updateTagData: ${materials.size} materials in $response" }

        val remoteTags = response.data as List<BaseFormulaTagEntity<*, *>>
        OnlineLocalIntegrationUtils.compareEntities(remoteTags, localTagFlow.first(),
            OnlineCompareCallback(TemplateUpdateCallback(baseTagDao) as (List<Any>, List<Any>, List<Any>) -> Unit)
                as OnlineLocalIntegrationUtils.CallBack<List<BaseFormulaTagEntity<*, *>>>)
        val remoteMaterials = materials.toList()
        OnlineLocalIntegrationUtils.compareEntities(remoteMaterials, localMaterialFlow.first(),
            OnlineCompareCallback(TemplateDeleteCallback(baseEntityDao) as (List<Any>, List<Any>, List<Any>) -> Unit)
                as OnlineLocalIntegrationUtils.CallBack<List<BaseFormulaInfoEntity<*>>>)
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
            tagFlow.emit(baseTagDao.loadAll().first())
            materialFlow.emit(baseEntityDao.loadAll().first())
        }

        val localTags = baseTagDao.loadAll().first()
        tagFlow.emit(localTags)
        val localMaterials = baseEntityDao.loadAll().first()
        materialFlow.emit(localMaterials)
        // With local data already shown, refresh in the background; otherwise wait for the remote data
        if (localTags.isNotEmpty() && localMaterials.isNotEmpty()) {
            // Runs on ThreadDispatchers.scope, so the caller returns right away with the local data
            // already emitted.
            ThreadDispatchers.scope.launch { update() }
            return
        }
        // Local tags or materials are empty, so the caller waits until the remote data is stored
        // and emitted.
        update()
    }

    // The update tag of the stored data, kept for this process.
    private var updateTag = ""

    open suspend fun getUpdateTag(): String = updateTag

    open suspend fun saveUpdateTag(update: String?) {
        updateTag = update.orEmpty()
    }

    // The tag and material tables; whoever builds a repository sets them (BvDatabase holds no
    // template DAO).
    lateinit var tagDao: BaseEntityDao<BaseFormulaTagEntity<*, *>>
    lateinit var materialDao: BaseEntityDao<BaseFormulaInfoEntity<*>>

    // The tags and materials last read from the tables; a late collector still gets the last lists.
    val tagDataFlow = MutableSharedFlow<List<BaseFormulaTagEntity<*, *>>>(replay = 1)
    val materialDataFlow = MutableSharedFlow<List<BaseFormulaInfoEntity<*>>>(replay = 1)
}

/**
 * The task that TemplateSyncCallback starts on a new update tag: saves it in the repository.
 */
class `BaseDuffleMaterialRepository$updateData$4$2$1`(
    private val repository: BaseDuffleMaterialRepository,
    private val update: String,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = repository.saveUpdateTag(update)
}
