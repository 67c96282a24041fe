/*
 * Logger.Loggable whose isEnabled returns true on every call.
 */
package com.lormeren.video.cloud.fenbetix;

import com.nordadex.konnect.logger.Logger;

public final class FenbetixDebugFlag implements Logger.Loggable {

    @Override
    public boolean isEnabled() {
        return true;
    }
}
