package com.renvozo.library.analytics.base.db;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device info attached to stored events: the device model, brand and OS version, and the
 * gid ("gid", "gid_status") once known. resetInitInfo drops it so it is built anew (after the
 * user granted permissions).
 */
public final class EventDeviceInfoHelper {

    private static JSONObject deviceInfo;

    private static String gid = "";

    private static int gidStatus = 0;

    private EventDeviceInfoHelper() {
    }

    private static JSONObject info() {
        if (deviceInfo == null) {
            deviceInfo = new JSONObject();
            try {
                deviceInfo.put("device_model", Build.MODEL);
                deviceInfo.put("device_brand", Build.BRAND);
                deviceInfo.put("os_version", Build.VERSION.RELEASE);
                deviceInfo.put("gid", gid);
                deviceInfo.put("gid_status", gidStatus);
            } catch (JSONException ignored) {
            }
        }
        return deviceInfo;
    }

    public static synchronized void setCacheGTagToJson(String id, int status) {
        gid = id == null ? "" : id;
        gidStatus = status;
        try {
            info().put("gid", gid);
            info().put("gid_status", gidStatus);
        } catch (JSONException ignored) {
        }
    }

    /**
     * A copy the caller may change.
     */
    public static synchronized JSONObject getCopyJSONObject() {
        try {
            return new JSONObject(info().toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static synchronized void resetInitInfo() {
        deviceInfo = null;
    }
}
