/*
 * Dispatches on a mode to confirm the face-tune page, describe a finished magic result, or
 * complete a request callback. For mode 0 it marks the page to skip its next show handling, logs a
 * confirm event built from the page, and then closes the facial reshape tab through the page's
 * lazily obtained state holder. The steps run in that order, so the analytics event is logged
 * before the tab closes.
 */
package com.lormeren.video.business.editor.tab.facial;

import analytics.AnalyticsManager;
import appcontext.AppContextHolder;
import com.renvozo.debug.Logger;

import com.lormeren.video.business.editor.EditorTab;
import com.lormeren.video.business.editor.PageStateHolder;
import com.lormeren.video.data.repository.magic.MagicResult;
import com.renvozo.library.mtsubxml.api.RequestCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FacialPageCallback implements Function0 {
  public final int mode;
  public final Object target;

  public FacialPageCallback(Object target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public final Object invoke() {
    int mode = this.mode;
    Object target = this.target;
    switch (mode) {
      case 0:
        FaceTunePage faceTunePage = (FaceTunePage) target;
        // The flag is set before the tab is closed, so it is already in place when the page is
        // shown again.
        faceTunePage.setShouldSkipOnShow(true);
        AppContextHolder contextHolder = AppContextHolder.INSTANCE;
        // The event builder is constructed from the page itself, so it can read the page state
        // that exists before the tab closes.
        AnalyticsManager.getAnalytics()
            .logEvent("videocrop_confirm", new CutSubFunctionEventBuilder(faceTunePage));
        // The first getValue on the lazy holder may create the PageStateHolder; later calls return
        // the same instance.
        PageStateHolder effects = (PageStateHolder) faceTunePage.pageStateHolderLazy.getValue();
        EditorTab.PageEditorTab.FacialReshapeTab tab =
            EditorTab.PageEditorTab.FacialReshapeTab.INSTANCE;
        // Tabs are closed by their string tag, so this literal has to match the tag under which
        // the reshape tab was opened.
        effects.closeEditTabByTag("FacialReshapeTab");
        return Unit.INSTANCE;
      case 1:
        // Mode 1 returns a String instead of Unit; the target must be a MagicResult.Completed, and
        // its toString is appended to the fixed prefix.
        return "magic background in Finished:" + (MagicResult.Completed) target;
      // Every mode other than 0 and 1 lands here and needs a RequestCallback target.
      default:
        RequestCallback callback = (RequestCallback) target;
        Logger.log("VipSubApiHelper", "getEntranceProductsGroup->onSubRequestComplete");
        callback.onComplete();
        return Unit.INSTANCE;
    }
  }
}
