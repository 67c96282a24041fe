/*
 * Restart lambda for a single language row: invoke runs LanguageItem again with the captured
 * language, its selected flag and the selection callback, on the composer handed in by Compose.
 */
package com.lormeren.video.business.devil.language;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LanguageSelectionContent implements Function2 {
   public final Language $language;
   public final boolean $selected;
   public final Function1 $onSelect;

   public LanguageSelectionContent(Language language, boolean selected, Function1 onSelect, int changed) {
      this.$language = language;
      this.$selected = selected;
      this.$onSelect = onSelect;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // Flags are derived from the constant 1 on every call, so they do not depend on the changed
      // argument.
      int flags = RecomposeScopeImplKt.updateChangedFlags(1);
      LanguageScreenViewKt.LanguageItem(this.$language, this.$selected, this.$onSelect, (Composer) composer, flags);
      return Unit.INSTANCE;
   }
}
