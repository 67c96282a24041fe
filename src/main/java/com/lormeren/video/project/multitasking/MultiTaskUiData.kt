/*
 * Immutable snapshot of one multitasking entry for display: state, type and id, paths, media size
 * and dimensions, progress, flags and optional extra details.
 */
package com.lormeren.video.project.multitasking

import com.lormeren.video.business.enhance.guide.EnhanceType
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType

data class MultiTaskUiData(

    val addTime: Long,

    val state: MultiTaskState,

    val taskType: MultiTaskType,

    val taskId: String,

    val sourcePath: String?,

    val downloadPath: String?,

    val fileSize: Long,

    val duration: Long,

    val width: Int,

    val height: Int,

    val mediaType: MediaType,

    val progress: Int,

    val extra: Extra?,

    val isTrial: Boolean,

    val redDot: Boolean,

    val isSaved: Boolean,

    val name: String?,
) {
    /**
     * Every field is nullable, so an entry may carry any subset of these details.
     */
    data class Extra(
        val enhanceType: EnhanceType?,
        val whackyCoverImageUrl: String?,
        val whackyMaterialCenterId: Long?,
        val whackyCategoryId: String?,
    )
}
