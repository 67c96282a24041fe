package com.renvozo.library.analytics.sdk.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.renvozo.library.analytics.base.entry.EventInfo;
import com.renvozo.library.analytics.sdk.content.TeemoContext;
import com.renvozo.library.analytics.sdk.utils.TeemoLog;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Writes events and sessions into the SDK's provider (EventContentProvider). In the provider's
 * own process it is called directly, elsewhere through the content resolver.
 */
public final class EventStoreManager {

    private static final String TAG = "EventStoreManager";

    private static final AtomicLong lastEventLogId = new AtomicLong(0L);

    private EventStoreManager() {
    }

    static Uri uri(Context context, String path) {
        return Uri.parse("content://" + context.getPackageName() + EventContentProvider.AUTHORITY_SUFFIX + "/" + path);
    }

    private static Uri insertRow(Context context, Uri uri, ContentValues values) {
        EventContentProvider provider = EventContentProvider.gInstance;
        if (provider != null) {
            return provider.insert(uri, values);
        }
        return context.getContentResolver().insert(uri, values);
    }

    public static long insert(Context context, EventInfo info) {
        return insert(context, info, false, 0);
    }

    public static long insert(Context context, EventInfo info, boolean persistent) {
        return insert(context, info, persistent, 0);
    }

    /**
     * Stores the event; addedType is passed to the event-added observers. Returns the row id, or
     * -1 when it was not stored.
     */
    public static long insert(Context context, EventInfo info, boolean persistent, int addedType) {
        if (context == null || info == null) {
            return -1L;
        }
        ContentValues values = info.toContentValues(persistent, 0);
        values.put(EventContentProvider.EVENT_ADDED_TYPE, addedType);
        try {
            Uri row = insertRow(context, uri(context, EventContentProvider.PATH_EVENTS), values);
            return row == null ? -1L : ContentUris.parseId(row);
        } catch (Exception e) {
            TeemoLog.e(TAG, "insert event failed: " + e);
            return -1L;
        }
    }

    /**
     * Opens a session row holding the session's id; returns its row id, or -1.
     */
    public static long insert(Context context, String sessionValue) {
        ContentValues values = new ContentValues();
        values.put("session_value", sessionValue);
        try {
            Uri row = insertRow(context, uri(context, EventContentProvider.PATH_SESSIONS), values);
            return row == null ? -1L : ContentUris.parseId(row);
        } catch (Exception e) {
            TeemoLog.e(TAG, "insert session failed: " + e);
            return -1L;
        }
    }

    /**
     * Sets the session value of a session row; returns the rows changed.
     */
    public static long update(Context context, long row, String sessionValue) {
        ContentValues values = new ContentValues();
        values.put("session_value", sessionValue);
        String[] args = {String.valueOf(row)};
        Uri uri = uri(context, EventContentProvider.PATH_SESSIONS);
        try {
            EventContentProvider provider = EventContentProvider.gInstance;
            if (provider != null) {
                return provider.update(uri, values, "session_id=?", args);
            }
            return context.getContentResolver().update(uri, values, "session_id=?", args);
        } catch (Exception e) {
            TeemoLog.e(TAG, "update session failed: " + e);
            return 0;
        }
    }

    /**
     * An id for a new event row: the current time in ms, raised as needed so it always grows.
     */
    public static long generateEventLogId() {
        while (true) {
            long last = lastEventLogId.get();
            long next = Math.max(System.currentTimeMillis(), last + 1);
            if (lastEventLogId.compareAndSet(last, next)) {
                return next;
            }
        }
    }

    /**
     * The app's global event parameters (permanent or the limited set).
     */
    public static Map<String, String> getAppGlobalParams(TeemoContext teemoContext, Context context, boolean permanent) {
        return EventContentProvider.getGlobalParamsMap(permanent);
    }
}
