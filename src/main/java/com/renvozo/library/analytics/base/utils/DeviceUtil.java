package com.renvozo.library.analytics.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.renvozo.library.analytics.base.content.BaseTConfig;
import com.renvozo.library.analytics.base.content.PrivacyControl;
import com.renvozo.library.analytics.base.storage.Persistence;
import com.renvozo.library.analytics.base.storage.StorageManager;

import java.util.UUID;

/**
 * Device facts the SDK reports. Each reader that takes a config returns the default (or "") when
 * the app's privacy controls don't allow reading it.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    private static boolean allowed(BaseTConfig config, PrivacyControl control) {
        return config == null || config.isPrivacyControlOn(control);
    }

    public static final class IdentifyUtil {

        private IdentifyUtil() {
        }

        public static String getAndroidId(Context context, String defaultValue) {
            return getAndroidId(context, defaultValue, null);
        }

        public static String getAndroidId(Context context, String defaultValue, BaseTConfig config) {
            if (context == null || !allowed(config, PrivacyControl.C_ANDROID_ID)) {
                return defaultValue;
            }
            try {
                String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                return TextUtils.isEmpty(id) ? defaultValue : id;
            } catch (Exception e) {
                return defaultValue;
            }
        }

        public static String getGUUID(Context context, String defaultValue, BaseTConfig config) {
            return getGUUID(context, defaultValue, false, config);
        }

        /**
         * The SDK's own install id, kept in its storage; create makes one when there is none.
         */
        public static String getGUUID(Context context, String defaultValue, boolean create, BaseTConfig config) {
            StorageManager storage = config == null ? null : config.getStorageManager();
            if (storage == null || !storage.isInitialized()) {
                return defaultValue;
            }
            String id = storage.get(Persistence.D_G_UUID);
            if (TextUtils.isEmpty(id) && create) {
                id = UUID.randomUUID().toString();
                storage.put(Persistence.D_G_UUID, id);
            }
            return TextUtils.isEmpty(id) ? defaultValue : id;
        }
    }

    public static final class HardwareUtil {

        private HardwareUtil() {
        }

        public static String getDeviceModel(BaseTConfig config) {
            return Build.MODEL;
        }

        public static String getDeviceBrand(BaseTConfig config) {
            return allowed(config, PrivacyControl.C_HARDWARE_ACCESSORIES) ? Build.BRAND : "";
        }

        public static String getOSVersion(BaseTConfig config) {
            return Build.VERSION.RELEASE;
        }
    }

    public static final class NetworkUtil {

        private static volatile boolean checkActiveNetwork = true;

        private NetworkUtil() {
        }

        public static void setCheckActiveNetwork(boolean check) {
            checkActiveNetwork = check;
        }

        public static String getCarrier(Context context, String defaultValue, BaseTConfig config) {
            if (context == null || !allowed(config, PrivacyControl.C_HARDWARE_ACCESSORIES)) {
                return defaultValue;
            }
            try {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String name = manager == null ? null : manager.getNetworkOperatorName();
                return TextUtils.isEmpty(name) ? defaultValue : name;
            } catch (Exception e) {
                return defaultValue;
            }
        }

        /**
         * "wifi", "cellular", "ethernet", "other", or the default when offline or not readable.
         */
        public static String getNetworkType(Context context, String defaultValue, BaseTConfig config) {
            if (context == null || !checkActiveNetwork || !allowed(config, PrivacyControl.C_HARDWARE_ACCESSORIES)) {
                return defaultValue;
            }
            try {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkCapabilities caps = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
                if (caps == null) {
                    return defaultValue;
                }
                if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return "wifi";
                }
                if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return "cellular";
                }
                if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    return "ethernet";
                }
                return "other";
            } catch (Exception e) {
                return defaultValue;
            }
        }
    }

    public static final class CpuUtil {

        private CpuUtil() {
        }

        public static String getProcessor(Context context, BaseTConfig config) {
            return allowed(config, PrivacyControl.C_HARDWARE_ACCESSORIES) ? Build.HARDWARE : "";
        }

        public static String getAbis(BaseTConfig config) {
            return TextUtils.join(",", Build.SUPPORTED_ABIS);
        }
    }
}
