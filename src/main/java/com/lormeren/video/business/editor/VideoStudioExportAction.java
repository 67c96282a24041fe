/*
 * Closes a dialog and starts exporting the studio, cancelling a running enhance task first.
 */
package com.lormeren.video.business.editor;

import androidx.compose.runtime.MutableState;

import com.lormeren.video.business.editor.tab.enhance.EnhancePageStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VideoStudioExportAction implements Function0 {
    public final MutableState dialogVisible;
    public final VideoStudioScreen screen;

    public VideoStudioExportAction(VideoStudioScreen screen, MutableState dialogVisible) {
        this.screen = screen;
        this.dialogVisible = dialogVisible;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The dialog flag is cleared before any other step, so it is already false even if
        // cancelling or exporting throws.
        this.dialogVisible.setValue(Boolean.FALSE);
        VideoStudioScreen.VideoStudioRoute videoStudioRoute = VideoStudioScreen.ROUTE;
        VideoStudioScreen videoStudioScreen = this.screen;
        // A running enhance task is cancelled through the export state's EnhancePageStateHolder,
        // and export starts only after that cancel call returns.
        if (((Boolean) videoStudioScreen.getStudioState().isEnhanceTaskRunning().getValue()).booleanValue()) {
            ((EnhancePageStateHolder) videoStudioScreen.exportState.getValue()).cancelEnhance(videoStudioScreen.getStudioState());
        }
        videoStudioScreen.getStudioState().export(videoStudioScreen);
        return Unit.INSTANCE;
    }
}
