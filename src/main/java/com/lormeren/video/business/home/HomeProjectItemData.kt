/*
 * Holds one project entry shown on the home screen as an immutable value: its id and time, file
 * paths, media metadata, task progress and state, plus optional enhance, whacky and task-type
 * fields.
 */
package com.lormeren.video.business.home

import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.project.multitasking.MultiTaskState
import com.lormeren.video.project.multitasking.MultiTaskType
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType

/**
 * Defaults let callers omit the optional fields, which become null, and state, which becomes
 * MultiTaskState.SUCCESS; copy() yields changed versions.
 */
data class HomeProjectItemData(
    val processId: String,
    val modifiedTime: Long,
    val projectTabType: ProjectTabType,
    val projectItemType: ProjectItemType,
    val sourcePath: String?,
    val coverPath: String? = null,
    val savePath: String?,
    val mediaType: MediaType,
    val title: String,
    val fileSize: Long,
    val duration: Long,
    val width: Int,
    val height: Int,
    val progress: Int,
    val isShowRedDot: Boolean,
    val state: MultiTaskState = MultiTaskState.SUCCESS,
    val isSaved: Boolean,
    val fps: Float? = null,
    val enhanceType: EnhanceType? = null,
    val whackyCoverImageUrl: String? = null,
    val whackyMaterialCenterId: Long? = null,
    val whackyCategoryId: String? = null,
    val taskType: MultiTaskType? = null,
)

/** The name most home files give a project entry. */
typealias ProjectItem = HomeProjectItemData
