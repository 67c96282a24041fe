/*
 * Captures the start area, end area, enabled flag and selection callback so that facialAreaTab can
 * be rendered later through a Compose-style lambda that takes a Composer and an Integer. Calling
 * invoke forwards the captured values with the composer it receives.
 */
package com.lormeren.video.business.editor.tab.facial;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.business.facetune.FacialArea;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FacialAreaPanelContent implements Function2 {
  public final FacialArea endArea;
  public final boolean enabled;
  public final Function1 onSelect;
  public final FacialArea startArea;

  public FacialAreaPanelContent(
      FacialArea startArea,
      FacialArea endArea,
      boolean enabled,
      Function1<? super FacialArea, Unit> onSelect,
      int i) {
    this.startArea = startArea;
    this.endArea = endArea;
    this.enabled = enabled;
    this.onSelect = onSelect;
  }

  @Override
  public final Object invoke(Object o, Object o2) {
    // Both arguments are cast first. A first argument that is not a Composer, or a second argument
    // that is null or not an Integer, throws before anything renders.
    Composer $composer = (Composer) o;
    ((Integer) o2).getClass();
    // The changed mask is built from a fixed value rather than from the incoming Integer, so each
    // call passes the same flags to facialAreaTab.
    int $changed = RecomposeScopeImplKt.updateChangedFlags(3073);
    FaceTunePageViewKt.facialAreaTab(
        this.startArea, this.endArea, this.enabled, this.onSelect, $composer, $changed);
    return Unit.INSTANCE;
  }
}
