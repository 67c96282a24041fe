/*
 * Lists the five lifecycle states a multitask can be in.
 */
package com.lormeren.video.project.multitasking

enum class MultiTaskState {
    WAITING,
    PROGRESSING,
    PAUSE,
    FAILED,
    SUCCESS,
}
