/*
 * Restart lambda for the environment settings panel. It captures the current DuffleConfig with
 * four change callbacks and three actions, and each invoke calls EnvSettingsPanel again with them
 * on the given composer.
 */
package com.lormeren.video.business.devil.materialenv;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.data.datasource.api.duffle.DuffleConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MaterialEnvConfigContent implements Function2 {
   public final DuffleConfig $config;
   public final Function1 $onDebugChange;
   public final Function1 $onPlatformChange;
   public final Function1 $onDuffleChange;
   public final Function1 $onPreEnvChange;
   public final Function0 $onApply;
   public final Function0 $onReset;
   public final Function0 $onDismiss;

   public MaterialEnvConfigContent(DuffleConfig config, Function1 onDebugChange, Function1 onPlatformChange, Function1 onDuffleChange, Function1 onPreEnvChange, Function0 onApply, Function0 onReset, Function0 onDismiss, int changed) {
      this.$config = config;
      this.$onDebugChange = onDebugChange;
      this.$onPlatformChange = onPlatformChange;
      this.$onDuffleChange = onDuffleChange;
      this.$onPreEnvChange = onPreEnvChange;
      this.$onApply = onApply;
      this.$onReset = onReset;
      this.$onDismiss = onDismiss;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // Flags come from the constant 1 on every call.
      int flags = RecomposeScopeImplKt.updateChangedFlags(1);
      // Arguments are passed in a different order than the constructor takes them: the pre-env
      // callback comes before the duffle callback and reset comes before apply, then dismiss.
      MaterialEnvSettingsKt.EnvSettingsPanel(this.$config, this.$onDebugChange, this.$onPlatformChange, this.$onPreEnvChange, this.$onDuffleChange, this.$onReset, this.$onApply, this.$onDismiss, (Composer) composer, flags);
      return Unit.INSTANCE;
   }
}
