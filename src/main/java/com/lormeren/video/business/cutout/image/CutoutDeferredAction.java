/*
 * Runs a no-argument action chosen by kind: kind 0 opens the review dialog through the cutout
 * screen's navigation controller, kind 1 closes the retouch tab on a retouch page's page state
 * holder, and any other kind sets a Compose MutableState to false. CutoutExportHandler passes a
 * kind 0 instance to the save screen.
 */
package com.lormeren.video.business.cutout.image;

import androidx.compose.runtime.MutableState;

import com.lormeren.video.business.editor.EditorTab;
import com.lormeren.video.business.editor.PageStateHolder;
import com.lormeren.video.business.editor.tab.retouch.RetouchPage;
import com.lormeren.video.business.review.ReviewNavigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CutoutDeferredAction implements Function0 {

    // Selects which action this instance performs on the target
    public final int kind;

    public final Object target;

    
    public CutoutDeferredAction(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                CutoutImageScreen screen = (CutoutImageScreen) target;
                ReviewNavigator.showReviewDialog(screen.getNavController());
                return Unit.INSTANCE;
            case 1:
                RetouchPage state = (RetouchPage) target;
                // The holder's value is cast to PageStateHolder, so a value of another type fails
                // here.
                PageStateHolder pageStateHolder = (PageStateHolder) state.pageStateHolder.getValue();
                EditorTab.PageEditorTab.RetouchTab retouchTab = EditorTab.PageEditorTab.RetouchTab.INSTANCE;
                // The tab is matched by its tag, so the open tab with the retouch tag is the one
                // closed.
                pageStateHolder.closeEditTabByTag(retouchTab.getTag());
                return Unit.INSTANCE;
            default:
                MutableState state2 = (MutableState) target;
                // Kind 2 and every higher kind land here, and the target must be a MutableState.
                state2.setValue(false);
                return Unit.INSTANCE;
        }
    }
}
