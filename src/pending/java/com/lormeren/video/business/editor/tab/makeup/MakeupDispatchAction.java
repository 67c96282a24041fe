/*
 * Dispatches one of two actions on a pair of untyped values, chosen by mode. Mode 0 applies a
 * callback to a makeup entity, and any other mode passes an ErrorData to the first value. Both
 * values must have the types their mode expects, or a cast throws.
 */
package com.lormeren.video.business.editor.tab.makeup;

import billing.ErrorData;

import com.lormeren.video.data.database.entity.MakeUpEntity;
import com.renvozo.library.mtsubxml.ui.O3_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MakeupDispatchAction implements Function0 {
  public final int mode;
  public final Object first;
  public final Object second;

  public MakeupDispatchAction(int mode, Object first, Object second) {
    this.mode = mode;
    this.first = first;
    this.second = second;
  }

  @Override
  public final Object invoke() {
    switch (mode) {
      // The first value must be a Function1 and the second a MakeUpEntity; the callback's result
      // is discarded.
      case 0:
        ((Function1) first).invoke((MakeUpEntity) second);
        return Unit.INSTANCE;
      // Every non-zero mode casts the first value to O3_2 and the second to ErrorData before
      // making the call.
      default:
        ((O3_2) first).b((ErrorData) second);
        return Unit.INSTANCE;
    }
  }
}
