/*
 * Takes a Throwable argument, which it ignores, aborts the captured video editor and then cancels
 * the captured job with no cause.
 */
package com.lormeren.video.business.ralmevel;

import com.renvozo.media.tools.editor.MTMVVideoEditor;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RalmeVelVideoEditorAbort implements Function1 {
    public final MTMVVideoEditor editor;
    public final kotlinx.coroutines.Job deferred;

    public RalmeVelVideoEditorAbort(RalmeVelVideoEditorHelper helper, kotlinx.coroutines.Job deferred, MTMVVideoEditor editor) {
        this.deferred = deferred;
        this.editor = editor;
    }

    @Override
    public final Object invoke(Object object) {
        Throwable throwable = (Throwable)object;
        MTMVVideoEditor editor = this.editor;
        // Any throw from abort is caught, so deferred.cancel(null) always runs afterwards.
        try {
            Result.Companion companion = Result.Companion;
            editor.abort();
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            // createFailure wraps the caught error in a value that is then dropped, so invoke goes
            // on normally.
            ResultKt.createFailure(th);
        }
        // A null cause makes cancel use the job's default CancellationException.
        this.deferred.cancel((java.util.concurrent.CancellationException) null);
        return Unit.INSTANCE;
    }
}
