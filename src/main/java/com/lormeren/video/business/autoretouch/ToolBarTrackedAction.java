/*
 * Runs an optional tool action, then logs a "videoedit_func_click" event tagged with the tool bar
 * type through AutoRetouchEditLoggerG.
 */
package com.lormeren.video.business.autoretouch;

import app.analytics2.Analytics;

import appcontext.AppContextHolder;

import com.lormeren.video.composable.ToolBarType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToolBarTrackedAction implements Function0 {
    public final Function0<Unit> action;
    public final ToolBarType toolBarType;

    public ToolBarTrackedAction(Function0<Unit> function0, ToolBarType toolBarType) {
        this.action = function0;
        this.toolBarType = toolBarType;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Function0<Unit> function0 = this.action;
        // A null action only skips the work. The event below is still logged, so every click is
        // counted, using the toolBarType fixed at construction.
        if (function0 != null) {
            function0.invoke();
        }
        AppContextHolder appContextHolder = AppContextHolder.INSTANCE;
        Analytics.getInstance().logEvent("videoedit_func_click", new AutoRetouchEditLoggerG(this.toolBarType));
        return Unit.INSTANCE;
    }
}
