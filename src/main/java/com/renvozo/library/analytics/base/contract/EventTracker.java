package com.renvozo.library.analytics.base.contract;

import com.renvozo.library.analytics.sdk.observer.param.EventParam;

/**
 * Receives the events the SDK's base modules (gid) report about themselves.
 */
public interface EventTracker {

    void track(EventParam eventParam);
}
