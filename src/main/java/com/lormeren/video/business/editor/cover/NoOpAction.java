/*
 * Zero-argument callback that does nothing and returns Unit, for use where a Function0 is
 * required.
 */
package com.lormeren.video.business.editor.cover;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpAction implements Function0 {
   @Override
   public final Object invoke() {
      return Unit.INSTANCE;
   }
}
