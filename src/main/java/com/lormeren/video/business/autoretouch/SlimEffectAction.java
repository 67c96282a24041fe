/*
 * Runs one of two behaviours chosen by classId, both of which pass a value to callback. Case 0
 * selects RetouchEffect.SLIM and logs a "videoedit_func_click" event; any other id hands argument
 * to callback as a PageArgument.Item.
 */
package com.lormeren.video.business.autoretouch;

import app.analytics2.Analytics;

import appcontext.AppContextHolder;

import com.lormeren.video.composable.ToolBarType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import page.PageArgument;

public final class SlimEffectAction implements Function0 {
    public final int classId;
    public final Function1 callback;
    public final Object argument;

    /**
     * The parameters arrive as id, argument, callback, in a different order from the fields. What
     * argument holds depends on classId.
     */
    public SlimEffectAction(int i, Object obj, Function1 function1) {
        this.classId = i;
        this.callback = function1;
        this.argument = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.classId;
        Object obj = this.argument;
        Function1 function1 = this.callback;
        switch (i) {
            case 0:
                if (function1 != null) {
                    function1.invoke(RetouchEffect.SLIM);
                }
                AppContextHolder appContextHolder = AppContextHolder.INSTANCE;
                // Case 0 needs argument to be a ToolBarType, which tags the event. The event is
                // logged even when callback is null.
                Analytics.getInstance().logEvent("videoedit_func_click", new AutoRetouchEditLoggerC((ToolBarType) obj));
                return Unit.INSTANCE;
            default:
                function1.invoke((PageArgument.Item) obj);
                return Unit.INSTANCE;
        }
    }
}
