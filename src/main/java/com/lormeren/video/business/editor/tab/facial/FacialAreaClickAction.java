/*
 * Binds a callback that takes a FacialArea to one fixed area, so it can be passed wherever a
 * no-argument Kotlin function is expected, such as a click handler.
 */
package com.lormeren.video.business.editor.tab.facial;

import com.lormeren.video.business.facetune.FacialArea;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FacialAreaClickAction implements Function0 {
  public final FacialArea area;
  public final Function1 onClick;

  public FacialAreaClickAction(Function1<? super FacialArea, Unit> onClick, FacialArea area) {
    this.onClick = onClick;
    this.area = area;
  }

  @Override
  public final Object invoke() {
    // The stored area is passed on each call, so every invocation reports the same area.
    this.onClick.invoke(this.area);
    return Unit.INSTANCE;
  }
}
