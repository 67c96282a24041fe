package com.lormeren.video.project.multitasking;

import app.media.task.CreditUsageRecord;
import app.media.task.MediaMsg;
import app.media.task.TaskCache;

/**
 * Declares only getters. Implementations decide whether the returned values can change between
 * calls.
 */
public interface MultiTaskInfo {
    long getAddTime();

    MediaMsg getMediaMsg();

    boolean getRedDot();

    String getRequestParamsJson();

    MultiTaskState getState();

    TaskCache getTaskCache();

    CreditUsageRecord getTaskExtra();

    String getTaskId();

    MultiTaskType getTaskType();
}
