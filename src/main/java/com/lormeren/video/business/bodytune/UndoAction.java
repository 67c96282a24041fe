/*
 * For kind 0, undoes on a BodyTuneScreen. For any other kind, it runs a Function0 target and then
 * logs a "PopupClick" analytics event.
 */
package com.lormeren.video.business.bodytune;

import app.analytics2.Analytics;

import com.lormeren.video.dialog.SharePopupEventLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UndoAction implements Function0<Unit> {

    public final int kind;
    public final Object target;

    public UndoAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Unit invoke() {
        switch (kind) {
            case 0: {
                BodyTuneScreen screen = (BodyTuneScreen) target;
                screen.getStateHolder().undo();
                return Unit.INSTANCE;
            }
            default: {
                ((Function0) target).invoke();
                // A new SharePopupEventLogger is built for each call.
                Analytics.getInstance().logEvent("PopupClick", new SharePopupEventLogger());
                return Unit.INSTANCE;
            }
        }
    }
}
