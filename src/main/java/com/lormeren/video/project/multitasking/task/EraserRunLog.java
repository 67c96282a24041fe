/*
 * Builds a log message when an eraser task runs, giving the bean's task id, the request's
 * aigcTaskId, the task's last progress and whether the run is manual.
 */
package com.lormeren.video.project.multitasking.task;

import com.lormeren.video.project.multitasking.bean.EraserTaskBean;

import java.util.Collection;

import kotlin.jvm.functions.Function0;

public final class EraserRunLog implements Function0 {
    public final EraserTaskBean bean;
    public final EraserTaskBean.EraserRequestParams params;
    public final EraserTask task;

    public EraserRunLog(EraserTaskBean eraserTaskBean, EraserTaskBean.EraserRequestParams eraserRequestParams, EraserTask eraserTask) {
        this.bean = eraserTaskBean;
        this.params = eraserRequestParams;
        this.task = eraserTask;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        boolean z;
        String str = this.bean.getTaskId();
        EraserTaskBean.EraserRequestParams eraserRequestParams = this.params;
        String aigcTaskId = eraserRequestParams.getAigcTaskId();
        // progress2 is read at invoke time, so the log shows its value at that moment.
        int i = this.task.progress2;
        Collection maskImagePaths = eraserRequestParams.getMaskImagePaths();
        // z is true when there are no mask image paths, either null or empty. isManual prints its
        // negation, so one or more mask paths give isManual=true.
        if (maskImagePaths != null && !maskImagePaths.isEmpty()) {
            z = false;
        } else {
            z = true;
        }
        return "EraserTask.run taskId=" + str + " aigcTaskId=" + aigcTaskId + " lastProgress=" + i + " isManual=" + (!z);
    }
}
