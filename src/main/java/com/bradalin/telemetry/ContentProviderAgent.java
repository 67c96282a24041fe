/*
 * Implements DeviceIdAgent by reading from the bridge content provider: each query method builds a
 * bridge URI for a numeric key, reads the first column of the first row, and closes the cursor in
 * finally. A missing provider, a null or empty cursor, or any exception is logged and turns into
 * the default value, so callers cannot tell a failure from a stored zero, false or empty string.
 */
package com.bradalin.telemetry;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.renvozo.library.analytics.base.content.Switcher;
import com.renvozo.library.analytics.base.utils.IoUtil;
import com.renvozo.library.analytics.sdk.utils.TeemoLog;

/**
 * Teemo agent proxy that reads values through the internal bridge content provider.
 */
public final class ContentProviderAgent implements DeviceIdAgent {

    private static final String TAG = "SubFClient";

    public final Context context;

    public ContentProviderAgent(Context context) {
        this.context = context;
    }

    @Override
    public String getDeviceId() {
        throw null;
    }

    @Override
    public int getGidStatus() {
        int result = 0;
        Cursor cursor = null;
        try {
            // Key 403 with no projection, so the provider decides which column comes first.
            Uri uri = BridgeUri.buildUri(context, 403);
            cursor = context.getContentResolver().query(
                    uri,
                    null,
                    null,
                    null,
                    null);
            // getCount guards moveToFirst, so an empty result keeps the default instead of reading
            // a missing row.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getInt(0);
            }
        } catch (Exception e) {
            TeemoLog.e(TAG, e.toString());
        } finally {
            IoUtil.close(cursor);
        }
        return result;
    }

    @Override
    public String getAnonymousId() {
        throw null;
    }

    @Override
    public boolean isSwitchOn(Switcher switcher) {
        boolean on = false;
        Cursor cursor = null;
        try {
            // Key 401 with the switcher's name as the only projection entry, so the provider
            // answers per switch; any nonzero int counts as on.
            Uri uri = BridgeUri.buildUri(context, 401);
            cursor = context.getContentResolver().query(
                    uri,
                    new String[]{switcher.getName()},
                    null,
                    null,
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                on = cursor.getInt(0) != 0;
            }
        } catch (Exception e) {
            TeemoLog.e(TAG, e.toString());
        } finally {
            IoUtil.close(cursor);
        }
        return on;
    }

    /**
     * Unlike the overridden reads, takes any bridge key; the empty-string default is returned on
     * each failure path.
     */
    public String queryString(int key) {
        String result = "";
        Cursor cursor = null;
        try {
            Uri uri = BridgeUri.buildUri(context, key);
            cursor = context.getContentResolver().query(
                    uri,
                    null,
                    null,
                    null,
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(0);
            }
        } catch (Exception e) {
            TeemoLog.e(TAG, e.toString());
        } finally {
            IoUtil.close(cursor);
        }
        return result;
    }

    @Override
    public void applySwitches(boolean log, Switcher... switches) {
    }

    @Override
    public void setSwitches(boolean switchOn, Switcher... switches) {
    }
}
