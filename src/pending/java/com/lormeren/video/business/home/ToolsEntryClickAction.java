/*
 * Runs one of two click bodies chosen by kind, casting holder and action to match that kind. Kind
 * 0 records two tracking calls on a HomeScreenStateHolder and then runs a zero-argument callback.
 * Any other kind casts action to SubscribeData and passes it to b on the holder.
 */
package com.lormeren.video.business.home;

import subscribe.SubscribeData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToolsEntryClickAction implements Function0 {
   public final int kind;
   public final Object holder;
   public final Object action;

   public ToolsEntryClickAction(int kind, Object holder, Object action) {
      this.kind = kind;
      this.holder = holder;
      this.action = action;
   }

   @Override
   public Object invoke() {
      Unit result;
      switch(kind) {
         case 0:
            HomeScreenStateHolder stateHolder = (HomeScreenStateHolder)this.holder;
            Function0 callback = (Function0)this.action;
            // Both tracking calls run before callback, so the click is recorded even if the
            // callback throws.
            stateHolder.trackDayuHomeQuickEntranceBtnClick("function_list");
            stateHolder.analyzeToolButtonClick("工具箱");
            callback.invoke();
            result = Unit.INSTANCE;
            break;
         // This branch needs holder to be a g_2 and action a SubscribeData, or the casts fail at
         // invoke time.
         default:
            ((com.renvozo.library.mtsubxml.g_2)holder).b((SubscribeData)this.action);
            result = Unit.INSTANCE;
      }

      return result;
   }
}
