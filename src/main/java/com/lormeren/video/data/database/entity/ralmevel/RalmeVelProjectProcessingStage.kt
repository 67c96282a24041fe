/*
 * Names the stages that a project's processing can report.
 */
package com.lormeren.video.data.database.entity.ralmevel

enum class RalmeVelProjectProcessingStage {
    Compressing,
    Uploading,
    AiAnalyzing,
}
