/*
 * Captures everything needed to render a single makeup item later: the enabled flag, the list
 * scroll state, a tag string, the entity, a click callback and a selection callback. When invoked
 * with a Composer, it calls MakeupItem with these six values in constructor order, followed by the
 * composer and a changed mask.
 */
package com.lormeren.video.business.editor.tab.makeup;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.data.database.entity.MakeUpEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MakeupListContent implements Function2 {
  public final MakeUpEntity entity;
  public final boolean enabled;
  public final LazyListState listState;
  public final Function0 onClick;
  public final Function1 onSelect;
  public final String tag;

  public MakeupListContent(
      boolean enabled,
      LazyListState listState,
      String tag,
      MakeUpEntity makeUpEntity,
      Function0<Unit> onClick,
      Function1<? super MakeUpEntity, Unit> onSelect,
      int i) {
    this.enabled = enabled;
    this.listState = listState;
    this.tag = tag;
    this.entity = makeUpEntity;
    this.onClick = onClick;
    this.onSelect = onSelect;
  }

  @Override
  public final Object invoke(Object o, Object o2) {
    // A null or non-Integer second argument throws on this cast before MakeupItem is reached.
    Composer $composer = (Composer) o;
    ((Integer) o2).getClass();
    // The mask is built from a fixed constant, so MakeupItem receives the same changed flags on
    // every call.
    int $changed = RecomposeScopeImplKt.updateChangedFlags(1);
    MakeupTabComposablesKt.MakeupItem(
        this.enabled,
        this.listState,
        this.tag,
        this.entity,
        this.onClick,
        this.onSelect,
        $composer,
        $changed);
    return Unit.INSTANCE;
  }
}
