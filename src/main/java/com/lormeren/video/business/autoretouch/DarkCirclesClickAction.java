/*
 * Handles a click on the dark-circles tool. It reports RetouchEffect.DARK_CIRCLES to the selection
 * callback, then records a "videoedit_func_click" analytics event tagged with the tool bar type.
 */
package com.lormeren.video.business.autoretouch;

import app.analytics2.Analytics;

import appcontext.AppContextHolder;

import com.lormeren.video.composable.ToolBarType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DarkCirclesClickAction implements Function0 {
    public final Function1<RetouchEffect, Unit> onEffectSelected;
    public final ToolBarType toolBarType;

    public DarkCirclesClickAction(Function1<? super RetouchEffect, Unit> function1, ToolBarType toolBarType) {
        this.onEffectSelected = (Function1<RetouchEffect, Unit>) function1;
        this.toolBarType = toolBarType;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Function1<RetouchEffect, Unit> function1 = this.onEffectSelected;
        // A null callback only skips the selection. The analytics event below is still logged, so
        // every click is counted.
        if (function1 != null) {
            function1.invoke(RetouchEffect.DARK_CIRCLES);
        }
        AppContextHolder appContextHolder = AppContextHolder.INSTANCE;
        // The event uses the toolBarType captured at construction, not the bar shown when the
        // click happens.
        Analytics.getInstance().logEvent("videoedit_func_click", new AutoRetouchEditLoggerI(this.toolBarType));
        return Unit.INSTANCE;
    }
}
