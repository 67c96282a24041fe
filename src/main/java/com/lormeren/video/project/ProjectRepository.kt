/*
 * Merges three project sources (editor drafts, multitask jobs and AI-clip project entities) into
 * one list of home items, sorted newest first, then splits it by tab into current and portfolio
 * lists. The combined flow rebuilds the whole list through projectUIDataList whenever any source
 * emits. The derived flows run in the app scope and hold an empty list until data arrives.
 * Separately, task events are turned into display titles, with string resources used when a task
 * has no name, and repositoryFor routes an item type to the ProjectActions that handle it.
 */
package com.lormeren.video.project

import appcontext.AppContextHolder
import com.lormeren.video.R
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.ralmevel.RalmeVelRepository
import com.lormeren.video.business.home.HomeProjectItemData as ProjectItem
import com.lormeren.video.business.home.ProjectItemType
import com.lormeren.video.business.home.ProjectTabType
import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectEntity
import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectState
import com.lormeren.video.data.datasource.preferences.FlagPreferences
import com.lormeren.video.data.datasource.preferences.GoogleReviewPreferences
import com.lormeren.video.project.draft.EditorDraftRepository
import com.lormeren.video.project.ralmevel.RalmeVelProjectRepository
import com.lormeren.video.project.multitasking.MultiTaskRepository
import com.lormeren.video.project.multitasking.MultiTaskState
import com.lormeren.video.project.multitasking.MultiTaskUiData
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import draft.EditorDraft
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class ProjectRepository(
    val editorDraftRepository: EditorDraftRepository,
    val multitaskRepository: MultiTaskRepository,
    val aiClipProjectRepository: RalmeVelProjectRepository,
    val ralmeVelRepository: RalmeVelRepository,
    preferences:GoogleReviewPreferences,
    val commonDisposablePreferences: FlagPreferences,
) : BaseRepository("ProjectRepository", 1) {

    /**
     * Sorts by modifiedTime in descending order by passing the arguments to compareValues in
     * reverse. For example, items with times 200 and 100 come out as 200 first.
     */
    class DescendingTimeComparator : Comparator<ProjectItem> {
        override fun compare(o1: ProjectItem, o2: ProjectItem): Int =
            compareValues(o2.modifiedTime, o1.modifiedTime)
    }

    /**
     * WhileSubscribed stops collecting the three sources once no collector remains and restarts
     * when one appears. The starting value is an empty list, so the first collectors may see no
     * items before the sources emit.
     */
    val projectList: StateFlow<List<ProjectItem>> =
        combine(
            editorDraftRepository.draftsFlow,
            multitaskRepository.taskListState,
            aiClipProjectRepository.projectsFlow
        ) { a, b, c ->
            projectUIDataList(a, b, c)
        }
            .map { it.sortedWith(DescendingTimeComparator()) }
            .stateIn(AppContextHolder.appScope, SharingStarted.WhileSubscribed(), listOf())

    /**
     * Built from projectList, so items arrive already sorted, and filter keeps that newest-first
     * order.
     */
    val currentList: StateFlow<List<ProjectItem>> =
        projectList.map { list -> list.filter { it.projectTabType == ProjectTabType.CURRENT } }
            .stateIn(AppContextHolder.appScope, SharingStarted.WhileSubscribed(), listOf())


    /**
     * Items not marked PORTFOLIO fall into currentList instead, so every item appears in exactly
     * one of these two lists.
     */
    val portfolioList: StateFlow<List<ProjectItem>> =
        projectList.map { list -> list.filter { it.projectTabType == ProjectTabType.PORTFOLIO } }
            .stateIn(AppContextHolder.appScope, SharingStarted.WhileSubscribed(), listOf())



    class ProjectTitle(val title: String)

    /**
     * A null or blank name falls back to a resource title. WhackyPlay uses imagine_title, a
     * missing enhance type uses the task type's title, and any other enhance type uses its own
     * title. A non-blank name is passed through unchanged.
     */
    val projectTitles: Flow<ProjectTitle> = multitaskRepository.events.map { task ->
        val extra = task.extra
        val name = task.name
        val enhanceType = extra?.enhanceType
        val title = when {
            name.isNullOrBlank() -> {
                when (enhanceType) {
                    EnhanceType.WhackyPlay -> AppContextHolder.appContext().getString(R.string.imagine_title)
                    null -> AppContextHolder.appContext().getString(task.taskType.title)
                    else -> AppContextHolder.appContext().getString(enhanceType.title)
                }
            }

            else -> name
        }
        ProjectTitle(title)
    }

    /**
     * The when covers every ProjectItemType with no else branch, so adding a new item type will
     * not compile until a branch is added here.
     */
    fun repositoryFor(project: ProjectItemType): ProjectActions {
        return when (project) {
            ProjectItemType.TASK -> multitaskRepository
            ProjectItemType.DRAFT -> editorDraftRepository
            ProjectItemType.AI_CLIP -> aiClipProjectRepository
        }
    }

    /**
     * Drafts are appended first, then tasks, then AI clips. sortedWith is stable, so items with
     * equal modifiedTime keep this source order after sorting.
     */
    private fun projectUIDataList(
        newDrafts: List<EditorDraft>,
        newTasks: List<MultiTaskUiData>,
        aiClips: List<RalmeVelProjectEntity>
    ): List<ProjectItem> {
        val newList = mutableListOf<ProjectItem>()

        newList.addAll(
            newDrafts.map {
                // A draft moves to the portfolio tab once it is saved. Progress is fixed at zero,
                // and drafts never show a red dot.
                ProjectItem(
                    processId = it.draftId,
                    modifiedTime = it.modifiedTime,
                    projectTabType = if (it.isSaved) ProjectTabType.PORTFOLIO else ProjectTabType.CURRENT,
                    projectItemType = ProjectItemType.DRAFT,
                    sourcePath = it.sourcePath,
                    coverPath = it.coverPath,
                    savePath = it.savePath,
                    mediaType = it.mediaType,
                    title = it.title,
                    fileSize = it.fileSize,
                    duration = it.duration,
                    width = it.width,
                    height = it.height,
                    progress = 0,
                    isShowRedDot = false,
                    isSaved = it.isSaved
                )
            }
        )

        newList.addAll(
            newTasks.map {
                val extra = it.extra
                val enhanceType = extra?.enhanceType
                // Tasks are ordered by addTime because that is the value used as modifiedTime
                // here. Only SUCCESS puts a task in the portfolio tab. An empty or null name falls
                // back to the enhance type's title, and then to the task type's title.
                ProjectItem(
                    processId = it.taskId,
                    modifiedTime = it.addTime,
                    projectTabType = if (it.state == MultiTaskState.SUCCESS) ProjectTabType.PORTFOLIO else ProjectTabType.CURRENT,
                    projectItemType = ProjectItemType.TASK,
                    sourcePath = it.sourcePath,
                    savePath = null,
                    mediaType = it.mediaType,
                    title = if (it.name.isNullOrEmpty()) {
                        enhanceType?.title?.let { title -> AppContextHolder.appContext().getString(title) }
                            ?: AppContextHolder.appContext().getString(it.taskType.title)
                    } else it.name!!,
                    fileSize = it.fileSize,
                    duration = it.duration,
                    width = it.width,
                    height = it.height,
                    progress = it.progress,
                    isShowRedDot = it.redDot,
                    state = it.state,
                    isSaved = it.isSaved,
                    enhanceType = extra?.enhanceType,
                    whackyCoverImageUrl = extra?.whackyCoverImageUrl,
                    whackyMaterialCenterId = extra?.whackyMaterialCenterId,
                    whackyCategoryId = extra?.whackyCategoryId,
                    taskType = it.taskType,
                )
            }
        )

        newList.addAll(
            aiClips.map { entity ->
                val multiTaskState = when (entity.state) {
                    RalmeVelProjectState.DRAFT -> MultiTaskState.WAITING
                    RalmeVelProjectState.CANCELLED -> MultiTaskState.WAITING
                    RalmeVelProjectState.PROCESSING -> MultiTaskState.PROGRESSING
                    RalmeVelProjectState.SUCCESS -> MultiTaskState.SUCCESS
                    RalmeVelProjectState.FAILED -> MultiTaskState.FAILED
                }
                // AI clips carry no file size, width or height here, so those are zero. The red
                // dot shows only when the project succeeded and has not been read. A blank name
                // falls back to the ai_clip string.
                ProjectItem(
                    processId = entity.projectId,
                    modifiedTime = entity.modifiedTime,   //最后修改时间
                    projectTabType = if (entity.state == RalmeVelProjectState.SUCCESS) ProjectTabType.PORTFOLIO else ProjectTabType.CURRENT, //列表类型
                    projectItemType = ProjectItemType.AI_CLIP,
                    sourcePath = entity.coverPath, //video类型素材，代表封面图
                    savePath = null, //project，过程文件夹
                    mediaType = MediaType.VIDEO,   //图片或者视频
                    title = entity.name.ifBlank { AppContextHolder.appContext().getString(R.string.ai_clip) },
                    fileSize = 0L,
                    duration = entity.totalDuration,//视频类型素材时长
                    width = 0,
                    height = 0,
                    progress = 0,
                    isShowRedDot = entity.state == RalmeVelProjectState.SUCCESS && !entity.hasRead,  //任务红点
                    state = multiTaskState,
                    isSaved = entity.state == RalmeVelProjectState.SUCCESS,
                )
            }
        )

        return newList
    }
}
