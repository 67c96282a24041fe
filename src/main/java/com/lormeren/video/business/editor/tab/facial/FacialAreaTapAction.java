/*
 * Pairs a selection callback with one FacialArea and exposes the pair as a no-argument function
 * that reports that area when it is tapped.
 */
package com.lormeren.video.business.editor.tab.facial;

import com.lormeren.video.business.facetune.FacialArea;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FacialAreaTapAction implements Function0 {
  public final FacialArea area;
  public final Function1 onSelect;

  public FacialAreaTapAction(Function1<? super FacialArea, Unit> onSelect, FacialArea area) {
    this.onSelect = onSelect;
    this.area = area;
  }

  @Override
  public final Object invoke() {
    // The same captured area is reported on every call, and the callback's own result is
    // discarded.
    this.onSelect.invoke(this.area);
    return Unit.INSTANCE;
  }
}
