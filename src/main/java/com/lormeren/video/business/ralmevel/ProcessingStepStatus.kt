/*
 * Lists the four states a processing step can have: completed, current, pending or failed.
 */
package com.lormeren.video.business.ralmevel

enum class ProcessingStepStatus {
    Completed,
    Current,
    Pending,
    Failed,
}
