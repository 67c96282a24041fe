/*
 * Either closes the facial reshape tab of a FaceTunePage or reports a payment error to a request
 * callback, depending on the mode. Unlike the confirm path in FacialPageCallback, mode 0 here only
 * closes the tab; it does not set the skip flag or log an event.
 */
package com.lormeren.video.business.editor.tab.facial;

import billing.model.ErrorData2;

import com.lormeren.video.business.editor.EditorTab;
import com.lormeren.video.business.editor.PageStateHolder;
import com.renvozo.library.mtsubxml.api.RequestCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FacialReshapeCloseAction implements Function0 {
  public final int mode;
  public final Object target;

  public FacialReshapeCloseAction(Object target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public final Object invoke() {
    // The target must match the mode: a FaceTunePage for 0 and a RequestCallback otherwise, or the cast
    // throws.
    switch (mode) {
      case 0:
        // Getting the value from the lazy holder may create the PageStateHolder the first time.
        PageStateHolder effects =
            (PageStateHolder) ((FaceTunePage) target).pageStateHolderLazy.getValue();
        EditorTab.PageEditorTab.FacialReshapeTab tab =
            EditorTab.PageEditorTab.FacialReshapeTab.INSTANCE;
        // Closing depends on the tag string matching the tag the reshape tab was registered under.
        effects.closeEditTabByTag("FacialReshapeTab");
        return Unit.INSTANCE;
      // Every non-zero mode reports a failure through onError, not onComplete, with the fixed code
      // "30010" and a fixed message.
      default:
        ((RequestCallback) target)
            .onError(new ErrorData2("30010", "progress is success, but not pay success"));
        return Unit.INSTANCE;
    }
  }
}
