/*
 * Binds a Language to a one-argument callback so a handler that takes no arguments can report that
 * language; each invoke calls the callback once with the stored value and returns Unit.
 */
package com.lormeren.video.business.devil.language;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class LanguageSelectCallback implements Function0 {
   public final Function1 $callback;
   public final Language $language;

   public LanguageSelectCallback(Function1 callback, Language language) {
      this.$callback = callback;
      this.$language = language;
   }

   @Override
   public final Object invoke() {
      this.$callback.invoke(this.$language);
      return Unit.INSTANCE;
   }
}
