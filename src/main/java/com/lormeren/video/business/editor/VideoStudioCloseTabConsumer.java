/*
 * Receives an EditorTab to close on the captured VideoStudioScreen, picks the closing path by tab
 * type and returns Unit.
 */
package com.lormeren.video.business.editor;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlinx.coroutines.BuildersKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class VideoStudioCloseTabConsumer implements Function1 {
    public final VideoStudioScreen screen;

    public VideoStudioCloseTabConsumer(VideoStudioScreen screen) {
        this.screen = screen;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        EditorTab editorTab = (EditorTab) arg;
        VideoStudioScreen.VideoStudioRoute videoStudioRoute = VideoStudioScreen.ROUTE;
        boolean isEnhanceTab = editorTab instanceof EditorTab.PageEditorTab.EnhanceTab;
        VideoStudioScreen videoStudioScreen = this.screen;
        // Enhance tabs go through launchCloseEditTab on the screen; every other tab is closed
        // directly by the page state holder's closeEditTab.
        if (isEnhanceTab) {
            VideoStudioScreenCloseEditTabKt.launchCloseEditTab(videoStudioScreen, editorTab);
        } else {
            videoStudioScreen.getPageStateHolder().closeEditTab(editorTab);
        }
        return Unit.INSTANCE;
    }
}
