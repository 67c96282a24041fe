/*
 * Runs one of three small actions on an untyped target, chosen by the mode set in the constructor.
 * The target's runtime type must match the mode, or the cast in invoke throws.
 */
package com.lormeren.video.business.editor.tab.facial;

import app.credit.CreditScreen;
import com.renvozo.debug.Logger;

import com.renvozo.library.mtsubxml.api.RequestCallback;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FacialMiscAction implements Function0 {
  public final int mode;
  public final Object target;

  public FacialMiscAction(Object target, int mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public final Object invoke() {
    switch (mode) {
      case 0:
        // Mode 0 expects a List and returns its size boxed as an Integer rather than Unit; for
        // example, a three-element list yields 3.
        return Integer.valueOf(((List) target).size());
      case 1:
        // Mode 1 logs a fixed tag and message before notifying the callback, so the log line
        // appears even if onComplete throws.
        RequestCallback callback = (RequestCallback) target;
        Logger.log("VipSubApiHelper", "getEntranceProductsGroup->onSubRequestComplete");
        callback.onComplete();
        return Unit.INSTANCE;
      // Every mode other than 0 and 1 treats the target as a CreditScreen and pops one entry off
      // its navigation back stack.
      default:
        ((CreditScreen) target).getNavController().popBackStack();
        return Unit.INSTANCE;
    }
  }
}
