/*
 * Restart lambda that redraws the language list by calling LanguageScreenView again with the
 * language, items and callbacks captured at construction, on the composer Compose passes to
 * invoke.
 */
package com.lormeren.video.business.devil.language;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LanguageListWithActionContent implements Function2 {
   /**
    * These four fields are replayed unchanged on every invoke.
    */
   public final Language $language;
   public final List $items;
   public final Function1 $onSelect;
   public final Function0 $onBack;

   public LanguageListWithActionContent(Language language, List items, Function1 onSelect, Function0 onBack, int changed) {
      this.$language = language;
      this.$items = items;
      this.$onSelect = onSelect;
      this.$onBack = onBack;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // Flags come from updateChangedFlags(1), a constant input, so each restart passes the same
      // flags whatever changed holds.
      int flags = RecomposeScopeImplKt.updateChangedFlags(1);
      LanguageScreenViewKt.LanguageScreenView(this.$language, this.$items, this.$onSelect, this.$onBack, (Composer) composer, flags);
      return Unit.INSTANCE;
   }
}
