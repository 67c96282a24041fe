package com.renvozo.library.analytics.base.utils;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.renvozo.library.analytics.base.content.BaseTConfig;
import com.renvozo.library.analytics.base.content.PrivacyControl;
import com.renvozo.library.analytics.base.logging.BaseLog;
import com.renvozo.library.analytics.base.storage.Persistence;
import com.renvozo.library.analytics.base.storage.StorageManager;

import oaid.OaIdCache;

/**
 * The device's advertising ids: the Google advertising id (ADID) through Play services, and the
 * OAID set, which only a device's MSA service provides; without one it stays as stored (empty).
 * Ids are read only when the app's privacy controls allow hardware ids.
 */
public final class OaIdManagerUtils {

    private static final String TAG = "OaIdManagerUtils";

    private static volatile String adid;

    /**
     * Told the ids once they were read.
     */
    public interface IOaIdAsyncCallback {
        void completed(boolean success, String oaid, String aaid);
    }

    private OaIdManagerUtils() {
    }

    private static boolean allowed(BaseTConfig config) {
        return config != null && config.isPrivacyControlOn(PrivacyControl.C_HARDWARE_ACCESSORIES);
    }

    /**
     * The advertising id, read once per process (blocking; call it off the main thread). "" when
     * not allowed, limited by the user, or Play services are missing.
     */
    public static String updateADID(BaseTConfig config) {
        if (adid != null) {
            return adid;
        }
        return reGetADIDSync(config);
    }

    public static String reGetADIDSync(BaseTConfig config) {
        if (!allowed(config)) {
            return "";
        }
        String id = "";
        try {
            Context context = config.getContext();
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (info != null && !info.isLimitAdTrackingEnabled() && info.getId() != null) {
                id = info.getId();
            }
        } catch (Throwable e) {
            BaseLog.w(TAG, "adid not available: " + e);
        }
        adid = id;
        return id;
    }

    public static void resetADID(BaseTConfig config) {
        adid = null;
    }

    /**
     * The stored OAID, also kept in OaIdCache; "" when the device never provided one.
     */
    public static String initAndGetOaidSync(BaseTConfig config) {
        if (!allowed(config)) {
            return "";
        }
        StorageManager storage = config.getStorageManager();
        if (storage == null || !storage.isInitialized()) {
            return OaIdCache.oaId;
        }
        String oaid = storage.get(Persistence.DEVICE_ID_OAID);
        String aaid = storage.get(Persistence.DEVICE_ID_AAID);
        String vaid = storage.get(Persistence.DEVICE_ID_VAID);
        OaIdCache.oaId = oaid == null ? "" : oaid;
        OaIdCache.aaId = aaid == null ? "" : aaid;
        OaIdCache.vaId = vaid == null ? "" : vaid;
        return OaIdCache.oaId;
    }

    /**
     * Forgets the cached OAID so that the next read takes the stored value again.
     */
    public static void resetOaid(BaseTConfig config) {
        OaIdCache.oaId = "";
        OaIdCache.aaId = "";
        OaIdCache.vaId = "";
    }
}
