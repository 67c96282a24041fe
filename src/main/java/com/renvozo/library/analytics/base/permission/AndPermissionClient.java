package com.renvozo.library.analytics.base.permission;

import com.renvozo.library.analytics.base.content.BaseTConfig;
import com.renvozo.library.analytics.base.content.Switcher;
import com.renvozo.library.analytics.base.logging.BaseLog;

/**
 * Whether the SDK may make a network request now.
 */
public final class AndPermissionClient {

    private AndPermissionClient() {
    }

    /**
     * True when the app has switched the SDK's network on and it isn't in base mode (the mode
     * before the user agreed to the privacy terms).
     */
    public static boolean allowRequestWithMainNetwork(BaseTConfig config, String tag) {
        if (config == null) {
            BaseLog.w(tag, "no config, no request");
            return false;
        }
        if (config.isBaseMode()) {
            BaseLog.d(tag, "base mode, no request");
            return false;
        }
        return config.isSwitchOn(Switcher.NETWORK);
    }
}
