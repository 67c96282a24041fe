/*
 * Wraps several no-argument actions behind one Function0, picking the behaviour by kind and
 * casting target to the type that kind expects. Kind 0 starts an export through the auto-retouch
 * screen's state holder. Kind 1 confirms the body-tune page: it marks the page to skip its next
 * show step, logs a confirm event and closes the body-tune tab. Any other kind runs target as a
 * Function0. Every branch returns Unit.
 */
package com.lormeren.video.business.autoretouch;

import app.analytics2.AnalyticsKt;
import appcontext.AppContextHolder;

import com.lormeren.video.business.editor.EditorTab;
import com.lormeren.video.business.editor.PageStateHolder;
import com.lormeren.video.business.editor.tab.body.BodyTuneAnalyticsLogger;
import com.lormeren.video.business.editor.tab.body.BodyTunePage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AutoRetouchActions implements Function0 {
    public final int kind;
    /**
     * The runtime type must match kind: AutoRetouchScreen for 0, BodyTunePage for 1 and a
     * Function0 otherwise, or the cast in invoke throws ClassCastException.
     */
    public final Object target;

    public AutoRetouchActions(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                AutoRetouchScreen autoRetouchScreen = (AutoRetouchScreen) obj;
                AutoRetouchScreen.Companion autoRetouchScreenCompanion = AutoRetouchScreen.Companion;
                autoRetouchScreen.getStateHolder().export(autoRetouchScreen);
                return Unit.INSTANCE;
            case 1:
                BodyTunePage bodyTunePage = (BodyTunePage) obj;
                // The flag is set before the event is logged and the tab is closed, so it is
                // already in place when the tab goes away.
                bodyTunePage.setShouldSkipOnShow(true);
                AppContextHolder appContextHolder = AppContextHolder.INSTANCE;
                AnalyticsKt.getAnalytics().logEvent("videocrop_confirm", new BodyTuneAnalyticsLogger(bodyTunePage));
                PageStateHolder pageStateHolder = (PageStateHolder) bodyTunePage.controllerLazy.getValue();
                EditorTab.PageEditorTab.BodyTuneTab bodyTuneTab = EditorTab.PageEditorTab.BodyTuneTab.INSTANCE;
                // The tab is closed by its string tag, so this string must match the tag the tab
                // was opened under.
                pageStateHolder.closeEditTabByTag("BodyTuneTab");
                return Unit.INSTANCE;
            // Every kind other than 0 or 1 lands here, so target must then be a Function0.
            default:
                ((Function0) obj).invoke();
                return Unit.INSTANCE;
        }
    }
}
