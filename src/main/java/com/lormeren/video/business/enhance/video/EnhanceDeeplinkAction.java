/*
 * Callback switched by id. Id 0 shows the enhanced-video failure on a VideoEnhanceStateHolder, id
 * 1 cancels enhancement on a RalmeVel enhance page, and any other id builds a log message from a
 * Uri. Each branch casts the target to the type it expects.
 */
package com.lormeren.video.business.enhance.video;

import android.net.Uri;

import com.lormeren.video.business.ralmevel.RalmeVelEditStudioStateHolder;
import com.lormeren.video.business.ralmevel.RalmeVelEnhancePage;

import util.StringUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Shared lambda body; id selects the action.
public final class EnhanceDeeplinkAction implements Function0 {
    public final int id;
    public final Object target;

    public EnhanceDeeplinkAction(Object target, int id) {

        this.id = id;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return VideoEnhanceStateHolder.showEnhancedVideoFailure((VideoEnhanceStateHolder) this.target);
            case 1: {
                RalmeVelEnhancePage page = (RalmeVelEnhancePage) this.target;
                // The edit studio holder is taken from the page's lazy field at call time and
                // passed to cancelEnhance.
                RalmeVelEnhancePage.getEnhanceStateHolder(page).cancelEnhance((RalmeVelEditStudioStateHolder) page.editStudioStateHolderLazy.getValue());
                return Unit.INSTANCE;
            }
            default:
                // Returns the text built by StringUtils.concat from the label and the Uri, not
                // Unit.
                return StringUtils.concat("launchReceivedDeeplink :", (Uri) this.target);
        }
    }
}
