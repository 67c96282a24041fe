/*
 * Click handler for one body part. If the part's isAsh check passes for the current selection, it
 * shows a tip and schedules a timer task on the body-tune controller. Otherwise it selects the
 * part with BodyTuneType.Select.
 */
package com.lormeren.video.business.editor.tab.body;

import com.lormeren.video.R;

public final /* synthetic */ class BodyTuneTipAction implements kotlin.jvm.functions.Function0 {
    public final /* synthetic */ com.lormeren.video.business.bodytune.BodyTuneEnum bodyTuneEnum;
    public final /* synthetic */ com.lormeren.video.business.editor.BaseEditStudioStateHolder stateHolder;
    public final /* synthetic */ androidx.compose.runtime.State<com.lormeren.video.business.bodytune.BodyTuneButtonAllType> selectedType;

    public /* synthetic */ BodyTuneTipAction(com.lormeren.video.business.bodytune.BodyTuneEnum bodyTuneEnum, com.lormeren.video.business.editor.BaseEditStudioStateHolder stateHolder, androidx.compose.runtime.State<com.lormeren.video.business.bodytune.BodyTuneButtonAllType> selectedType) {
        this.bodyTuneEnum = bodyTuneEnum;
        this.stateHolder = stateHolder;
        this.selectedType = selectedType;
    }

    @Override
    public final java.lang.Object invoke() {
        float rowHeight = 52f; // BodyTuneTabKt.RowHeight, 52.dp: a Dp (inline class) is no Java field
        // selectedType is read when the handler runs, so the check uses the selection at tap time,
        // not when the handler was built.
        if (this.bodyTuneEnum.isAsh(this.selectedType.getValue())) {
            com.lormeren.video.business.editor.tab.body.BodyTuneEditController bodyTuneEditController = this.stateHolder.getBodyTuneEditController();
            bodyTuneEditController.getVideoStudioStateHolder().setShowTips(R.string.body_tune_no_ash_tip);
            ShowTipsTimerTask task = new ShowTipsTimerTask(bodyTuneEditController);
            // java.util.Timer runs the task on its own background thread after 1500 ms. Each tap
            // queues one more task, and schedule throws IllegalStateException if that timer was
            // already cancelled.
            bodyTuneEditController.getTipsTimer().schedule(task, 1500L);
        } else {
            this.stateHolder.getBodyTuneEditController().selectPart(this.bodyTuneEnum, com.lormeren.video.business.bodytune.BodyTuneType.Select);
        }
        return kotlin.Unit.INSTANCE;
    }
}
