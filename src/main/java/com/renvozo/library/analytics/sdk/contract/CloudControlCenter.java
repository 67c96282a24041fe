package com.renvozo.library.analytics.sdk.contract;

import com.renvozo.library.analytics.base.content.Switcher;

/**
 * The settings the analytics server hands down (switches it forbids, the session timeout, the
 * events allowed for debug, whether the user agent is collected). Until the server sends any, the
 * local defaults hold.
 */
public interface CloudControlCenter {

    boolean isSwitchOn(Switcher switcher);

    int getSessionTimeout(int defaultTimeout);

    boolean isAllowDebug(String eventName);

    boolean isUAOn();

    /**
     * The names of the events allowed for debug, comma-separated ("" for none).
     */
    String getAllDebugEvent();

    /**
     * The settings with nothing received from the server: no switch forbidden, the caller's
     * session timeout, no debug events, no user-agent collection.
     */
    CloudControlCenter DEFAULT = new CloudControlCenter() {
        @Override
        public boolean isSwitchOn(Switcher switcher) {
            return true;
        }

        @Override
        public int getSessionTimeout(int defaultTimeout) {
            return defaultTimeout;
        }

        @Override
        public boolean isAllowDebug(String eventName) {
            return false;
        }

        @Override
        public boolean isUAOn() {
            return false;
        }

        @Override
        public String getAllDebugEvent() {
            return "";
        }
    };
}
