package com.renvozo.library.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import com.bradalin.telemetry.DeviceIdentity;
import com.bradalin.telemetry.TeemoAgent;
import com.renvozo.library.analytics.base.content.PrivacyControl;
import com.renvozo.library.analytics.base.content.Switcher;
import com.renvozo.library.analytics.base.utils.DeviceUtil;
import com.renvozo.library.analytics.base.utils.OaIdManagerUtils;
import com.renvozo.library.analytics.core.provider.DpChParams;
import com.renvozo.library.analytics.gid.GidServer;
import com.renvozo.library.analytics.sdk.collection.EventCollector;
import com.renvozo.library.analytics.sdk.content.TeemoContext;
import com.renvozo.library.analytics.sdk.db.EventContentProvider;
import com.renvozo.library.analytics.sdk.db.trace.TraceManager;
import com.renvozo.library.analytics.sdk.observer.param.EventParam;
import com.renvozo.library.analytics.sdk.utils.TeemoLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import analytics.events.GlobalParamsHolder;

/**
 * The analytics agent of a process: it records the app's events through the EventCollector into
 * the SDK's event store, keeps the switches, privacy controls and global parameters, and answers
 * the device-id calls. MainProcessAgent also runs the gid service; BaseModeClient serves the
 * app's other processes.
 */
public abstract class AbsTeemoClient implements TeemoAgent {

    private static final String TAG = "TeemoClient";

    private static volatile ITeemoHolder sHolder;

    protected final TeemoContext teemoContext;

    protected final EventCollector collector = new EventCollector();

    private final Map<String, EventParam.Param[]> presetParams = new ConcurrentHashMap<>();

    private final Map<String, Long> pageStarts = new ConcurrentHashMap<>();

    private volatile boolean active = true;

    protected AbsTeemoClient(Teemo.Config config, boolean mainProcess) {
        sHolder = config.mTeemoHolder;
        if (config.mLogConsoleLevel != null) {
            TeemoLog.setLevel(config.mLogConsoleLevel.level);
        }
        teemoContext = new TeemoContext(config.mApplication, config.mAppKey, config.mRsaKey,
                config.mEncryptVersion, config.mInTest, config.mIsEnableGDPR, config.mIsBaseMode,
                mainProcess, config.privacyControls, config.mSwitcherDefaultValues);
        TeemoContext.install(teemoContext);
        if (config.mChannel != null) {
            setChannel(config.mChannel);
        }
        if (config.mUserId != null) {
            setUserId(config.mUserId);
        }
        if (config.mAppGlobalParams != null) {
            putAppGlobalParams(config.mAppGlobalParams);
        }
        if (config.mAppOverallParams != null) {
            putAppOverallParams(config.mAppOverallParams);
        }
    }

    /**
     * The process's agent, or null before Teemo's setup ran.
     */
    public static AbsTeemoClient getAgent() {
        ITeemoHolder holder = sHolder;
        return holder == null ? null : holder.getTeemoAgent();
    }

    protected Context context() {
        return teemoContext.getContext();
    }

    // ---- events

    private EventParam.Param[] presetsOf(String eventId) {
        return eventId == null ? null : presetParams.get(eventId);
    }

    @Override
    public void trackEvent(Event event) {
        if (!active || event == null || event.eventId == null) {
            return;
        }
        EventParam param = event.toEventParam(presetsOf(event.eventId));
        if (event.timeStamp > 0) {
            collector.trackSyncIfSameThread(param, event.timeStamp);
        } else {
            collector.track(param);
        }
    }

    @Override
    public void trackEvent(Event event, long ms) {
        if (!active || event == null || event.eventId == null) {
            return;
        }
        collector.trackSyncIfSameThread(event.toEventParam(presetsOf(event.eventId)), ms);
    }

    @Override
    public void trackEventSync(Event event, long syncTimeoutMS) {
        if (!active || event == null || event.eventId == null) {
            return;
        }
        EventParam param = event.toEventParam(presetsOf(event.eventId));
        if (event.timeStamp > 0) {
            collector.trackSyncIfSameThread(param, event.timeStamp);
        } else {
            collector.trackSyncIfSameThread(param);
        }
    }

    @Override
    public void trackEvent(String eventId, EventParam.Param... params) {
        trackEvent(new Event(eventId, 0, 0, params));
    }

    @Override
    public void trackEvent(String eventId) {
        trackEvent(new Event(eventId, 0, 0));
    }

    /**
     * A map event: its id under "event_id", every other entry a parameter.
     */
    @Override
    public void trackEvent(Map<String, String> map) {
        if (map == null) {
            return;
        }
        List<EventParam.Param> params = new ArrayList<>();
        String eventId = null;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if ("event_id".equals(entry.getKey())) {
                eventId = entry.getValue();
            } else {
                params.add(new EventParam.Param(entry.getKey(), entry.getValue()));
            }
        }
        trackEvent(new Event(eventId, 0, 0, params.toArray(new EventParam.Param[0])));
    }

    @Override
    public void trackEvent(HashMap<String, String> signal) {
        trackEvent((Map<String, String>) signal);
    }

    @Override
    public void trackEvent(String eId, String key, String value) {
        trackEvent(new Event(eId, 0, 0, new EventParam.Param(key, value)));
    }

    /**
     * immediate stores the event before returning (on the recording thread); index is its
     * priority.
     */
    @Override
    public void trackEvent(String eId, String key, String value, boolean immediate, int index) {
        Event event = new Event(eId, 0, index, new EventParam.Param(key, value));
        if (immediate) {
            trackEventSync(event, 0);
        } else {
            trackEvent(event);
        }
    }

    /**
     * p3 goes with the pair as the event's label.
     */
    @Override
    public void trackEvent(String eId, String key, String value, String p3) {
        trackEvent(new Event(eId, 0, 0, new EventParam.Param(key, value), new EventParam.Param("label", p3)));
    }

    @Override
    @Deprecated
    public void setLegacyEvent(String eventId) {
        trackEvent(eventId);
    }

    @Override
    public void addParams(String eventId, EventParam.Param... params) {
        presetAutoEventParam(eventId, params);
    }

    @Override
    public void presetAutoEventParam(String eventId, EventParam.Param... params) {
        if (eventId == null) {
            return;
        }
        if (params == null || params.length == 0) {
            presetParams.remove(eventId);
        } else {
            presetParams.put(eventId, params);
        }
    }

    @Override
    public void trackPageStart(String onceId, EventParam.Param... params) {
        if (onceId != null) {
            pageStarts.put(onceId, SystemClock.elapsedRealtime());
        }
    }

    /**
     * Records the page's event with the time since its start (0 when it never started).
     */
    @Override
    public void trackPageStop(String onceId, EventParam.Param... params) {
        if (!active || onceId == null) {
            return;
        }
        Long start = pageStarts.remove(onceId);
        long duration = start == null ? 0L : SystemClock.elapsedRealtime() - start;
        collector.track(new EventParam(Event.TYPE_NORMAL, Event.SOURCE_APP, onceId, duration, 0, params));
    }

    @Override
    public void onKillProcess() {
        trackEventSync(new Event(Teemo.EVENT_ID_STOP_LAUNCH, System.currentTimeMillis(), 1), 0);
    }

    private Uri eventsUri() {
        return Uri.parse("content://" + context().getPackageName() + EventContentProvider.AUTHORITY_SUFFIX
                + "/" + EventContentProvider.PATH_EVENTS);
    }

    private static String inClause(int count) {
        StringBuilder builder = new StringBuilder("event_id IN (");
        for (int i = 0; i < count; i++) {
            builder.append(i == 0 ? "?" : ",?");
        }
        return builder.append(')').toString();
    }

    @Override
    public void removeEvents(String[] eventIds) {
        if (eventIds == null || eventIds.length == 0) {
            return;
        }
        try {
            context().getContentResolver().delete(eventsUri(), inClause(eventIds.length), eventIds);
        } catch (Exception e) {
            TeemoLog.e(TAG, "remove events failed: " + e);
        }
    }

    @Override
    public void removeEvent(String eventId) {
        removeEvents(new String[]{eventId});
    }

    /**
     * The stored events with these ids (all stored events when none are named).
     */
    @Override
    public int countEvents(String... eventIds) {
        boolean all = eventIds == null || eventIds.length == 0;
        Cursor cursor = null;
        try {
            Uri uri = eventsUri().buildUpon().appendQueryParameter("limit", "-1").build();
            cursor = context().getContentResolver().query(uri, null, all ? null : inClause(eventIds.length),
                    all ? null : eventIds, null);
            return cursor == null ? 0 : cursor.getCount();
        } catch (Exception e) {
            TeemoLog.e(TAG, "count events failed: " + e);
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void clearEvents(String... eventIds) {
        if (eventIds == null || eventIds.length == 0) {
            try {
                context().getContentResolver().delete(eventsUri(), null, null);
            } catch (Exception e) {
                TeemoLog.e(TAG, "clear events failed: " + e);
            }
        } else {
            removeEvents(eventIds);
        }
    }

    // ---- traces

    @Override
    public void setTraceInfo(String softId, String appenderKey, String value, boolean isUpdate, int updateType) {
        TraceManager.updateTraceInfo(softId, appenderKey, value, isUpdate, updateType);
    }

    @Override
    public int clearTraceInfo() {
        return TraceManager.clearAllTraceInfo();
    }

    @Override
    public int endTraceInfo(String... softIds) {
        return softIds == null ? 0 : TraceManager.deleteTraceInfo(softIds);
    }

    // ---- global parameters

    private static ContentValues toValues(Map<String, String> params) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            values.put(entry.getKey(), entry.getValue());
        }
        return values;
    }

    /**
     * Parameters added to every event from now on, kept across starts.
     */
    @Override
    public void putAppGlobalParams(HashMap<String, String> params) {
        if (params != null && EventContentProvider.updateGlobalParams(toValues(params), true) >= 0) {
            GlobalParamsHolder.INSTANCE.refresh();
        }
    }

    /**
     * Parameters added to every event of this run (at most 50 keys).
     */
    @Override
    public void putAppOverallParams(Map<String, String> params) {
        if (params != null && EventContentProvider.updateGlobalParams(toValues(params), false) >= 0) {
            GlobalParamsHolder.INSTANCE.refresh();
        }
    }

    @Override
    public void deleteOverallParams(String... keys) {
        if (EventContentProvider.deleteGlobalParams(keys, false) > 0) {
            GlobalParamsHolder.INSTANCE.refresh();
        }
    }

    @Override
    public void deleteGlobalParams(String[] keys) {
        if (EventContentProvider.deleteGlobalParams(keys, true) > 0) {
            GlobalParamsHolder.INSTANCE.refresh();
        }
    }

    private void putOverall(String key, String value) {
        HashMap<String, String> params = new HashMap<>(1);
        params.put(key, value);
        if (value == null) {
            deleteOverallParams(key);
        } else {
            putAppOverallParams(params);
        }
    }

    @Override
    public void setUserId(String userId) {
        putOverall("uid", userId);
    }

    @Override
    public void setAdvertising(String advertising) {
        putOverall("advertising_id", advertising);
        GidServer.INSTANCE.setAdvertisingId(advertising);
    }

    @Override
    public void setPackageDigits(String digits) {
        putOverall("package_digits", digits);
    }

    @Override
    public void setAbCodes(String abCodes) {
        putOverall("ab_codes", abCodes);
    }

    @Override
    public void setAppLanguageEnum(String languageEnum) {
        putOverall("app_language", languageEnum);
    }

    @Override
    public void setChannel(String channel) {
        putOverall("channel", channel);
    }

    @Override
    public void setTag(String tag) {
        putOverall("tag", tag);
    }

    // ---- launch source and attribution

    @Override
    public void setStartSource(Uri uri) {
        if (uri != null) {
            DpChParams.INSTANCE.setParams(uri.toString());
        }
    }

    @Override
    public void setStartSourceInfo(String referer, String campaign, String runningStatus, String deviceInfo) {
        trackEvent(new Event("app_start_source", 0, 0,
                new EventParam.Param("referer", referer), new EventParam.Param("campaign", campaign),
                new EventParam.Param("running_status", runningStatus), new EventParam.Param("device_info", deviceInfo)));
    }

    @Override
    public void setMatrixClick(String targetApp, String channelId, String creativeId, String adId) {
        trackEvent(new Event("matrix_click", 0, 0,
                new EventParam.Param("target_app", targetApp), new EventParam.Param("channel_id", channelId),
                new EventParam.Param("creative_id", creativeId), new EventParam.Param("ad_id", adId)));
    }

    @Override
    public void setMatrixExp(String targetApp, String channelId, String creativeId) {
        trackEvent(new Event("matrix_exp", 0, 0,
                new EventParam.Param("target_app", targetApp), new EventParam.Param("channel_id", channelId),
                new EventParam.Param("creative_id", creativeId)));
    }

    // ---- switches, privacy, modes

    @Override
    public void switchOn(boolean persist, Switcher... switchers) {
        teemoContext.setSwitchers(true, switchers);
    }

    @Override
    public void switchOff(boolean persist, Switcher... switchers) {
        teemoContext.setSwitchers(false, switchers);
    }

    @Override
    public void setSwitches(boolean on, Switcher... switches) {
        teemoContext.setSwitchers(on, switches);
    }

    @Override
    public void applySwitches(boolean status, Switcher... switches) {
        teemoContext.setSwitchers(status, switches);
    }

    @Override
    public boolean isSwitchOn(Switcher switcher) {
        return teemoContext.isSwitchOn(switcher);
    }

    @Override
    public boolean isBaseMode() {
        return teemoContext.isBaseMode();
    }

    @Override
    public void setBaseMode(boolean isBaseMode) {
        teemoContext.setBaseMode(isBaseMode);
    }

    @Override
    public void setAllPrivacyControlls(boolean enable) {
        teemoContext.setAllPrivacyControls(enable);
    }

    @Override
    public void setPrivacyControl(PrivacyControl control, boolean enable) {
        teemoContext.setPrivacyControl(control, enable);
    }

    /**
     * An inactive agent drops the events tracked until it is active again.
     */
    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public int getStatus() {
        return active ? 1 : 0;
    }

    @Override
    public void setLogEnabled(boolean log) {
        TeemoLog.setLevel(log ? Log.DEBUG : Log.ASSERT);
    }

    /**
     * Points the report endpoints (read when the upload configuration is next built) at url.
     */
    @Override
    public void setServerUrl(String url) {
        if (url != null) {
            System.setProperty("teemo.server.url", url);
        }
    }

    // ---- ids

    @Override
    public String getDeviceId() {
        return DeviceIdentity.get(context());
    }

    @Override
    public int getGidStatus() {
        return GidServer.INSTANCE.getGidStatus();
    }

    @Override
    public String getAnonymousId() {
        return getGuuid();
    }

    @Override
    public String getGuuid() {
        return DeviceUtil.IdentifyUtil.getGUUID(context(), "", true, teemoContext);
    }

    @Override
    public String getOaid() {
        return OaIdManagerUtils.initAndGetOaidSync(teemoContext);
    }
}
