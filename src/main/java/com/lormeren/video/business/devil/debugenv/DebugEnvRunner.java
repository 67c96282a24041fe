/*
 * Holds three no-argument actions, and the action number picks between them. Action 0 pops the
 * debug environment screen's back stack. Action 1 releases a segment mode's frame. Any other
 * action reports whether a banner controller's indicator view is visible. Only that last action
 * returns a Boolean instead of Unit.
 */
package com.lormeren.video.business.devil.debugenv;

import android.view.View;

import com.lormeren.video.pixengine.mode.segment.PESegmentMode;
import com.renvozo.library.mtsubxml.ui.VipSubBannerController;
import com.nordadex.pixrendercore.node.PEFrame;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Shared lambda body; {@code action} selects what is done with {@code target}. */
public final class DebugEnvRunner implements Function0 {
    public final int action;
    public final Object target;

    public DebugEnvRunner(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (action) {
            case 0:
                ((DebugEnvScreen) target).getNavController().popBackStack();
                return Unit.INSTANCE;
            case 1:
                {
                    PEFrame frame = ((PESegmentMode) target).frame;
                    // A null frame is skipped, so this action does nothing when the segment mode
                    // has no frame.
                    if (frame != null) {
                        frame.release();
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    View view = ((VipSubBannerController) target).getIndicator();
                    // Returns false when the indicator is null, INVISIBLE or GONE. The result is
                    // boxed to Boolean to fit Function0's Object return.
                    return view != null && view.getVisibility() == View.VISIBLE;
                }
        }
    }
}
