/*
 * Composable lambda that draws the language screen's top bar. The title comes from the captured
 * language, and a fixed fallback replaces it when the language or its title is null. The back
 * icon's description is read from string resources, the bar color is the theme background, and the
 * back callback goes to TopBar unchanged.
 */
package com.lormeren.video.business.devil.language;

import theme.ThemeColorsKt;

import app.theme.ThemeColorAccessors;

import com.lormeren.video.composable.TopBarContentType;
import com.lormeren.video.composable.TopBarKt;

import androidx.compose.runtime.Composer;

import resources.StringResources;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LanguageTopBarContent implements Function2 {
   public final Language $language;
   public final Function0<Unit> $onBack;

   public LanguageTopBarContent(Language language, Function0<Unit> onBack) {
      this.$language = language;
      this.$onBack = onBack;
   }

   @Override
   public final Object invoke(Object composerArg, Object changed) {
      Composer composer = (Composer) composerArg;
      // When the low two bits of changed equal 2 and composer.getSkipping() holds, the bar is not built and
      // composer.skipToGroupEnd() runs instead.
      if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         // A null language and a language whose getTitle returns null both end in the fallback
         // below.
         String title = this.$language != null ? this.$language.getTitle() : null;
         if (title == null) {
            title = "语言";
         }

         // The resource lookup goes through the composer, so it happens during composition.
         String backDescription = StringResources.stringResource(composer, 2131887277);
         long color = ThemeColorsKt.themeColors(composer, 0).getBackground();
         // Besides title, description, back action, content type and color, the other arguments
         // are null, zero or false.
         TopBarKt.TopBar(null, title, backDescription, null, 0L, 0L, null, this.$onBack, null, TopBarContentType.ICON_BUTTON, null, 0L, 0L, 0L, 0L, color, 0.0F, false, false, false, false, false, null, false, 0L, null, false, 0L, 0.0F, composer, 805306368, 0, 0, 1073708409);
      }
      return Unit.INSTANCE;
   }
}
