package com.lormeren.video.business.editor;

import com.lormeren.video.business.enhance.guide.EnhanceType;
import com.lormeren.video.business.ralmevel.RalmeVelEnhancePageStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kind 0 runs the screen's back handling and yields Unit. Any other kind builds a log message from
 * an EnhanceType target.
 */
public final class VideoStudioEnhanceTypeAction implements Function0 {
    public final int kind;
    public final Object target;

    public VideoStudioEnhanceTypeAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((VideoStudioScreen) this.target).back();
                return Unit.INSTANCE;
            default:
                return "enhance: apply reserved stack item type=" + (EnhanceType) this.target;
        }
    }
}
