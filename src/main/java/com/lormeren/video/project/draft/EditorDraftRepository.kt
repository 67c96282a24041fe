/*
 * Keeps editor drafts in an in-memory state flow and mirrors each change to the draft DAO.
 * onLoadInitialData reads the stored drafts and date-name counts once, converts the entities to
 * EditorDraft and publishes them. draftsFlow then serves that list newest-first. The
 * ProjectActions callbacks and the public helpers change the in-memory list first, then write to
 * the database on the IO dispatcher in the app scope. A collector started during loading keeps at
 * most 200 drafts by deleting the oldest ones.
 */
package com.lormeren.video.project.draft

import android.net.Uri
import analytics.getAnalytics
import com.lormeren.video.data.database.EditorDraftDatabase
import com.lormeren.video.data.database.entity.draft.DraftNameCountEntity
import com.lormeren.video.data.database.entity.draft.EditorDraftEntity
import com.lormeren.video.project.ProjectActions
import com.lormeren.video.utils.PathUtils
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import draft.toEntity
import draft.EditorDraft
import appcontext.AppContextHolder
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

class EditorDraftRepository(editorDraftDatabase: EditorDraftDatabase) :
    BaseRepository("EditorDraftRepository", 1), ProjectActions {

    private class DraftComparator : Comparator<EditorDraft> {

        override fun compare(o1: EditorDraft, o2: EditorDraft): Int {
            // The arguments are swapped so the newer draft sorts first: with o1 at 200 and o2 at
            // 100, compareValues(100, 200) is negative and o1 comes first.
            return compareValues(o2.modifiedTime, o1.modifiedTime)
        }
    }


    private val draftDao = editorDraftDatabase.draftDao()

    /**
     * Replay of 1 lets the converting collector, which is launched after the reading coroutine,
     * still receive a list that was emitted before it began collecting.
     */
    private val loadedDraftEntities = MutableSharedFlow<List<EditorDraftEntity>>(replay = 1)

    /**
     * The unsorted source list, kept in insertion order; sorting happens only in sortedDrafts.
     */
    internal val drafts = MutableStateFlow<List<EditorDraft>>(emptyList())
    private val sortedDrafts = drafts.map { it.sortedWith(DraftComparator()) }
    val draftsFlow: Flow<List<EditorDraft>> = sortedDrafts

    /**
     * Maps a date key to how many drafts have taken a name from it; every access locks on the map,
     * because loading writes it on IO threads while nextDraftName may run on any caller.
     */
    private val draftNameCounts = HashMap<String, Int>()

    private val scope = AppContextHolder.appScope

    /**
     * 删除草稿文件
     */
    private fun deleteDraftFiles(draftBean: EditorDraft) {
        // Only the cover file is removed, and null or blank paths are skipped; runCatching
        // swallows any error, and the delete result is ignored.
        draftBean.coverPath?.let { path ->
            if (path.isNotBlank()) {
                runCatching {
                    File(path).delete()
                }
            }
        }
    }


    /**
     * Replaces the entry with the same draftId in place or appends it; update may rerun this
     * lambda on contention, so it only builds a new list.
     */
    private fun upsertDraft(draftBean: EditorDraft) = drafts.update { current ->
        val list = current.toMutableList()
        val indexOfFirst = list.indexOfFirst { it.draftId == draftBean.draftId }
        if (indexOfFirst != -1) {
            list[indexOfFirst] = draftBean
        } else {
            list.add(draftBean)
        }
        list
    }

    private fun insertDraft(draftBean: EditorDraft) {
        scope.launch(Dispatchers.Default) {
            // The state is updated before the database insert, so collectors see the new draft
            // even if the write is slow.
            upsertDraft(draftBean)

            withContext(Dispatchers.IO) {
                val entity = draftBean.toEntity()
                draftDao.insertDraft(entity)
            }
        }
    }

    private fun updateDraft(draftBean: EditorDraft) {
        // Unlike insertDraft, the state update runs on the caller's thread before the asynchronous
        // database update.
        upsertDraft(draftBean)
        scope.launch(Dispatchers.IO) {
            val entity = draftBean.toEntity()
            draftDao.updateDraft(entity)
        }
    }

    private fun deleteDraft(draftBean: EditorDraft) {
        scope.launch(Dispatchers.Default) {
            // Removal uses equality, so draftBean must equal the stored instance in every field; a
            // matching id alone is not enough.
            drafts.update { it - draftBean }

            withContext(Dispatchers.IO) {
                deleteDraftFiles(draftBean)
                val entity = draftBean.toEntity()
                draftDao.deleteDraft(entity)
            }
        }
    }

    private fun deleteDrafts(draftBeanList: List<EditorDraft>) {
        scope.launch(Dispatchers.Default) {
            drafts.update { it - draftBeanList.toSet() }
            withContext(Dispatchers.IO) {
                for (draftBean in draftBeanList) {
                    deleteDraftFiles(draftBean)
                }

                val entityList = draftBeanList.map { it.toEntity() }
                // Rows are deleted one at a time, each with a separate DAO call.
                entityList.forEach { draftDao.deleteDraft(it) }
            }
        }
    }

    /**
     * Launches four independent coroutines and returns without waiting, so nextDraftName can run
     * before the stored counts arrive.
     */
    override suspend fun onLoadInitialData() {
        /**
         * 获取数据库草稿
         */
        scope.launch(Dispatchers.IO) {
            // first() takes one snapshot; after that the in-memory list is kept current only by
            // this repository's own mutations.
            val list = draftDao.getDrafts().first()
            loadedDraftEntities.emit(list)
        }

        /**
         * 获取草稿日期计数
         */
        scope.launch(Dispatchers.IO) {
            val nameCounts = draftDao.getNameCounts().first()
            synchronized(draftNameCounts) {
                draftNameCounts.clear()
                draftNameCounts.putAll(nameCounts.associate { it.name to it.count })
            }
        }

        /**
         * 进行转化
         */
        scope.launch(Dispatchers.Default) {
            // Each emission replaces the whole in-memory list with the converted entities.
            loadedDraftEntities.collect { list ->
                drafts.value = list.map { entity ->
                    EditorDraft(
                        draftId = entity.draftId,
                        parentId = entity.parentId,
                        sourcePath = entity.mediaMsg.sourcePath,
                        coverPath = entity.mediaMsg.coverPath,
                        createTime = entity.createTime,
                        modifiedTime = entity.modifiedTime,
                        title = entity.name,
                        savePath = entity.savePath,
                        fileSize = entity.mediaMsg.fileSize,
                        duration = entity.mediaMsg.duration,
                        width = entity.mediaMsg.width,
                        height = entity.mediaMsg.height,
                        mediaType = entity.mediaMsg.mediaType,
                        isSaved = entity.isSaved,
                        bodyTuneEffectData = entity.formula.bodyTuneEffectData,
                        retouchEffectData = entity.formula.retouchEffectData,
                        faceEffectMap = entity.formula.faceEffectMap,
                        makeUpRecord = entity.formula.makeUpRecord,
                        entryFeatureId = entity.mediaMsg.entryFeatureId,
                    )
                }
            }
        }

        /**
         * 数量上限处理
         */
        scope.launch(Dispatchers.Default) {
            // The list is newest-first, so the tail past index 200 holds the oldest drafts: with
            // 203 drafts, indices 200–202 are deleted, and the shrunk list is re-emitted without
            // triggering another deletion.
            sortedDrafts.collect { list ->
                if (list.size > 200) {
                    val subList = list.subList(200, list.size)
                    deleteDrafts(subList)
                }
            }
        }
    }

    override fun deleteProject(processId: String) {
        scope.launch(Dispatchers.Default) {
            // An id with no matching draft is silently ignored.
            val draftBean = drafts.value.firstOrNull {
                it.draftId == processId
            } ?: return@launch

            deleteDraft(draftBean)
        }
    }

    override fun renameProject(processId: String, newName: String) {
        scope.launch(Dispatchers.Default) {
            val draftBean = drafts.value.firstOrNull {
                it.draftId == processId
            } ?: return@launch
            // Only the title changes, so the draft's position in the sorted list stays the same.
            updateDraft(draftBean.copy(title = newName))
        }
    }

    override fun exportProject(processId: String, onSaveFinish: (Boolean, Uri) -> Unit) {

    }

    override fun openProject(processId: String) {
        scope.launch(Dispatchers.Default) {
            val time = System.currentTimeMillis()

            val draftBean = drafts.value.firstOrNull {
                it.draftId == processId
            } ?: return@launch

            // Opening duplicates the draft: the copy gets a fresh id, points back through
            // parentId, and takes the current time and a new date-based name.
            val generateId = EditorDraft.DraftIdGenerator.generateId()

            val copy = draftBean.copy(
                draftId = generateId,
                parentId = draftBean.draftId,
                createTime = time,
                modifiedTime = time,
                title = nextDraftName(time)
            )

            getAnalytics().logEvent("copy_current_project") {
                addStringParam("old_process_id", processId)
                addStringParam("new_process_id", copy.draftId)
            }

            // The analytics event is logged before the copy is inserted.
            insertDraft(copy)
        }
    }

    fun deleteProjects(processIdList: List<String>) {
        scope.launch(Dispatchers.Default) {
            // Drafts whose ids are absent from memory are skipped, and duplicate ids in
            // processIdList select a draft only once.
            val list = drafts.value.filter {
                processIdList.any { item -> item == it.draftId }
            }
            deleteDrafts(list)
        }
    }

    /**
     * 下一个草稿名称
     */
    fun nextDraftName(time: Long): String {
        // For a key K with count 0, the name is K and the count is stored as 1; the next call
        // returns "K-1" and stores 2. The key depends on the default locale.
        val key = SimpleDateFormat("MM-dd-yyyy", Locale.getDefault()).format(Date(time))
        val (name, entityCount) = synchronized(draftNameCounts) {
            val intValue = draftNameCounts[key] ?: 0
            val name = if (intValue == 0) key else "$key-$intValue"

            val entityCount = (draftNameCounts[key] ?: 0) + 1
            draftNameCounts[key] = entityCount
            name to entityCount
        }

        // The updated counter is saved in the background, so the name is returned without waiting
        // for the database.
        scope.launch(Dispatchers.IO) {
            draftDao.insertNameCount(DraftNameCountEntity(key, entityCount, System.currentTimeMillis()))
        }

        return name
    }

    /**
     * 如果未保存，则先保存
     */
    fun insertNewDraft(draftBean: EditorDraft) {
        scope.launch(Dispatchers.Default) {
            // A draft whose id is already in memory is left unchanged, so repeated calls insert it
            // only once.
            val result = drafts.value.any { it.draftId == draftBean.draftId }
            if (!result) {
                insertDraft(draftBean)
            }
        }
    }

    fun updateOldDraft(draftBean: EditorDraft) {
        val time = System.currentTimeMillis()
        // Refreshing modifiedTime moves the draft to the front of draftsFlow.
        updateDraft(draftBean.copy(modifiedTime = time))
    }

    /**
     * The file a new draft's edited source is kept in: the studio cache, named by the creation time.
     */
    fun buildSourcePath(createTime: Long): String =
        "${PathUtils.getVideoStudioCacheRootPath()}/draft_$createTime.mp4"
}
