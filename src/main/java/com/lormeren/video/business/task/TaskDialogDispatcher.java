/*
 * One zero-argument callback class serves two uses, picked by kind. With kind 0 the target is a
 * MultiTaskScreen, and the call hides its recommend dialog and returns Unit. With any other kind
 * the target is an EnhanceTaskBean, and the call returns a string describing that task. The target
 * is cast on every call, so its type must match the kind or a ClassCastException follows.
 */
package com.lormeren.video.business.task;

import com.lormeren.video.business.enhance.guide.EnhanceType;
import com.lormeren.video.business.subscription.SubscriptionStateHolder;
import com.lormeren.video.project.multitasking.bean.EnhanceTaskBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TaskDialogDispatcher implements Function0 {

    // 0: hide the recommend dialog, otherwise: describe the finished enhance task
    public final int kind;
    public final Object target;

    public TaskDialogDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                MultiTaskScreen paramScreen = (MultiTaskScreen) this.target;
                SubscriptionStateHolder subscriptionStateHolder = paramScreen.getSubscriptionHolder();
                subscriptionStateHolder.setRecommendDialogVisibility(false);
                return Unit.INSTANCE;

            default:
                EnhanceTaskBean paramTask = (EnhanceTaskBean) this.target;
                EnhanceTaskBean.EnhanceRequestParams enhanceParams;
                EnhanceType enhanceType;
                enhanceParams = paramTask.getEnhanceRequestParams();

                // A task without request params still yields a string, with both enhanceType and
                // taskId printed as null.
                if (enhanceParams != null) {
                    enhanceType = enhanceParams.getEnhanceType();
                } else {
                    enhanceType = null;
                }
                EnhanceTaskBean.EnhanceRequestParams taskParams;
                taskParams = paramTask.getEnhanceRequestParams();
                String taskId = taskParams != null ? taskParams.getRealTaskId() : null;

                // The text always says isSuccess=true; no field of the task is read for it.
                return "EnhanceTask:isSuccess=true,enhanceType=" + enhanceType + ", taskId=" + taskId;
        }
    }
}
