/*
 * Zero-argument callback class with two uses chosen by kind. For kind 0 the target is a
 * MultiTaskScreen whose share-to-export dialog is hidden, and the call returns Unit. For any other
 * kind the target is a MultiTaskResult, and the call returns a label made of a fixed prefix and
 * the simple class name.
 */
package com.lormeren.video.business.task;

import com.lormeren.video.business.subscription.SubscriptionStateHolder;
import com.lormeren.video.project.multitasking.MultiTaskResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import util.StringUtils;

public final class TaskLambdaDispatcher implements Function0 {

    // 0: hide the share-to-export dialog, otherwise: describe the received task
    public final int kind;
    public final Object target;

    public TaskLambdaDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                MultiTaskScreen paramScreen = (MultiTaskScreen) this.target;
                SubscriptionStateHolder subscriptionStateHolder = paramScreen.getSubscriptionHolder();
                subscriptionStateHolder.setShareToExportDialogVisibility(false);
                return Unit.INSTANCE;

            default:
                MultiTaskResult paramTask = (MultiTaskResult) this.target;
                // The runtime class is used, so a subclass of MultiTaskResult reports its own name
                // rather than the base name.
                KClass taskClass = Reflection.getOrCreateKotlinClass(paramTask.getClass());

                return StringUtils.concat("Task \u6536\u5230 ", taskClass.getSimpleName());
        }
    }
}
