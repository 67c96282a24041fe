@file:JvmName("RalmeVelProjectEntityKt")

package com.lormeren.video.data.database.entity.ralmevel

/**
 * The table name keeps the ai_clip wording, unlike the RalmeVel type names.
 */
const val AI_CLIP_PROJECT_TABLE_NAME = "ai_clip_project"
