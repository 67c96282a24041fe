/*
 * Replays a BannerCover call with the stored title and click handler when Compose recomposes its
 * scope.
 */
package com.lormeren.video.business.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HomeBannerSectionUpdater implements Function2 {
   public final String title;
   public final Function1 onClick;
   /**
    * Flags of the original call; invoke ORs in 1 before updateChangedFlags, so a stored 6 becomes
    * 7 and an odd value stays as it is.
    */
   public final int changed;

   public HomeBannerSectionUpdater(int changed, String title, Function1 onClick) {
      this.title = title;
      this.onClick = onClick;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerObject, Object changedObject) {
      Composer composer = (Composer) composerObject;
      int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
      HomeBannerSectionKt.BannerCover(this.title, this.onClick, composer, updatedChanged);
      return Unit.INSTANCE;
   }
}
