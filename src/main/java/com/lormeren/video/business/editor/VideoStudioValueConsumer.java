/*
 * One-argument consumer with two modes by kind. Kind 0 ends an enhance trim move on the captured
 * screen, passing along the received Boolean. Other kinds store a received Float in the captured
 * MutableState.
 */
package com.lormeren.video.business.editor;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class VideoStudioValueConsumer implements Function1 {
    public final int kind;
    public final Object target;

    public VideoStudioValueConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                Boolean value = (Boolean) arg;
                VideoStudioScreen videoStudioScreen = (VideoStudioScreen) target;
                VideoStudioScreen.VideoStudioRoute videoStudioRoute = VideoStudioScreen.ROUTE;
                // A null Boolean throws on unboxing before the trim state is touched.
                videoStudioScreen.getStudioState().endMoveEnhanceTrimRange(value.booleanValue());
                return Unit.INSTANCE;
            default:
                ((MutableState) target).setValue((Float) arg);
                return Unit.INSTANCE;
        }
    }
}
