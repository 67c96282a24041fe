/*
 * Logger.Loggable whose isEnabled returns the flag fixed at construction, so it cannot change
 * afterwards.
 */
package com.nordadex.konnect.analytics.core;

import com.nordadex.konnect.logger.Logger;

public final class ConfigurableLogger implements Logger.Loggable {
   public final boolean enabled;

   public ConfigurableLogger(boolean enabled) {
      this.enabled = enabled;
   }

   @Override
   public final boolean isEnabled() {
      return this.enabled;
   }
}
