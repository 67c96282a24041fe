/*
 * Holds one project record: its prompt, source video paths, lifecycle state and stage, failure
 * details, result clips and cloud task usage.
 */
package com.lormeren.video.data.database.entity.ralmevel

import com.lormeren.video.analytics.CloudFunctionUsage

/**
 * Only the first five fields are required; the rest default to an unread draft with no result.
 */
data class RalmeVelProjectEntity(
    val projectId: String,
    val createTime: Long,
    val modifiedTime: Long,
    val name: String,
    val prompt: String,
    val sourceVideoPaths: String,
    val state: RalmeVelProjectState = RalmeVelProjectState.DRAFT,
    val processingStage: RalmeVelProjectProcessingStage? = null,
    val failureReason: String? = null,
    val resultClipsJson: String? = null,
    val coverPath: String? = null,
    val totalDuration: Long = 0,
    val hasRead: Boolean = false,

    val aigcTaskId: String? = null,
    val cloudFunctionUsage: CloudFunctionUsage? = null,
)
