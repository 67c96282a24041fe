/*
 * Acts on a navigation fragment chosen by kind: kind 0 hides the cutout helper on the cutout
 * screen, and any other kind returns the current back stack entry of a dialog fragment's
 * navigation controller. The fragment must be a CutoutImageScreen for kind 0 and a
 * BaseDialogFragment otherwise.
 */
package com.lormeren.video.business.cutout.image;

import com.nordadex.androidx.navigation.fragment.NavFragment;
import com.nordadex.androidx.navigation.fragment.dialog.BaseDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HelperDismissAction implements Function0 {
    public final int kind;
    public final NavFragment navFragment;

    public HelperDismissAction(NavFragment navFragment, int i) {
        this.kind = i;
        this.navFragment = navFragment;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        NavFragment navFragment = this.navFragment;
        switch (i) {
            case 0:
                CutoutImageScreen screen = (CutoutImageScreen) navFragment;
                CutoutImageScreen.CutoutRoute cutoutRoute = CutoutImageScreen.ROUTE;
                // Undoes what CutoutHelperAction kind 0 sets.
                screen.getStateHolder().setShowCutoutHelper(false);
                return Unit.INSTANCE;
            default:
                final BaseDialogFragment baseDialogFragment = (BaseDialogFragment) navFragment;
                // Returns the entry itself rather than Unit, and it can be null when the back
                // stack is empty.
                return androidx.navigation.fragment.FragmentKt.findNavController(baseDialogFragment).getCurrentBackStackEntry();
        }
    }
}
