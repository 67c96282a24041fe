/*
 * Two string constants: one names editor draft entities, the other a draft name count.
 */
@file:JvmName("EditorDraftEntityKt")

package com.lormeren.video.data.database.entity.draft

const val EDITOR_DRAFT_NAME = "editor_draft_entity"

const val DRAFT_NAME_COUNT = "draft_name_count"
