/*
 * Keeps an in-memory list of RalmeVel project entities in step with a database table and exposes
 * it as flows sorted newest first. Most mutating methods find the project in projectsState, build
 * a changed copy, and swap it into the list through upsertProject so observers see it at once.
 * They then write the same copy to the DAO on a background dispatcher. Lookups read only
 * projectsState and return silently when the id is absent, so they find nothing until
 * onLoadInitialData has filled it; some do the lookup on the caller's thread, others inside a
 * coroutine on the shared scope.
 */
package com.lormeren.video.project.ralmevel

import android.net.Uri
import com.lormeren.video.analytics.CloudFunctionUsage
import com.lormeren.video.data.database.RalmeVelProjectDatabase
import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectEntity
import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectProcessingStage
import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectState
import com.lormeren.video.project.ProjectActions
import com.lormeren.video.utils.GsonUtils
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import appcontext.AppContextHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

class RalmeVelProjectRepository(db: RalmeVelProjectDatabase) :
    BaseRepository("RalmeVelProjectRepository"), ProjectActions, RalmeVelProjectListener {
    internal val dao = db.projectDao()
    private val scope = AppContextHolder.scope
    /**
     * Replay of one lets a late collector get the latest sorted list at once; it is fed only by
     * the collector started in onLoadInitialData, so nothing is emitted before that runs.
     */
    val events = MutableSharedFlow<List<RalmeVelProjectEntity>>(replay = 1)

    /**
     * Lookups and in-memory edits go through this flow; writes use update so edits arriving from
     * different dispatchers are applied atomically rather than losing one another.
     */
    internal val projectsState = MutableStateFlow<List<RalmeVelProjectEntity>>(emptyList())
    /**
     * projectsState is kept in insertion order, and sorting happens only here, newest createTime
     * first.
     */
    val projectsFlow = projectsState.map { list ->
        list.sortedByDescending { it.createTime }
    }

    /**
     * The one-shot getAll fills projectsState before the streams start, so the first list that events
     * replays is the stored one; later database emissions replace any in-memory edits wholesale.
     */
    override suspend fun onLoadInitialData() {
        // Runs before getAll so the first list loaded is read after this pass over the table has
        // finished.
        withContext(Dispatchers.IO) { removeExpiredAndMarkKilled() }
        projectsState.value = withContext(Dispatchers.IO) { dao.getAll() }
        scope.launch(Dispatchers.Default) {
            dao.observeAll().collect { projectsState.value = it }
        }
        scope.launch(Dispatchers.Default) {
            projectsFlow.collect { events.emit(it) }
        }
        scope.launch(Dispatchers.Default) { LoadInitialDataProjects(this@RalmeVelProjectRepository)(this) }
    }

    /**
     * Returns early if the project is not in memory or the usage is unchanged. It does not bump
     * modifiedTime and persists only the one column.
     */
    override fun reportAnalytics(usage: CloudFunctionUsage?, projectId: String) {
        val entity = projectsState.value.firstOrNull { it.projectId == projectId } ?: return
        if (entity.cloudFunctionUsage == usage) return
        val newEntity = entity.copy(cloudFunctionUsage = usage)
        upsertProject(newEntity)
        scope.launch(Dispatchers.IO) {
            dao.updateCloudFunctionUsage(usage, projectId)
        }
    }

    override fun exportProject(processId: String, onSaveFinish: (Boolean, Uri?) -> Unit) {
    }

    override fun deleteProject(processId: String) {
        scope.launch(Dispatchers.Default) {
            val entity = projectsState.value.firstOrNull { it.projectId == processId } ?: return@launch
            removeAndDelete(entity)
        }
    }

    /**
     * The project stays under its own id and is stored again as a copy with a fresh id and both
     * timestamps set to now.
     */
    override fun openProject(processId: String) {
        scope.launch(Dispatchers.Default) {
            val source = projectsState.value.firstOrNull { it.projectId == processId } ?: return@launch
            val now = System.currentTimeMillis()
            // The id is "ralmevel_", the millisecond time, "_" and Math.random() * 10000 truncated
            // to 0..9999; for example, now 1700 and random 0.42317 give ralmevel_1700_4231.
            val newEntity = source.copy(
                projectId = "ralmevel_" + now + "_" + (Math.random() * 10000).toInt(),
                createTime = now,
                modifiedTime = now,
            )
            upsertProject(newEntity)
            withContext(Dispatchers.IO) {
                dao.insert(newEntity)
            }
        }
    }

    /**
     * The task id is stored in aigcTaskId, not in the name; an equal value returns early with no
     * timestamp change and no write.
     */
    override fun setTitle(projectId: String, taskId: String) {
        val entity = projectsState.value.firstOrNull { it.projectId == projectId } ?: return
        if (entity.aigcTaskId == taskId) return
        val newEntity = entity.copy(modifiedTime = System.currentTimeMillis(), aigcTaskId = taskId)
        upsertProject(newEntity)
        scope.launch(Dispatchers.IO) {
            dao.update(newEntity)
        }
    }

    override fun renameProject(processId: String, newName: String) {
        scope.launch(Dispatchers.Default) {
            val entity = projectsState.value.firstOrNull { it.projectId == processId } ?: return@launch
            val newEntity = entity.copy(modifiedTime = System.currentTimeMillis(), name = newName)
            upsertProject(newEntity)
            withContext(Dispatchers.IO) {
                dao.update(newEntity)
            }
        }
    }

    /**
     * Marks the project SUCCESS and clears stage and failure reason; a null coverPath keeps the
     * existing cover instead of clearing it.
     */
    override fun updateProject(projectId: String, resultClipsJson: String, coverPath: String?) {
        val entity = projectsState.value.firstOrNull { it.projectId == projectId } ?: return
        val newEntity = entity.copy(
            modifiedTime = System.currentTimeMillis(),
            state = RalmeVelProjectState.SUCCESS,
            processingStage = null,
            failureReason = null,
            resultClipsJson = resultClipsJson,
            coverPath = coverPath ?: entity.coverPath,
        )
        upsertProject(newEntity)
        scope.launch(Dispatchers.IO) {
            dao.update(newEntity)
        }
    }

    /**
     * Any earlier failureReason is cleared, so a project that failed and is retried shows as
     * PROCESSING with no stale error.
     */
    override fun setStage(projectId: String, stage: RalmeVelProjectProcessingStage) {
        val entity = projectsState.value.firstOrNull { it.projectId == projectId } ?: return
        val newEntity = entity.copy(
            modifiedTime = System.currentTimeMillis(),
            state = RalmeVelProjectState.PROCESSING,
            processingStage = stage,
            failureReason = null,
        )
        upsertProject(newEntity)
        scope.launch(Dispatchers.IO) {
            dao.update(newEntity)
        }
    }

    /**
     * The state is always FAILED whatever stage is passed; stage may be null, and errorMessage is
     * stored as given.
     */
    override fun updateStage(projectId: String, errorMessage: String?, stage: RalmeVelProjectProcessingStage?) {
        val entity = projectsState.value.firstOrNull { it.projectId == projectId } ?: return
        val newEntity = entity.copy(
            modifiedTime = System.currentTimeMillis(),
            state = RalmeVelProjectState.FAILED,
            processingStage = stage,
            failureReason = errorMessage,
        )
        upsertProject(newEntity)
        scope.launch(Dispatchers.IO) {
            dao.update(newEntity)
        }
    }

    /**
     * Cancelling keeps the row in memory and in the table; only deleteProject, deleteProjects and
     * removeAndDelete remove entries.
     */
    override fun removeProject(projectId: String) {
        val entity = projectsState.value.firstOrNull { it.projectId == projectId } ?: return
        val newEntity = entity.copy(
            modifiedTime = System.currentTimeMillis(),
            state = RalmeVelProjectState.CANCELLED,
            processingStage = null,
            failureReason = null,
        )
        upsertProject(newEntity)
        scope.launch(Dispatchers.IO) {
            dao.update(newEntity)
        }
    }

    /**
     * The in-memory list drops the entry before the row is deleted, so the list updates even while
     * the IO write is pending.
     */
    internal suspend fun removeAndDelete(projectFilter: RalmeVelProjectEntity) {
        projectsState.update { list -> list.filterNot { it.projectId == projectFilter.projectId } }
        withContext(Dispatchers.IO) {
            dao.delete(projectFilter)
        }
    }


    /**
     * Reads the table rather than memory, so it finds projects missing from projectsState and adds
     * them; a miss returns null and leaves the state alone.
     */
    suspend fun loadProject(projectId: String): RalmeVelProjectEntity? {
        val entity = withContext(Dispatchers.IO) {
            dao.getById(projectId)
        } ?: return null
        upsertProject(entity)
        return entity
    }

    fun createDraft(
        videoPathsList: ArrayList<String>,
        prompt: String,
        duration: Long,
        coverPath: String?,
    ): String {
        // The id and now come from separate clock reads, so the time inside the id can differ from
        // createTime by a millisecond.
        val projectId = "ralmevel_" + System.currentTimeMillis() + "_" + (Math.random() * 10000).toInt()
        val now = System.currentTimeMillis()
        val entity = RalmeVelProjectEntity(
            projectId = projectId,
            createTime = now,
            modifiedTime = now,
            name = "",
            prompt = prompt,
            sourceVideoPaths = GsonUtils.toJson(videoPathsList),
            state = RalmeVelProjectState.DRAFT,
            processingStage = null,
            failureReason = null,
            coverPath = coverPath,
            totalDuration = duration
        )
        // The id is returned while the insert may still be pending; findProject sees the draft at
        // once, but a direct table read right after may not.
        upsertProject(entity)
        scope.launch(Dispatchers.IO) {
            dao.insert(entity)
        }
        return projectId
    }

    fun updateDraft(
        projectId: String,
        videoPathsList: ArrayList<String>,
        prompt: String,
        duration: Long,
        coverPath: String?,
    ) {
        // State, name and processing fields are kept; a null coverPath keeps the old cover.
        val entity = projectsState.value.firstOrNull { it.projectId == projectId } ?: return
        val newEntity = entity.copy(
            modifiedTime = System.currentTimeMillis(),
            prompt = prompt,
            sourceVideoPaths = GsonUtils.toJson(videoPathsList),
            coverPath = coverPath ?: entity.coverPath,
            totalDuration = duration,
        )
        upsertProject(newEntity)
        scope.launch(Dispatchers.IO) {
            dao.update(newEntity)
        }
    }

    fun changeRedDot(processId: String) {
        val showRedDot = false
        scope.launch(Dispatchers.Default) {
            val entity = findProject(processId) ?: return@launch
            // showRedDot is always false, so this always sets hasRead to true.
            val newEntity = entity.copy(hasRead = !showRedDot)
            upsertProject(newEntity)
            withContext(Dispatchers.IO) {
                dao.update(newEntity)
            }
        }
    }

    /**
     * Only consults memory, so it returns null for rows that exist in the table but have not been
     * loaded.
     */
    fun findProject(projectId: String): RalmeVelProjectEntity? {
        return projectsState.value.firstOrNull { it.projectId == projectId }
    }

    fun deleteProjects(processIdList: List<String>) {
        scope.launch(Dispatchers.Default) {
            // Snapshot of matching entities, later removed by entity equality; an entry replaced
            // by another write in between stays in memory until the next table emission replaces
            // the list.
            val projectsToDelete = projectsState.value.filter { it.projectId in processIdList }
            projectsState.update { list -> list.filterNot { it in projectsToDelete } }
            withContext(Dispatchers.IO) {
                // Deletes every id in the list, including ids that were never in memory.
                dao.deleteByIds(processIdList)
            }
        }
    }

    // Entity handling

    internal fun upsertProject(entity: RalmeVelProjectEntity) {
        // The lambda builds from the current list each time, because update may rerun it if
        // another writer changed the state first.
        projectsState.update { current ->
            val newList = current.toMutableList()
            val index = newList.indexOfFirst { it.projectId == entity.projectId }
            // Replacing in place keeps an entry's insertion position; unknown ids are appended, so
            // the list never holds two entries with the same projectId through this path.
            if (index != -1) newList[index] = entity else newList.add(entity)
            newList
        }
    }

}
