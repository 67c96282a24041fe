/*
 * Combines the device-id, event and tracking contracts into one agent interface and adds settings
 * for privacy controls, switches, ids, server URL, page and trace tracking, start source, global
 * and overall params, and matrix click or exposure data.
 */
package com.bradalin.telemetry;

import android.net.Uri;

import com.renvozo.library.analytics.Event;
import com.renvozo.library.analytics.base.content.PrivacyControl;
import com.renvozo.library.analytics.base.content.Switcher;
import com.renvozo.library.analytics.sdk.observer.param.EventParam;

import java.util.HashMap;
import java.util.Map;

public interface TeemoAgent extends DeviceIdAgent, EventAgent, AnalyticsTracker {

    void setPrivacyControl(PrivacyControl control, boolean mat);

    void setActive(boolean active);

    boolean isBaseMode();

    void setLogEnabled(boolean log);

    void setServerUrl(String url);

    // The calls Teemo's static API passes on to the agent.

    String getOaid();

    String getGuuid();

    void setUserId(String userId);

    void setAdvertising(String advertising);

    void setPackageDigits(String digits);

    void setAbCodes(String abCodes);

    void setAppLanguageEnum(String languageEnum);

    void setBaseMode(boolean isBaseMode);

    void setAllPrivacyControlls(boolean enable);

    /**
     * Unlike trackEvent(Event, long), this variant names its long as a sync timeout in
     * milliseconds.
     */
    void trackEventSync(Event event, long syncTimeoutMS);

    void trackPageStart(String onceId, EventParam.Param... params);

    void trackPageStop(String onceId, EventParam.Param... params);

    void setTraceInfo(String softId, String appenderKey, String value, boolean isUpdate, int updateType);

    int clearTraceInfo();

    int endTraceInfo(String... softIds);

    void onKillProcess();

    void setStartSource(Uri uri);

    void setStartSourceInfo(String referer, String campaign, String runningStatus, String deviceInfo);

    /**
     * persist is one flag for all given switchers, so a single call sets several switches with the
     * same persistence.
     */
    void switchOn(boolean persist, Switcher... switchers);

    void switchOff(boolean persist, Switcher... switchers);

    void putAppGlobalParams(HashMap<String, String> params);

    /**
     * Global params take a HashMap and delete by array, overall params take any Map and delete by
     * varargs; callers must match each signature.
     */
    void putAppOverallParams(Map<String, String> params);

    void deleteOverallParams(String... keys);

    void deleteGlobalParams(String[] keys);

    void setMatrixClick(String targetApp, String channelId, String creativeId, String adId);

    void setMatrixExp(String targetApp, String channelId, String creativeId);
}
