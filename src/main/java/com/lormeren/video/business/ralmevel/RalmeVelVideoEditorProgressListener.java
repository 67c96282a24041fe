/*
 * Connects the video editor's listener callbacks to logging and a progress callback, and tags each
 * message with the tag and source. Begin, cancel and end go to the helper's debug log. Failures go
 * to Android's error log under AIGC_ENHANCE with both error values. Progress updates become a
 * fraction clamped to 0 to 1 and are passed to onProgress.
 */
package com.lormeren.video.business.ralmevel;

import android.util.Log;

import com.renvozo.media.tools.editor.MTMVVideoEditor;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class RalmeVelVideoEditorProgressListener implements MTMVVideoEditor.MTMVVideoEditorListener {
    public final Function1<Float, Unit> onProgress;
    public final RalmeVelVideoEditorHelper helper;
    public final String tag;
    public final String source;

    public RalmeVelVideoEditorProgressListener(RalmeVelVideoEditorHelper helper, String tag,
            String source, Function1<? super Float, Unit> onProgress) {
        this.helper = helper;
        this.tag = tag;
        this.source = source;
        // The unchecked cast narrows the wildcard so onProgress can be invoked with a Float; it
        // adds no runtime check.
        this.onProgress = (Function1<Float, Unit>) onProgress;
    }

    @Override
    public final void notifyEditFailed(MTMVVideoEditor object, double d, double d2) {
        String message = "RalmeVelVideoEditorHelper " + this.tag + " failed source=" + this.source + " error1=" + d + " error2=" + d2;
        // Any Throwable from Log.e is caught and wrapped into a discarded failure value, so the
        // failure callback never throws.
        try {
            Result.Companion companion = Result.Companion;
            Log.e("AIGC_ENHANCE", message);
        } catch (Throwable e) {
            Result.Companion companion = Result.Companion;
            ResultKt.createFailure(e);
        }
    }

    @Override
    public final void videoEditorProgressBegan(MTMVVideoEditor object) {
        String message = "RalmeVelVideoEditorHelper " + this.tag + " begin source=" + this.source;
        this.helper.logDebug(message);
    }

    @Override
    public final void videoEditorProgressCanceled(MTMVVideoEditor object) {
        String message = "RalmeVelVideoEditorHelper " + this.tag + " canceled source=" + this.source;
        this.helper.logDebug(message);
    }

    @Override
    public final void videoEditorProgressChanged(MTMVVideoEditor object, double d, double d2) {
        // A total of zero or below skips the update, which also avoids dividing by zero.
        if (d2 > 0.0) {
            // The ratio is clamped to 0 to 1, so a progress of 30 out of 60 gives 0.5 and 70 out
            // of 60 gives 1.0.
            Float f = RangesKt.coerceIn((float)(d / d2), 0.0f, 1.0f);
            this.onProgress.invoke(f);
        }
    }

    @Override
    public final void videoEditorProgressEnded(MTMVVideoEditor object) {
        String message = "RalmeVelVideoEditorHelper " + this.tag + " end source=" + this.source;
        this.helper.logDebug(message);
    }
}
