package com.lormeren.video.business.task

import com.lormeren.video.project.multitasking.MultiTaskUiData

/**
 * 任务组
 */
class TaskGroup(
    val date: String,
    val list: ArrayList<MultiTaskUiData>,
)
