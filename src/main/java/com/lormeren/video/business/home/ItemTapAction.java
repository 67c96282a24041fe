/*
 * Zero-argument action that hands its captured HomeProjectItemData to the captured callback, then
 * returns Unit.
 */
package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ItemTapAction implements Function0 {

   public final Function1 callback;
   public final HomeProjectItemData item;

   public ItemTapAction(Function1 callback, HomeProjectItemData item) {
      this.callback = callback;
      this.item = item;
   }

   @Override
   public Object invoke() {
      callback.invoke(item);
      return Unit.INSTANCE;
   }
}
