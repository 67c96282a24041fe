/*
 * Runs one of three unrelated no-argument actions chosen by the id given at construction, casting
 * the stored target to the type that action needs.
 */
package com.lormeren.video.business.home;

import com.lormeren.video.business.magic.save.MagicSaveScreen;
import com.lormeren.video.business.settings.SettingsScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HomeActionHandler implements Function0 {
   public final int id;
   public final Object target;

   public HomeActionHandler(Object target, int id) {
      this.id = id;
      this.target = target;
   }

   @Override
   public final Object invoke() {
      // id 0 expects a HomeTabViewModel, 1 a MagicSaveScreen, and any other value a
      // SettingsScreen; a target of the wrong type throws ClassCastException here.
      switch(this.id) {
      case 0:
         ((HomeTabViewModel)this.target).selectTab(MainTabType.None);
         return Unit.INSTANCE;
      case 1:
         MagicSaveScreen.subscriptionStateOf((MagicSaveScreen)this.target).setShareToExportDialogVisibility(false);
         return Unit.INSTANCE;
      default:
         ((SettingsScreen)this.target).getNavController().popBackStack();
         return Unit.INSTANCE;
      }
   }
}
