/*
 * Exposes the analytics event store as a ContentProvider whose authority is the app package name
 * plus AUTHORITY_SUFFIX. URI match codes map to SQLite tables (events, sessions) or to in-memory
 * state (global parameters, geolocation, trace info). Each insert into events is completed here
 * with the newest session id, a generated log id, the current geolocation JSON and, for positive
 * event types, device info; an EventAddedObserver is then told through the JobEngine scheduler.
 * When a custom database path is enabled, event and session writes are repeated on a second
 * DbHelper. The static gInstance set in onCreate lets static helpers read the session id and edit
 * global parameters, locking on the provider as the URI paths do.
 */
package com.renvozo.library.analytics.sdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.text.TextUtils;

import com.renvozo.library.analytics.base.observer.EventAddedObserver;
import com.renvozo.library.analytics.base.observer.ObserverOwner;
import com.renvozo.library.analytics.base.observer.ObserverSubject;
import com.renvozo.library.analytics.sdk.content.ITeemoContextHolder;
import com.renvozo.library.analytics.sdk.content.TeemoContext;
import com.renvozo.library.analytics.sdk.db.trace.TraceInfo;
import com.renvozo.library.analytics.sdk.db.trace.TraceManager;
import com.renvozo.library.analytics.sdk.job.JobEngine;
import com.renvozo.library.analytics.sdk.utils.TeemoLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EventContentProvider extends android.content.ContentProvider {

    /**
     * Extra key in event values carrying an integer that is passed to EventAddedObserver; insert
     * removes it before the column check, since it is not an events column.
     */
    public static final String EVENT_ADDED_TYPE = "_tm_event_added_type";

    public static final String PATH_EVENTS = "events";

    public static final String PATH_EVENTS_ID = "events/#";

    public static final String PATH_APP_GLOBAL_PARAMS = "appglobalparams";

    public static final String PATH_SESSIONS = "sessions";

    public static final String PATH_GEO_LOCATION_INFO = "geolocationinfo";

    public static final String PATH_TRACE_INFO = "traceinfo";

    /**
     * Selection value that makes a traceinfo delete clear every trace entry instead of only those
     * named in selectionArgs.
     */
    public static final String DELETE_WHERE_ALL_CLEAR = "clear_all";

    public static final String AUTHORITY_SUFFIX = ".analytics.EventDbProvider";

    /**
     * Row limit for an events query that has no limit parameter.
     */
    public static final int DEFAULT_QUERY_LIMIT_COUNT = 64;

    public static final int DEFAULT_EVENT_STORE_MAX_SIZE = 2000;

    private DbHelper dbHelper;

    /**
     * Mirror database, set only when the custom database path is enabled. Inserts and updates of
     * events and sessions go to it too, but every read and every returned count comes from
     * dbHelper.
     */
    private DbHelper secondaryDbHelper;

    public volatile ITeemoContextHolder teemoContextHolder;

    /**
     * Whitelists for checkForSupportedColumns, filled in onCreate; insert or update keys outside
     * them throw.
     */
    private final Set<String> eventColumns = new HashSet(32);

    private final Set<String> sessionColumns = new HashSet(4);

    /**
     * Unmatched URIs give -1 and fall to each switch's default branch.
     */
    private final android.content.UriMatcher uriMatcher = new android.content.UriMatcher(-1);

    /**
     * Permanent parameters, copied to TeemoPrivateInfoHelper after every change. The limited set
     * below lives only in memory. URI callers choose a set with a selection string parsed by
     * Boolean.parseBoolean, static callers with a boolean flag.
     */
    private final AppGlobalParams globalParams = new AppGlobalParams();

    private final AppGlobalParams limitedGlobalParams = new AppGlobalParams(false, 50);

    /**
     * Latest values from geolocation updates; its JSON is stamped on every inserted event.
     */
    private final GeoLocationInfo geoLocationInfo = new GeoLocationInfo();

    public boolean onCreate() {
        // Setting gInstance first lets the static helpers reach this provider; before onCreate
        // they return null, -1 or an empty map.
        gInstance = this;
        dbHelper = createDbHelper(getContext());
        String authority = getContext().getPackageName() + AUTHORITY_SUFFIX;
        // Codes: 1 events, 2 one event by id, 4 global params, 6 geolocation, 7 trace info, 5
        // sessions; no URI is registered for 3.
        uriMatcher.addURI(authority, PATH_EVENTS, 1);
        uriMatcher.addURI(authority, PATH_EVENTS_ID, 2);
        uriMatcher.addURI(authority, PATH_APP_GLOBAL_PARAMS, 4);
        uriMatcher.addURI(authority, PATH_GEO_LOCATION_INFO, 6);
        uriMatcher.addURI(authority, PATH_TRACE_INFO, 7);
        uriMatcher.addURI(authority, PATH_SESSIONS, 5);
        eventColumns.add("_id");
        eventColumns.add("event_id");
        eventColumns.add("event_type");
        eventColumns.add("event_source");
        eventColumns.add("time");
        eventColumns.add("duration");
        eventColumns.add("params");
        eventColumns.add("device_info");
        eventColumns.add("session_id");
        eventColumns.add("event_persistent");
        eventColumns.add("event_log_id");
        eventColumns.add("switch_state");
        eventColumns.add("permission_state");
        eventColumns.add("bssid");
        eventColumns.add("geo_location_info");
        eventColumns.add("event_priority");
        sessionColumns.add("session_id");
        sessionColumns.add("session_value");
        // Runs last so the mirror database matches the current custom-path setting.
        resetTestDBHelper();
        return true;
    }

    /**
     * Missing parameter gives defValue; for example "?limit=20" gives 20, absent gives the
     * default, and "abc" throws IllegalArgumentException that wraps the parse error.
     */
    private int getIntQueryParam(android.net.Uri uri, String paramKey, int defValue) {
        int result = defValue;
        String value = uri.getQueryParameter(paramKey);
        if (value != null) {
            try {
                result = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Integer required for " + paramKey + " parameter but value '" + value + "' was found instead.", e);
            }
        }
        return result;
    }

    /**
     * Only events, a single event and global params can be read; sessions, geolocation and trace
     * URIs throw IllegalArgumentException.
     */
    public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        int matchId = uriMatcher.match(uri);
        switch(matchId) {
            case 1:
                int limit = getIntQueryParam(uri, "limit", DEFAULT_QUERY_LIMIT_COUNT);
                cursor = queryEventsJoined(selection, selectionArgs, sortOrder, limit);
                break;
            case 2:
                // events/42 becomes the clause _id=42, and -1 makes queryEventsJoined omit LIMIT.
                long sessionId = getSessionIdFromUri(uri);
                String sessionIdWhere = "_id=" + sessionId;
                cursor = queryEventsJoined(sessionIdWhere, null, sortOrder, -1);
                break;
            case 3:
            default:
                throw new IllegalArgumentException("Teemo does not support URL " + uri);
            case 4:
                // Here the selection is a flag, not SQL: "true" returns the permanent parameters
                // and anything else the limited ones. Either set is wrapped as JSON in a
                // DownloadProgress cursor, built under the lock that guards both sets.
                boolean isPermanent = Boolean.parseBoolean(selection);
                synchronized(this) {
                    DownloadProgress global;
                    if (isPermanent) {
                        global = new DownloadProgress(globalParams.toString());
                    } else {
                        global = new DownloadProgress(limitedGlobalParams.toJsonString());
                    }
                    return global;
                }
        }
        return cursor;
    }

    /**
     * Builds raw SQL joining each event to its session row; selection and sortOrder are appended
     * as given and selectionArgs bind their ? marks. For example, selection "time>?", sortOrder
     * "time ASC" and limit 64 give "... WHERE time>? ORDER BY time ASC LIMIT 64;". A limit of 0 or
     * less adds no LIMIT.
     */
    private Cursor queryEventsJoined(String selection, String[] selectionArgs, String sortOrder, int limit) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDb();
        StringBuilder builder = new StringBuilder("SELECT * FROM events LEFT JOIN sessions ON events.session_id=sessions.session_id");
        if (selection != null && selection.length() > 0) {
            builder.append(" WHERE ");
            builder.append(selection);
        }
        if (sortOrder != null && sortOrder.length() > 0) {
            builder.append(" ORDER BY ");
            builder.append(sortOrder);
        }
        if (limit > 0) {
            builder.append(" LIMIT ");
            builder.append(limit);
        }
        builder.append(";");
        String sql = builder.toString();
        return sqLiteDatabase.rawQuery(sql, selectionArgs);
    }

    public static void registerEventAddedSubject(ObserverSubject subject) {
        setEventAddedSubject(subject);
    }

    /**
     * The returned ObserverOwner's inject stores the subject in eventAddedSubjectRef, where insert
     * looks for it.
     */
    public static ObserverOwner<EventAddedObserver> injectEventAddedObserver() {
        ObserverOwner<EventAddedObserver> injector = EventContentProvider::registerEventAddedSubject;
        return injector;
    }

    /**
     * Null values return null. Only events and sessions accept inserts, and a full disk is logged
     * and also returns null instead of throwing.
     */
    public android.net.Uri insert(android.net.Uri uri, ContentValues eventFieldValues) {
        android.net.Uri itemUri = null;
        if (eventFieldValues == null) {
            return null;
        }
        int matchId = uriMatcher.match(uri);
        try {
            switch(matchId) {
                case 1: {
                    SQLiteDatabase database = null;
                    long rowId = -1L;
                    // Event values must carry integer EVENT_ADDED_TYPE and event_type entries,
                    // because both are unboxed to int.
                    int facetId = eventFieldValues.getAsInteger(EVENT_ADDED_TYPE);
                    // Removed before checkForSupportedColumns, which would otherwise reject this
                    // non-column key.
                    eventFieldValues.remove(EVENT_ADDED_TYPE);
                    int EventFlag = eventFieldValues.getAsInteger("event_type");
                    // Device info is added only for positive event types and never overrides a
                    // caller-supplied value.
                    if (EventFlag > 0 && !eventFieldValues.keySet().contains("device_info")) {
                        String deviceInfo = getDeviceInfo();
                        eventFieldValues.put("device_info", deviceInfo);
                    }
                    database = dbHelper.getWritableDb();
                    checkForSupportedColumns(eventColumns, eventFieldValues);
                    // Uses the highest session_id in sessions, so the session row must be inserted
                    // before the events that belong to it.
                    long currentSessionId = querySessionId(database);
                    eventFieldValues.put("session_id", currentSessionId);
                    long currentEventLogId = EventStoreManager.generateEventLogId();
                    eventFieldValues.put("event_log_id", currentEventLogId);
                    String getGeo = geoLocationInfo.toJsonString();
                    eventFieldValues.put("geo_location_info", getGeo);
                    rowId = database.insert("events", null, eventFieldValues);
                    // mirror the row into the custom-path database when one is configured
                    if (secondaryDbHelper != null) {
                        SQLiteDatabase secondaryDatabase = secondaryDbHelper.getWritableDb();
                        // The mirror's row id is ignored; only the primary row id decides the
                        // returned URI and the notification.
                        secondaryDatabase.insert("events", null, eventFieldValues);
                    }
                    if (rowId > 0L) {
                        itemUri = android.content.ContentUris.withAppendedId(uri, rowId);
                        // The observer is told only when the row was stored, the subject is still
                        // reachable and has observers; the call runs as a scheduler job, not on
                        // the inserting thread.
                        if (eventAddedSubjectRef != null) {
                            ObserverSubject subject = eventAddedSubjectRef.get();
                            if (subject != null && subject.getObserverCount() > 0) {
                                Runnable runnable = () -> {
                                    EventContentProvider.notifyEventAdded(subject, facetId);
                                };
                                JobEngine.scheduler().post(runnable);
                            }
                        }
                    }
                    break;
                }
                case 2:
                case 4:
                case 6:
                case 7:
                    throw new UnsupportedOperationException("Teemo does not support insert for " + uri);
                case 5: {
                    SQLiteDatabase database = dbHelper.getWritableDb();
                    // Sessions accept only session_id and session_value.
                    checkForSupportedColumns(sessionColumns, eventFieldValues);
                    long rowId = database.insert("sessions", null, eventFieldValues);
                    if (secondaryDbHelper != null) {
                        SQLiteDatabase secondaryDatabase = secondaryDbHelper.getWritableDb();
                        secondaryDatabase.insert("sessions", null, eventFieldValues);
                    }
                    if (rowId > 0L) {
                        itemUri = android.content.ContentUris.withAppendedId(uri, rowId);
                    }
                    break;
                }
                default:
                    TeemoLog.w("EventContentProvider", "unknown ecp i type %d", matchId);
            }
        } catch (SQLiteFullException e) {
            TeemoLog.e("EventContentProvider", "full-" + e);
            return null;
        }
        return itemUri;
    }

    /**
     * Parses path segment 1, the # in events/#, as a long; a non-numeric value becomes
     * IllegalArgumentException.
     */
    private long getSessionIdFromUri(android.net.Uri uri) {
        try {
            return Long.parseLong((String)uri.getPathSegments().get(1));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Invalid call id in uri: " + uri, e);
        }
    }

    public int delete(android.net.Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase database = null;
        int count = 0;
        int matchId = uriMatcher.match(uri);
        switch (matchId) {
            case 1:
                database = dbHelper.getWritableDb();
                // Returns the number of deleted events; the session cleanup that follows does not
                // add to the count.
                count = database.delete("events", selection, selectionArgs);
                // drop sessions no longer referenced by any event, except the most recent one
                String doclearSessionTable = "delete FROM sessions WHERE session_id IN  (SELECT session_id FROM sessions WHERE session_id NOT IN (SELECT distinct session_id FROM events WHERE session_id NOT NULL ) ORDER BY session_id DESC limit -1 offset 1 );";
                // Example: sessions 1 to 5, with events still referring to 2 and 3. The
                // unreferenced sessions 5, 4, 1 in descending order skip the first, so 4 and 1 are
                // deleted and 5 stays; "limit -1" means no upper limit.
                database.execSQL(doclearSessionTable);
                break;
            case 2:
            case 5:
            case 6:
                throw new UnsupportedOperationException("Teemo does not support delete for " + uri);
            case 4:
                // "true" removes keys from the permanent set and persists it; otherwise the
                // limited set changes only in memory.
                boolean isPermanent = Boolean.parseBoolean(selection);
                synchronized(this) {
                    if (isPermanent) {
                        count = globalParams.remove(selectionArgs);
                        TeemoPrivateInfoHelper.INSTANCE.putPrivateInfo("global_params", globalParams.toString());
                    } else {
                        count = limitedGlobalParams.remove(selectionArgs);
                    }
                }
                break;
            case 7:
                // Null selectionArgs deletes nothing, even when selection is
                // DELETE_WHERE_ALL_CLEAR.
                if (selectionArgs == null) {
                    return 0;
                }
                synchronized(this) {
                    if (TextUtils.equals(DELETE_WHERE_ALL_CLEAR, selection)) {
                        count = TraceManager.clearAllTraceInfo();
                    } else {
                        count = TraceManager.deleteTraceInfo(selectionArgs);
                    }
                }
                break;
            default:
                TeemoLog.w("EventContentProvider", "unknown ecp d type %d", matchId);
        }
        return count;
    }

    public int update(android.net.Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        int matchId = uriMatcher.match(uri);
        switch(matchId) {
            case 1: {
                SQLiteDatabase database = dbHelper.getWritableDb();
                checkForSupportedColumns(eventColumns, values);
                // The mirror is updated first, and the returned count comes from the primary
                // database only.
                if (secondaryDbHelper != null) {
                    SQLiteDatabase secondaryDatabase = secondaryDbHelper.getWritableDb();
                    secondaryDatabase.update("events", values, selection, selectionArgs);
                }
                count = database.update("events", values, selection, selectionArgs);
                break;
            }
            case 2:
                throw new UnsupportedOperationException("Teemo does not support update for " + uri);
            case 3:
            default:
                TeemoLog.w("EventContentProvider", "unknown ecp u type %d", matchId);
                break;
            case 4:
                boolean isPermanent = Boolean.parseBoolean(selection);
                synchronized(this) {
                    // Same "true"/other flag as query; only permanent changes are copied to
                    // TeemoPrivateInfoHelper.
                    count = isPermanent ? globalParams.update(values) : limitedGlobalParams.update(values);
                    if (isPermanent) {
                        TeemoPrivateInfoHelper.INSTANCE.putPrivateInfo("global_params", globalParams.toString());
                    }
                    break;
                }
            case 5: {
                SQLiteDatabase database = dbHelper.getWritableDb();
                checkForSupportedColumns(sessionColumns, values);
                if (secondaryDbHelper != null) {
                    SQLiteDatabase secondaryDatabase = secondaryDbHelper.getWritableDb();
                    secondaryDatabase.update("sessions", values, selection, selectionArgs);
                }
                count = database.update("sessions", values, selection, selectionArgs);
                break;
            }
            case 6:
                // Always reports 1; later inserts embed the updated geolocation JSON.
                geoLocationInfo.update(values);
                count = 1;
                break;
            case 7:
                // Values are decoded into a TraceInfo and its fields passed to TraceManager;
                // reports 1 regardless of the outcome.
                TraceInfo info = TraceInfo.getFromContentValues(values);
                TraceManager.updateTraceInfo(info.modelId, info.from, info.info, info.isUpdate, info.infoUpdateType);
                count = 1;
        }
        return count;
    }

    /**
     * Public and overridable, so a subclass can supply another DbHelper; called once in onCreate.
     */
    public DbHelper createDbHelper(android.content.Context context) {
        return DbHelper.getInstance(context);
    }

    public String getType(android.net.Uri uri) {
        int matchId = this.uriMatcher.match(uri);
        switch(matchId) {
            case 1:
                return "vnd.android.cursor.dir/events";
            case 2:
                return "vnd.android.cursor.item/events";
            case 3:
            default:
                throw new IllegalArgumentException("Invalid URI: " + uri);
            case 4:
                return "vnd.android.cursor.item/appglobalparam";
            case 5:
                return "vnd.android.cursor.item/sessions";
            case 6:
                return "vnd.android.cursor.item/geolocationinfo";
            case 7:
                return "vnd.android.cursor.item/mttraceinfo";
        }
    }

    /**
     * Takes the highest session_id, which insert also treats as the current session.
     */
    private static long querySessionId(SQLiteDatabase sqLiteDatabase) {
        return DatabaseUtils.longForQuery(sqLiteDatabase, "select session_id from sessions order by session_id desc limit 1", null);
    }

    public static volatile EventContentProvider gInstance;

    /**
     * Null before onCreate or without a helper; otherwise the newest session id as a decimal
     * string.
     */
    public static String getCurrentSessionID() {
        EventContentProvider provider = gInstance;
        if (provider == null) {
            return null;
        } else {
            DbHelper dbHelper = provider.dbHelper;
            if (dbHelper != null) {
                long sessionId = querySessionId(dbHelper.getWritableDb());
                return "" + sessionId;
            } else {
                return null;
            }
        }
    }

    /**
     * mayAppear true edits and persists the permanent set, false only the limited one. Returns the
     * AppGlobalParams update result, or -1 when no provider exists yet.
     */
    public static int updateGlobalParams(ContentValues values, boolean mayAppear) {
        EventContentProvider provider = gInstance;
        if (provider == null) {
            return -1;
        } else {
            int count;
            if (mayAppear) {
                synchronized(provider) {
                    count = provider.globalParams.update(values);
                    TeemoPrivateInfoHelper.INSTANCE.putPrivateInfo("global_params", provider.globalParams.toString());
                    return count;
                }
            } else {
                synchronized(provider) {
                    count = provider.limitedGlobalParams.update(values);
                    return count;
                }
            }
        }
    }

    /**
     * Null or empty keys return 0 without locking; otherwise removes from the set chosen by
     * mayAppear, as updateGlobalParams does.
     */
    public static int deleteGlobalParams(String[] keys, boolean mayAppear) {
        EventContentProvider provider = gInstance;
        if (provider == null) {
            return -1;
        } else if (keys != null && keys.length != 0) {
            int count;
            if (mayAppear) {
                synchronized(provider) {
                    count = provider.globalParams.remove(keys);
                    TeemoPrivateInfoHelper.INSTANCE.putPrivateInfo("global_params", provider.globalParams.toString());
                    return count;
                }
            } else {
                synchronized(provider) {
                    count = provider.limitedGlobalParams.remove(keys);
                    return count;
                }
            }
        } else {
            return 0;
        }
    }

    /**
     * Returns a new map copied under the provider lock, so later changes to the parameters do not
     * show in it.
     */
    public static java.util.Map<String, String> getGlobalParamsMap(boolean permanent) {
        EventContentProvider provider = gInstance;
        if (provider == null) {
            return new HashMap(0);
        } else {
            HashMap<String, String> result = new HashMap(8);
            synchronized(provider) {
                AppGlobalParams source;
                if (permanent) {
                    source = provider.globalParams;
                } else {
                    source = provider.limitedGlobalParams;
                }

                Map<String, String> params = source.toMap();
                result.putAll(params);
            }
            return result;
        }
    }

    /**
     * Throws on the first key outside the whitelist; for example a "foo" key in event values
     * throws before anything is written.
     */
    public static void checkForSupportedColumns(java.util.Set<String> projectionMap, ContentValues values) {
        for(String column : values.keySet()) {
            if (!projectionMap.contains(column)) {
                throw new IllegalArgumentException("Column '" + column + "'. is invalid.");
            }
        }
    }

    /**
     * Device info is always read under the provider lock. When TeemoLog.getLevel() is below 4 the
     * read is also timed and the elapsed milliseconds logged at debug level.
     */
    private String getDeviceInfo() {
        if (TeemoLog.getLevel() >= 4) {
            synchronized(this) {
                String deviceInfo = TeemoPrivateInfoHelper.INSTANCE.getDeviceInfo();
                return deviceInfo;
            }
        } else {
            long startTime = System.currentTimeMillis();
            String deviceInfo;
            synchronized(this) {
                deviceInfo = TeemoPrivateInfoHelper.INSTANCE.getDeviceInfo();
            }

            long timeElapsed = System.currentTimeMillis() - startTime;
            TeemoLog.d("EventContentProvider", "TimeElapsed(%s):%sms", "getEventDeviceInfo", timeElapsed);
            return deviceInfo;
        }
    }

    /**
     * Held weakly, so once the subject is otherwise unreachable it can be collected and inserts
     * then skip the notification.
     */
    private static volatile WeakReference<ObserverSubject<EventAddedObserver>> eventAddedSubjectRef;

    private static void setEventAddedSubject(ObserverSubject subject) {
        eventAddedSubjectRef = new WeakReference(subject);
    }

    private static void notifyEventAdded(ObserverSubject subject, int facetId) {
        EventAddedObserver Observer = (EventAddedObserver) subject.getObserverDelegate();
        Observer.onEventAdded(facetId);
    }

    /**
     * With the custom path enabled, an existing mirror helper is kept and a missing one is created
     * through DbHelperFactory. With the path disabled, the mirror is dropped and later writes go
     * only to dbHelper.
     */
    public void resetTestDBHelper() {
        if (TeemoContext.isEnableCustomDataBasePath()) {
            if (secondaryDbHelper != null) {
                return;
            }
            secondaryDbHelper = DbHelperFactory.create(getContext());
        } else {
            secondaryDbHelper = null;
        }
    }
}
