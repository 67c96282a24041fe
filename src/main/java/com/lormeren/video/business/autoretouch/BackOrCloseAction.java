/*
 * Handles the back or close click for one of two screens, chosen by classId. On the auto-retouch
 * screen it guards unsaved edits; on the body-tune page it closes the body-tune editor tab.
 */
package com.lormeren.video.business.autoretouch;

import com.lormeren.video.basic.BasicScreen;
import com.lormeren.video.business.editor.EditorTab;
import com.lormeren.video.business.editor.PageStateHolder;
import com.lormeren.video.business.editor.tab.body.BodyTunePage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BackOrCloseAction implements Function0 {
    public final int classId;
    public final BasicScreen screen;

    public BackOrCloseAction(BasicScreen basicScreen, int i) {
        this.classId = i;
        this.screen = basicScreen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.classId;
        BasicScreen basicScreen = this.screen;
        switch (i) {
            case 0:
                AutoRetouchScreen autoRetouchScreen = (AutoRetouchScreen) basicScreen;
                AutoRetouchScreen.Companion screenKey = AutoRetouchScreen.Companion;
                // When there are unsaved changes, the unsaved-changes dialog is shown instead of
                // navigating. Only an unmodified screen navigates up at once.
                if (autoRetouchScreen.getStateHolder().getModified()) {
                    autoRetouchScreen.getStateHolder().setShowUnSaveDialog(true);
                } else {
                    autoRetouchScreen.getNavController().navigateUp();
                }
                return Unit.INSTANCE;
            default:
                // Any classId other than 0 lands here and needs screen to be a BodyTunePage. The
                // tab is closed by its string tag through the page state holder from
                // controllerLazy.
                PageStateHolder pageStateHolder = (PageStateHolder) ((BodyTunePage) basicScreen).controllerLazy.getValue();
                EditorTab.PageEditorTab.BodyTuneTab bodyTuneTab = EditorTab.PageEditorTab.BodyTuneTab.INSTANCE;
                pageStateHolder.closeEditTabByTag("BodyTuneTab");
                return Unit.INSTANCE;
        }
    }
}
