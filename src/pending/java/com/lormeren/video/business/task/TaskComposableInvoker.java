package com.lormeren.video.business.task;

import androidx.compose.runtime.f_2;
import androidx.compose.runtime.r0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Renders MultiTaskScreenPreview. Only the composer argument is used; the second invoke argument
 * is ignored.
 */
public final class TaskComposableInvoker implements Function2 {
    @Override
    public final Object invoke(Object o, Object o2) {
        f_2 composer = (f_2) o;
        int n2 = r0_2.a(1);
        MultiTaskUiKt.MultiTaskScreenPreview(composer, n2);
        return Unit.INSTANCE;
    }
}
