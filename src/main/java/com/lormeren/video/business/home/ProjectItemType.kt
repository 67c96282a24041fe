/*
 * Kinds of project entries: task, draft or AI clip.
 */
package com.lormeren.video.business.home

/**
 * 项目条目类型定义。
 */
enum class ProjectItemType {
    TASK,
    DRAFT,
    AI_CLIP
}
