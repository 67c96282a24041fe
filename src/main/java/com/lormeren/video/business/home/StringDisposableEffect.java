/*
 * On each dispose, hands the captured key string to the callback, so cleanup receives the key the
 * effect was created with.
 */
package com.lormeren.video.business.home;

import kotlin.jvm.functions.Function1;

public final class StringDisposableEffect implements androidx.compose.runtime.DisposableEffectResult {

   public final Function1 callback;
   public final String key;

   public StringDisposableEffect(Function1 callback, String key) {
      this.callback = callback;
      this.key = key;
   }

   @Override
   public void dispose() {
      callback.invoke(key);
   }
}
