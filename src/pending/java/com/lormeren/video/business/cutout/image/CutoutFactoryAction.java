/*
 * Supplies a result chosen by kind, and the target's type changes with it: kind 0 hides the cutout
 * helper, kind 1 builds a multi-task label from a path string, kind 2 builds the player-failure
 * message for save data, and any other kind wraps a dialog fragment's navigation controller in a
 * DialogNavController.
 */
package com.lormeren.video.business.cutout.image;

import com.lormeren.video.business.eraser.EraserVideoStateHolder;
import com.lormeren.video.business.save.SaveData;
import com.lormeren.video.business.save.SaveStateHolder;
import com.nordadex.androidx.navigation.fragment.NavControllerImpl;
import com.nordadex.androidx.navigation.fragment.dialog.BaseDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CutoutFactoryAction implements Function0 {
    
    public final int kind;
    
    public final Object target;
    
    public CutoutFactoryAction(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                final CutoutImageScreen screen = (CutoutImageScreen) target;
                CutoutImageScreen.CutoutRoute r = CutoutImageScreen.ROUTE;
                // This has the same effect as HelperDismissAction kind 0.
                screen.getStateHolder().setShowCutoutHelper(false);
                return Unit.INSTANCE;
            case 1:
                final String path = (String) target;
                return EraserVideoStateHolder.bindToMultiTaskLabel(path);
            case 2:
                final SaveData saveData = (SaveData)target;
                return SaveStateHolder.initPlayerFailedMessage(saveData);
            default:
                final BaseDialogFragment host = (BaseDialogFragment) target;
                // Creating the inner class needs the host instance as its qualifier, and the host
                // is also where the wrapped controller is looked up.
                return host.new DialogNavController(
                        new NavControllerImpl(androidx.navigation.fragment.FragmentKt.findNavController(host)));
        }
    }
}
