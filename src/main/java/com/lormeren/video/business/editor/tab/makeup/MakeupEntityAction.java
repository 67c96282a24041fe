/*
 * Binds a makeup selection callback to one MakeUpEntity and exposes the pair as a no-argument
 * function that reports that entity.
 */
package com.lormeren.video.business.editor.tab.makeup;

import com.lormeren.video.data.database.entity.MakeUpEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MakeupEntityAction implements Function0 {
  public final MakeUpEntity entity;
  public final Function1<MakeUpEntity, Unit> onSelect;

  public MakeupEntityAction(
      Function1<? super MakeUpEntity, Unit> onSelect, MakeUpEntity makeUpEntity) {
    // The cast only narrows the generic type at compile time; no runtime check is made, because
    // generics are erased.
    this.onSelect = (Function1<MakeUpEntity, Unit>) onSelect;
    this.entity = makeUpEntity;
  }

  @Override
  public final Object invoke() {
    this.onSelect.invoke(this.entity);
    return Unit.INSTANCE;
  }
}
