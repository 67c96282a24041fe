/*
 * Composable lambda that renders the multi-task screen preview. It ignores its second argument and
 * always passes changed flags derived from 1 to MultiTaskScreenPreview.
 */
package com.lormeren.video.business.task;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TaskComposableInvoker implements Function2 {
    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        int n2 = RecomposeScopeImplKt.updateChangedFlags(1);
        MultiTaskUiKt.MultiTaskScreenPreview(composer, n2);
        return Unit.INSTANCE;
    }
}
