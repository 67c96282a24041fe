/*
 * Holds one processing step's title resource, status and optional failure message.
 */
package com.lormeren.video.business.ralmevel

import androidx.annotation.StringRes

data class ProcessingStepUiModel(
    @StringRes val titleRes: Int,
    val status: ProcessingStepStatus,
    val failureMessage: String?,
)
