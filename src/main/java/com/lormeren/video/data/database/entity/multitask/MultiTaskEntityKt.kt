/*
 * Holds the table name that MultiTaskEntity's @Entity annotation uses.
 */
@file:JvmName("MultiTaskEntityKt")

package com.lormeren.video.data.database.entity.multitask

internal const val MULTITASK_TABLE_NAME = "multi_task_entity"
