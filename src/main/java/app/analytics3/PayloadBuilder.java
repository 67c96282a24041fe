package app.analytics3;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.monitor.SdkState;
import app.monitor.UploadConfig;

import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import util.DeviceInfo;
import com.renvozo.puff.uploader.library.utils.NetworkUtils;
import util.PermissionUtils;

public final class PayloadBuilder {

    public static String buildPayload(UploadConfig config, String logType) {

        JSONObject payload = new JSONObject();

        Application context = config.application;

        if (SdkState.inGdpr == null || SdkState.deviceModel == null || SdkState.resolution == null || SdkState.carrier == null || SdkState.language == null || SdkState.timezone == null) {

            if (SdkState.inGdpr == null) {
                SdkState.initGdpr(context);
            }

            synchronized (SdkState.class) {

                if (SdkState.inGdpr == null || !SdkState.inGdpr) {

                    if (SdkState.deviceModel == null) {
                        SdkState.deviceModel = Build.MODEL;
                    }

                    if (SdkState.resolution == null) {
                        SdkState.resolution = DeviceInfo.getResolution(context);
                    }

                    if (SdkState.carrier == null) {
                        String carrier = "";
                        try {
                            if (PermissionUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                                if (telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                                    String networkOperatorName = telephonyManager.getNetworkOperatorName();
                                    if (networkOperatorName != null) {
                                        carrier = networkOperatorName;
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                        SdkState.carrier = carrier;
                    }

                    if (SdkState.language == null) {
                        String language = Locale.getDefault().getLanguage();
                        String country = Locale.getDefault().getCountry();
                        SdkState.language = TextUtils.isEmpty(language) ? null
                                : language + "_" + (TextUtils.isEmpty(country) ? "UNKNOWN" : country);
                    }

                    if (SdkState.timezone == null) {
                        TimeZone zone = TimeZone.getDefault();
                        String timezone;
                        if (zone != null) {
                            int offsetHours = (int) TimeUnit.HOURS.convert(zone.getRawOffset(), TimeUnit.MILLISECONDS);
                            char sign;
                            if (offsetHours < 0) {
                                offsetHours = -offsetHours;
                                sign = '-';
                            } else {
                                sign = '+';
                            }
                            timezone = "GMT" + sign + offsetHours;
                        } else {
                            timezone = null;
                        }
                        SdkState.timezone = timezone;
                    }

                    if (SdkState.networkType == null) {
                        SdkState.networkType = NetworkUtils.getNetworkType(context);
                    }
                }
            }
        }

        try {

            payload.put("logType", logType);

            payload.put("appKey", config.appKey);

            payload.put("appVersion", config.appVersion);

            payload.put("sdkType", "android");

            payload.put("sdkVersion", "3.3.5");

            payload.put("deviceModel", SdkState.deviceModel);

            payload.put("resolution", SdkState.resolution);

            payload.put("carrier", SdkState.carrier);

            payload.put("network", SdkState.networkType);

            payload.put("osVersion", Build.VERSION.RELEASE);

            payload.put("osVersionCode", Build.VERSION.SDK_INT);

            payload.put("language", SdkState.language);

            String country = null;
            payload.put("country", country);

            String city = null;
            payload.put("city", city);

            payload.put("timezone", SdkState.timezone);

            String longitude = null;
            if (!TextUtils.isEmpty(longitude)) {
                payload.put("longitude", longitude);
            }

            String latitude = null;
            if (!TextUtils.isEmpty(latitude)) {
                payload.put("latitude", latitude);
            }

            String gaid = null;
            if (!TextUtils.isEmpty(gaid)) {
                payload.put("advertisingId", gaid);
            }

            payload.put("channel", config.channel);

            payload.put("osType", "android");

            String authId = config.uid;
            if (authId == null) {
                authId = null;
            }
            payload.put("uid", authId);

            String gidValue = config.gid;
            if (gidValue == null) {
                gidValue = SdkState.gid;
            }
            payload.put("gid", gidValue);

            String token = null;
            payload.put("token", token);

            String packageName;
            Context packageContext = config.application;
            if (packageContext != null) {
                packageName = packageContext.getPackageName();
            } else {
                packageName = "application_null";
            }
            payload.put("packageName", packageName);

            String lastUploadTime = null;
            payload.put("lastUploadTime", lastUploadTime);

            payload.put("abInfo", SdkState.abTestInfo);

        } catch (Throwable ignored) {
        }

        return payload.toString();
    }
}
