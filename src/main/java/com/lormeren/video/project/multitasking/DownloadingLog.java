/*
 * Builds a downloading log message by joining a fixed prefix with the task's title, which is read
 * at invoke time, not at construction.
 */
package com.lormeren.video.project.multitasking;

import com.lormeren.video.project.multitasking.task.Task;

import kotlin.jvm.functions.Function0;

import util.StringUtils;

public final class DownloadingLog implements Function0 {
    public final Task task;

    public DownloadingLog(Task task) {
        this.task = task;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return StringUtils.concat("OnDownloading ", this.task.title);
    }
}
