/*
 * Captures a primary and a secondary callback and renders actionBar with them when invoked as a
 * composable lambda; the callbacks are passed through in that order.
 */
package com.lormeren.video.business.editor.tab.facial;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FacialToolbarContent implements Function2 {
  public final Function0 onPrimary;
  public final Function0 onSecondary;

  public FacialToolbarContent(Function0<Unit> onPrimary, Function0<Unit> onSecondary, int i) {
    this.onPrimary = onPrimary;
    this.onSecondary = onSecondary;
  }

  @Override
  public final Object invoke(Object o, Object o2) {
    // The Composer cast and the Integer cast both throw on mismatched arguments before actionBar
    // runs.
    Composer $composer = (Composer) o;
    ((Integer) o2).getClass();
    // A fixed constant supplies the changed mask, so the Integer argument does not affect it.
    int $changed = RecomposeScopeImplKt.updateChangedFlags(1);
    FaceTunePageViewKt.actionBar(this.onPrimary, this.onSecondary, $composer, $changed);
    return Unit.INSTANCE;
  }
}
