package com.lormeren.video.business.editor.tab.retouch;

import app.analytics2.AnalyticsKt;

import appcontext.AppContextHolder;

import com.lormeren.video.business.cutout.image.CutoutPageHandler;
import com.lormeren.video.business.editor.EditorTab;
import com.lormeren.video.business.editor.PageStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Confirm action of the retouch page: marks the page as confirmed, logs "videocrop_confirm"
 * and closes the "RetouchTab" edit tab.
 */
public final class RetouchConfirmAction implements Function0 {
    public final RetouchPage screen;

    public RetouchConfirmAction(RetouchPage screen) {
        this.screen = screen;
    }

    @Override
    public Object invoke() {
        RetouchPage retouchPage = this.screen;
        // The flag is set first, before the event and the tab close, so the page stays marked
        // confirmed even if a later step throws.
        retouchPage.setShouldSkipOnShow(true);
        AppContextHolder appContextHolder = AppContextHolder.INSTANCE;
        AnalyticsKt.getAnalytics().logEvent("videocrop_confirm", new CutoutPageHandler(retouchPage, 1));
        PageStateHolder pageStateHolder = (PageStateHolder) retouchPage.pageStateHolder.getValue();
        EditorTab.PageEditorTab.RetouchTab tab = EditorTab.PageEditorTab.RetouchTab.INSTANCE;
        // The tab is closed by the literal tag "RetouchTab". The tab object read on the line above
        // is not passed in.
        pageStateHolder.closeEditTabByTag("RetouchTab");
        return Unit.INSTANCE;
    }
}
