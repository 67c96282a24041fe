/*
 * Runs an action chosen by kind: kind 0 closes the share-to-export dialog, kind 1 passes false to
 * a callback and logs a "videoedit_func_click" event, kind 2 builds an ExoPlayer message from an
 * error string, and any other kind wraps a fragment's navigation controller in a
 * NavControllerImpl.
 */
package com.lormeren.video.business.cutout.image;

import app.analytics2.AnalyticsKt;

import appcontext.AppContextHolder;

import com.lormeren.video.business.magic.replace.LogEditEventLambda;
import com.lormeren.video.business.save.SaveStateHolder;
import com.nordadex.androidx.navigation.fragment.NavFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CutoutMultiAction implements Function0 {

    public final int kind;

    public final Object target;

    
    public CutoutMultiAction(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                CutoutImageScreen screen = (CutoutImageScreen) target;
                // Unlike ShareDialogAction kind 0, this only hides the dialog and does not open
                // the recommend dialog.
                screen.getSubscriptionStateHolder().setShareToExportDialogVisibility(false);
                return Unit.INSTANCE;
            case 1:
                final Function1 callback = (Function1) target;
                // This mirrors ShareDialogAction's other branch, which passes true; here false
                // goes to the callback before the event is logged.
                callback.invoke(false);
                AppContextHolder contextHolder = AppContextHolder.INSTANCE;
                AnalyticsKt.getAnalytics().logEvent("videoedit_func_click", (Function1) new LogEditEventLambda(0));
                return Unit.INSTANCE;
            case 2:
                final String error = (String) target;
                return SaveStateHolder.buildExoPlayerMessage(error);
            default:
                NavFragment navFragment = (NavFragment) target;
                // Each call creates a new wrapper around the controller found from the fragment.
                return new com.nordadex.androidx.navigation.fragment.NavControllerImpl(androidx.navigation.fragment.FragmentKt.findNavController(navFragment));
        }
    }
}
