package com.lormeren.video.business.rmwatermark.video;

import androidx.compose.foundation.layout.BoxKt;
import app.compose.layout.LayoutJvm;
import com.lormeren.video.composable.ComposeJvm;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Composable body that lays out an empty box sized by two 300f size modifiers. */
public final class SquareBoxComposable implements Function2 {
  public static final SquareBoxComposable INSTANCE = new SquareBoxComposable();

  @Override
  public final Object invoke(Object composer, Object changed) {
    Composer $composer = (Composer) composer;
    // With changed = 6, 6 & 3 is 2, so if $composer.getSkipping() is true the box is not laid out and F()
    // runs instead.
    if ((((Number) changed).intValue() & 3) == 2 && $composer.getSkipping()) {
      $composer.skipToGroupEnd();
    } else {
      BoxKt.Box(LayoutJvm.width(ComposeJvm.height(Modifier.Companion, 300.0F), 300.0F), $composer, 6);
    }
    return Unit.INSTANCE;
  }
}
