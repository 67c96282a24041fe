package com.bradalin.telemetry;

import com.renvozo.library.analytics.base.content.PrivacyControl;

/**
 * Joins the device-id, event and tracking contracts into a single agent type.
 */
public interface TeemoAgent extends DeviceIdAgent, EventAgent, AnalyticsTracker {

    void setPrivacyControl(PrivacyControl control, boolean mat);

    void setActive(boolean active);

    boolean isBaseMode();

    void setLogEnabled(boolean log);

    void setServerUrl(String url);

}
