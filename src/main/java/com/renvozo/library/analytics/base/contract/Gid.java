package com.renvozo.library.analytics.base.contract;

import com.renvozo.library.analytics.base.content.BaseTConfig;

/**
 * The gid (device group id) contract of the analytics SDK.
 */
public interface Gid {

    /**
     * A gid with its status.
     */
    interface GidModel {
        String getId();

        int getStatus();
    }

    /**
     * Told the new gid (or null when none could be had) when it changes or a refresh ends.
     */
    interface GidChangedCallback {
        void onGidChanged(GidModel gidModel);
    }

    /**
     * Hands out the current gid model for a config.
     */
    interface GidProvider {
        GidModel get(BaseTConfig config, GidChangedCallback callback, boolean checkFirstReport);
    }
}
