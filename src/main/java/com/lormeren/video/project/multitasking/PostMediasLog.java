/*
 * Builds a log message for posting media, giving the list's size at invoke time and the multitask
 * type.
 */
package com.lormeren.video.project.multitasking;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class PostMediasLog implements Function0 {
    public final List medias;
    public final MultiTaskType type;

    public PostMediasLog(List list, MultiTaskType multiTaskType) {
        this.medias = list;
        this.type = multiTaskType;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // A null list throws NullPointerException here.
        return "postMedias:size=" + this.medias.size() + ",type=" + this.type;
    }
}
