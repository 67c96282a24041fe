/*
 * Extends a task list with a lookup by title.
 */
package com.lormeren.video.project.multitasking

import com.lormeren.video.project.multitasking.task.Task

import java.util.LinkedList

fun LinkedList<Task>.containsTask(id: String?): Boolean {
    // Null or empty ids never match.
    if (id.isNullOrEmpty()) return false
    return find { it.title == id } != null
}
