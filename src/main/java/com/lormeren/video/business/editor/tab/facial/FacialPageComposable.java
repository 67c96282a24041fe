/*
 * Captures an editor state holder together with header and body callbacks, then renders
 * FaceTunePageView with them once invoked with a Composer and an Integer. The three captured
 * values are passed on unchanged.
 */
package com.lormeren.video.business.editor.tab.facial;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.business.editor.BaseEditStudioStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FacialPageComposable implements Function2 {
  public final Function0 bodyContent;
  public final Function0 headerContent;
  public final BaseEditStudioStateHolder stateHolder;

  public FacialPageComposable(
      BaseEditStudioStateHolder stateHolder,
      Function0<Unit> headerContent,
      Function0<Unit> bodyContent,
      int i) {
    this.stateHolder = stateHolder;
    this.headerContent = headerContent;
    this.bodyContent = bodyContent;
  }

  @Override
  public final Object invoke(Object o, Object o2) {
    // A first argument that is not a Composer, or a second argument that is null or not an
    // Integer, throws before the view is built.
    Composer $composer = (Composer) o;
    ((Integer) o2).getClass();
    // The changed flags come from a constant instead of the second argument, so each render passes
    // FaceTunePageView the same mask.
    int $changed = RecomposeScopeImplKt.updateChangedFlags(1);
    FaceTunePageViewKt.FaceTunePageView(
        this.stateHolder, this.headerContent, this.bodyContent, $composer, $changed);
    return Unit.INSTANCE;
  }
}
