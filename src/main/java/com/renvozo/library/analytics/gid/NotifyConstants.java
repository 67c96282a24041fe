package com.renvozo.library.analytics.gid;

/**
 * The local broadcast the gid module sends when the gid changes, with the change as JSON.
 */
public final class NotifyConstants {

    public static final String ACTION_GID_INFO_CHANGE = "T_GID_INFO_CHANGED_EVENT";

    public static final String EXTRA_GID_INFO_CHANGED_EVENT = "T_GID_INFO_CHANGED_EVENT";

    private NotifyConstants() {
    }
}
