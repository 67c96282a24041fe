/*
 * Provides a no-argument function whose result depends on which constructor built it. The
 * no-argument constructor yields an entity from buildNone, and the callback constructor yields
 * Unit.
 */
package com.lormeren.video.business.editor.tab.makeup;

import com.lormeren.video.data.database.entity.MakeUpEntity;
import com.renvozo.library.mtsubxml.api.RequestCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MakeupNoneEntityProvider implements Function0 {
  public final int mode;

  public MakeupNoneEntityProvider() {
    // Mode 0 is chosen by the no-argument constructor and makes invoke return
    // MakeUpEntity.Companion.buildNone().
    this.mode = 0;
  }

  public MakeupNoneEntityProvider(RequestCallback route) {
    // Mode 1 is chosen here, and invoke then returns only Unit; the callback is not stored.
    this.mode = 1;
  }

  @Override
  public final Object invoke() {
    switch (this.mode) {
      case 0:
        return MakeUpEntity.Companion.buildNone();
      default:
        return Unit.INSTANCE;
    }
  }
}
