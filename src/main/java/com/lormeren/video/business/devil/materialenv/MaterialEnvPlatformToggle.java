/*
 * Switch callback that unboxes the incoming value as a Boolean and passes it to changePlatform on
 * the screen's state holder; a null or non-Boolean value throws, and otherwise the result is Unit.
 */
package com.lormeren.video.business.devil.materialenv;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MaterialEnvPlatformToggle implements Function1 {
   public final MaterialEnvScreen $this_MaterialEnvContent;

   public MaterialEnvPlatformToggle(MaterialEnvScreen screen) {
      this.$this_MaterialEnvContent = screen;
   }

   @Override
   public final Object invoke(Object value) {
      boolean enabled = (Boolean) value;
      this.$this_MaterialEnvContent.getStateHolder().changePlatform(enabled);
      return Unit.INSTANCE;
   }
}
