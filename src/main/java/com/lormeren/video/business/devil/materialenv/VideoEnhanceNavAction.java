/*
 * Back and confirm handling shared by the video enhance and edit screens. Kind 0 confirms through
 * a callback, kind 1 lets the enhance screen handle back, and any other kind pops the edit
 * screen's navigation back stack; each path returns Unit.
 */
package com.lormeren.video.business.devil.materialenv;

import com.lormeren.video.business.enhance.video.VideoEnhanceScreen;
import com.lormeren.video.business.ralmevel.RalmeVelEditScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class VideoEnhanceNavAction implements Function0<Unit> {
    public final int kind;
    public final Object screen;

    public VideoEnhanceNavAction(Object object, int n) {
        this.kind = n;
        this.screen = object;
    }

    @Override
    public final Unit invoke() {
        // The target depends on the kind: a Function1 given true for 0, a VideoEnhanceScreen for
        // 1, a RalmeVelEditScreen otherwise. A mismatch throws ClassCastException.
        switch (this.kind) {
            case 0: {
                ((Function1) this.screen).invoke(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            case 1: {
                ((VideoEnhanceScreen) this.screen).handleBack();
                return Unit.INSTANCE;
            }
            default:
                ((RalmeVelEditScreen) this.screen).getNavController().popBackStack();
                return Unit.INSTANCE;
        }
    }
}
