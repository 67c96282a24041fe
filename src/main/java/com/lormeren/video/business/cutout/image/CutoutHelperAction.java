/*
 * Runs an action chosen by kind: kind 0 turns on the cutout helper in the screen's state holder,
 * kind 1 sets a MutableState to false, and any other kind builds a text describing a
 * SplashModule's mode.
 */
package com.lormeren.video.business.cutout.image;

import androidx.compose.runtime.MutableState;

import com.lormeren.video.business.save.SaveScreenViewKt;
import com.nordadex.androidx.arch.core.splash.SplashModule;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CutoutHelperAction implements Function0 {

    public final int kind;

    public final Object target;

    public CutoutHelperAction(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                CutoutImageScreen screen = (CutoutImageScreen) target;
                CutoutImageScreen.CutoutRoute route = CutoutImageScreen.ROUTE;
                // HelperDismissAction kind 0 sets the same flag back to false.
                screen.getStateHolder().setShowCutoutHelper(true);
                return Unit.INSTANCE;
            case 1:
                ((MutableState) target).setValue(false);
                return Unit.INSTANCE;
            default:
                SplashModule s = (SplashModule) target;
                // This branch returns a String instead of Unit, and the duration part is the
                // constant 0.
                return "Splash screen enabled: mode = " + s.getMode() + ", duration = " + 0;
        }
    }
}
