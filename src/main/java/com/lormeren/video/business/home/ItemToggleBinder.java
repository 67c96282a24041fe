/*
 * Binds an item into a two-argument toggle callback. Each invoke casts its single argument to
 * Boolean and calls onToggle with the item and that value.
 */
package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ItemToggleBinder implements Function1 {

   public final Function2<HomeProjectItemData, Boolean, Unit> onToggle;
   public final HomeProjectItemData item;

   public ItemToggleBinder(Function2<? super HomeProjectItemData, ? super Boolean, Unit> onToggle, HomeProjectItemData item) {
      this.onToggle = (Function2<HomeProjectItemData, Boolean, Unit>)onToggle;
      this.item = item;
   }

   @Override
   public Object invoke(Object value) {
      Boolean selected = (Boolean)value;
      // The unboxed value is unused, but the call makes a null argument fail here before onToggle
      // runs.
      selected.booleanValue();
      onToggle.invoke(item, selected);
      return Unit.INSTANCE;
   }
}
