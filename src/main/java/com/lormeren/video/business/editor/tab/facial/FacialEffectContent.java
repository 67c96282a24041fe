/*
 * Captures a FacialArea, a FacialEffectPart and a nested composable content lambda so that
 * FacialAreaPage can be rendered later. The content lambda is handed to FacialAreaPage unchanged,
 * and invoke supplies the Composer it receives.
 */
package com.lormeren.video.business.editor.tab.facial;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.business.facetune.FacialArea;
import com.lormeren.video.business.facetune.FacialEffectPart;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FacialEffectContent implements Function2 {
  public final FacialArea area;
  public final Function2 content;
  public final FacialEffectPart effectPart;

  public FacialEffectContent(
      FacialArea area,
      FacialEffectPart effectPart,
      Function2<? super Composer, ? super Integer, Unit> content,
      int i) {
    this.area = area;
    this.effectPart = effectPart;
    this.content = content;
  }

  @Override
  public final Object invoke(Object o, Object o2) {
    // A null or non-Integer second argument throws on the cast before FacialAreaPage is reached.
    Composer $composer = (Composer) o;
    ((Integer) o2).getClass();
    // The flags are derived from a fixed constant, so the changed value passed to FacialAreaPage
    // does not depend on the Integer argument.
    int $changed = RecomposeScopeImplKt.updateChangedFlags(1);
    FaceTunePageViewKt.FacialAreaPage(
        this.area, this.effectPart, this.content, $composer, $changed);
    return Unit.INSTANCE;
  }
}
