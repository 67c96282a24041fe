/*
 * A Logger.Loggable whose isEnabled check returns true on every call.
 */
package com.nordadex.kmp.image.totext;

import com.nordadex.konnect.logger.Logger;

public final class AlwaysEnabledLogger implements Logger.Loggable {
   @Override
   public final boolean isEnabled() {
      return true;
   }
}
