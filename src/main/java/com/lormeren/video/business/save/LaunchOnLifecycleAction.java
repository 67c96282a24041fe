/*
 * When invoked, starts a coroutine in the screen's lifecycle scope that runs a SaveAlbumExport
 * built from the screen, context and the two Compose states, then returns Unit at once without
 * waiting for the export. Because the scope follows the screen's lifecycle, the export is
 * cancelled when that lifecycle is destroyed.
 */
package com.lormeren.video.business.save;

import android.content.Context;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LaunchOnLifecycleAction implements Function0 {
    public final SaveScreen screen;
    public final Context context;
    public final androidx.compose.runtime.MutableState showDialogState;
    public final androidx.compose.runtime.MutableState toastState;

    public LaunchOnLifecycleAction(SaveScreen screen, Context context, androidx.compose.runtime.MutableState showDialogState, androidx.compose.runtime.MutableState toastState) {
        this.screen = screen;
        this.context = context;
        this.showDialogState = showDialogState;
        this.toastState = toastState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // A new SaveAlbumExport is built on each launch, so repeated invocations start separate
        // exports.
        kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.screen), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new SaveAlbumExport(this.screen, this.context, this.showDialogState, this.toastState).invoke(continuation));
        return Unit.INSTANCE;
    }
}
