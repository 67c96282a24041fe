/*
 * Runs as a composable body that embeds a classic view. It reads the theme colors, keeps one view
 * factory per screen and color set, and hands that factory to AndroidView, which fills all
 * available space and gets a remembered no-op update.
 */
package com.lormeren.video.business.rmwatermark.video;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.theme.AppColors;
import app.theme.ThemeDefaults;

/**
 * Hosts the screen's view inside Compose through AndroidView. The factory is remembered and
 * recreated only when the screen or the current {@link AppColors} change.
 */
public final class AndroidViewComposable implements Function2 {
  public final VideoRemoveWatermarkScreen screen;

  public AndroidViewComposable(VideoRemoveWatermarkScreen screen) {
    this.screen = screen;
  }

  @Override
  public final Object invoke(Object composer, Object changed) {
    Composer $composer = (Composer) composer;
    // When the low two bits equal 2 the parameter is unchanged, and if getSkipping() is also true
    // the whole body is skipped and the earlier view is kept.
    if ((((Number) changed).intValue() & 3) == 2 && $composer.getSkipping()) {
      $composer.skipToGroupEnd();
    } else {
      AppColors appColors = (AppColors) $composer.consume(ThemeDefaults.localColors);
      $composer.startReplaceableGroup(-428484389);
      VideoRemoveWatermarkScreen screen = this.screen;
      // The non-short-circuit | makes both changed checks run on every pass, so each one records
      // its value, and a new color set rebuilds the factory.
      boolean inputsChanged = $composer.changedInstance(screen) | $composer.changed(appColors);
      Object factory = $composer.rememberedValue();
      Object empty = Composer.Companion.getEmpty();
      if (inputsChanged || factory == empty) {
        factory = new MediaKitContainerFactory(screen, appColors);
        $composer.updateRememberedValue(factory);
      }
      Function1 factoryBlock = (Function1) factory;
      $composer.endReplaceableGroup();
      Modifier modifier = SizeKt.fillMaxSize(Modifier.Companion, 1.0F);
      $composer.startReplaceableGroup(-428469939);
      Object update = $composer.rememberedValue();
      // This is compared only with the empty marker, so the no-op update is stored once and then
      // reused.
      if (update == empty) {
        update = AndroidView_androidKt.getNoOpUpdate();
        $composer.updateRememberedValue(update);
      }
      Function1 updateBlock = (Function1) update;
      $composer.endReplaceableGroup();
      AndroidView_androidKt.AndroidView(factoryBlock, modifier, updateBlock, $composer, 432, 0);
    }
    return Unit.INSTANCE;
  }
}
