/*
 * Checks whether a media path is available in the captured Context and returns
 * isMediaSourceAvailable's result unchanged, not Unit.
 */
package com.lormeren.video.business.home;

import android.content.Context;

import kotlin.jvm.functions.Function1;

public final class OpenRalmeVelResultListener implements Function1 {
   public final Context context;

   public OpenRalmeVelResultListener(Context context) {
      this.context = context;
   }

   @Override
   public final Object invoke(Object path) {
      return com.lormeren.video.utils.MediaSourceAvailabilityKt.isMediaSourceAvailable(this.context, (String)path);
   }
}
