/*
 * Confirm action for video trimming. It asks the state holder whether the captured long setDefault
 * is a valid trim range and starts trimming if so. Otherwise it shows a toast whose text is a
 * string resource formatted with durationLimit.
 */
package com.lormeren.video.business.whacky;

import android.content.Context;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WhackyTrimAction implements Function0<Unit> {
    public final WhackyPlayScreen NATIVE;
    public final Context VERSION;
    public final int durationLimit;
    public final long setDefault;

    public WhackyTrimAction(WhackyPlayScreen whackyPlayScreen, long j, Context context, int i) {
        this.NATIVE = whackyPlayScreen;
        this.setDefault = j;
        this.VERSION = context;
        this.durationLimit = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        WhackyPlayScreen.WhackyPlayScreenCompanion companion = WhackyPlayScreen.WhackyPlayScreenCompanion;
        WhackyPlayScreen screen = NATIVE;
        if (screen.getStateHolder().isVideoTrimRangeValid(setDefault)) {
            screen.getStateHolder().startVideoTrimming();
        } else {
            Object[] args = {durationLimit};
            Context context = this.VERSION;
            // 0 is Toast.LENGTH_SHORT, and durationLimit fills the resource's one format argument
            // through the args array.
            Toast.makeText(context, context.getString(2131886807, args), 0).show();
        }
        return Unit.INSTANCE;
    }
}
