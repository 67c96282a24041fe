package com.lormeren.video.data.database.entity.ralmevel

/**
 * DRAFT is the default state for a new RalmeVelProjectEntity.
 */
enum class RalmeVelProjectState {
    DRAFT, PROCESSING, SUCCESS, FAILED, CANCELLED
}
