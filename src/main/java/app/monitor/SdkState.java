/*
 * Process-wide state shared through static volatile fields: the GDPR flag, the current network
 * type, the gid and the latest A/B test info, along with the listeners that keep them current.
 * initGdpr computes the GDPR flag once. GidReceiver updates gid and abTestInfo from local
 * broadcasts. NetworkChangeCallback and NetworkReceiver rewrite networkType on each connectivity
 * change.
 */
package app.monitor;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.renvozo.library.gdprsdk.GDPRManager;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import com.renvozo.puff.uploader.library.utils.NetworkUtils;
import util.TaskExecutor;

public final class SdkState {
    /**
     * Null until initGdpr finishes; the shown code writes it only there, always with true or
     * false.
     */
    public static volatile Boolean inGdpr;
    public static volatile String simOperator;
    public static volatile String countryCode;
    public static volatile JSONObject abTestInfo;
    public static volatile String deviceToken;
    public static volatile String serial;
    public static volatile boolean initialized;
    public static volatile String channel;
    public static volatile String networkType;
    public static volatile String gid;
    /**
     * Hold the registered listeners so NetworkMonitorTask creates a new one only while its field
     * is null.
     */
    public static volatile NetworkChangeCallback networkCallback;
    public static volatile NetworkReceiver networkReceiver;
    public static volatile String info;
    public static volatile String deviceModel;
    public static volatile String resolution;
    public static volatile String carrier;
    public static volatile String language;
    public static volatile String timezone;

    /**
     * Double-checked locking on the class: the volatile read lets later calls return without
     * locking, and the second check inside the lock keeps two threads from both computing the
     * flag.
     */
    public static void initGdpr(Application application) {
        if (SdkState.inGdpr == null) {
            synchronized (SdkState.class) {
                if (SdkState.inGdpr == null) {
                    // SIM operator is read only when the SIM card is ready
                    String operator = null;
                    try {
                        TelephonyManager telephonyManager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
                        if (telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                            operator = telephonyManager.getSimOperator();
                        }
                    } catch (Exception e) {
                        // Any exception is printed and leaves operator null, so the locale
                        // fallback below decides the result.
                        e.printStackTrace();
                    }
                    GDPRManager.GDPR_STATE state;
                    if (operator != null && operator.length() >= 3) {
                        // the first three digits are the mobile country code
                        int mcc;
                        try {
                            // For operator "26201" this parses 262; a non-numeric prefix falls
                            // back to mcc 0.
                            mcc = Integer.parseInt(operator.substring(0, 3));
                        } catch (Exception e) {
                            e.printStackTrace();
                            mcc = 0;
                        }
                        // 0, from a failed parse or a "000" prefix, is treated like having no SIM
                        // and yields UNAVAILABLE.
                        if (mcc < 1) {
                            state = GDPRManager.GDPR_STATE.UNAVAILABLE;
                        } else if (GDPRManager.gdprMobileCountryCodes.contains(mcc)) {
                            state = GDPRManager.GDPR_STATE.IN_GDPR;
                        } else {
                            state = GDPRManager.GDPR_STATE.NOT_IN_GDPR;
                        }
                    } else {
                        state = GDPRManager.GDPR_STATE.UNAVAILABLE;
                    }
                    boolean inArea;
                    if (state == GDPRManager.GDPR_STATE.UNAVAILABLE) {
                        // fall back to the country of the default locale
                        Locale locale = LocaleList.getDefault().get(0);
                        inArea = GDPRManager.gdprCountryCodes.contains(locale.getCountry());
                    } else {
                        inArea = state == GDPRManager.GDPR_STATE.IN_GDPR;
                    }
                    // Written last and inside the lock, so readers outside it see either null or
                    // the finished result.
                    SdkState.inGdpr = inArea;
                }
            }
        }
    }

    public SdkState() {
        // Static holder only; every attempt to instantiate it throws.
        throw new UnsupportedOperationException("Not supported!");
    }


    /**
     * Handles the three actions NetworkMonitorTask registers it for; any other action reaches
     * default and is ignored.
     */
    public static final class GidReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "T_GID_INFO_CHANGED_EVENT":
                case "com.renvozo.library.analytics.gid.GID_INFO_CHANGED": {
                    // Both gid actions read a JSON object from the same extra key; its mId
                    // replaces gid only when non-empty, and unreadable JSON keeps the old gid.
                    String data = intent.getStringExtra("T_GID_INFO_CHANGED_EVENT");
                    if (TextUtils.isEmpty(data)) {
                        return;
                    }
                    try {
                        JSONObject object = new JSONObject(data);
                        // A null fallback makes a missing mId come back as null, so
                        // TextUtils.isEmpty filters missing and empty values alike.
                        String mid = object.optString("mId", null);
                        if (!TextUtils.isEmpty(mid)) {
                            gid = mid;
                        }
                    } catch (Exception e) {
                    }
                    break;
                }
                case "com.renvozo.library.abtesting.ACTION_ABTESTING_INFO": {
                    final String stringExtra = intent.getStringExtra("data");
                    // An empty payload resets abTestInfo to an empty object at once, on the
                    // receiver thread.
                    if (TextUtils.isEmpty(stringExtra)) {
                        try {
                            abTestInfo = new JSONObject();
                        } catch (Exception ignored) {
                        }
                        return;
                    }
                    // Parsing runs on the executor, so abTestInfo changes some time after
                    // onReceive returns, and only if the whole payload parses.
                    TaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            String s = stringExtra;
                            try {
                                JSONObject json = new JSONObject(s);
                                JSONArray array2 = new JSONArray();
                                JSONArray array = json.optJSONArray("ab_codes");

                                for (int i = 0; array != null && i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    // Entries with status 5, or with no status and so the default
                                    // 5, are dropped: statuses [1, 5, 2] keep [1, 2]. A non-object
                                    // entry throws, and abTestInfo keeps its previous value.
                                    if (object.optInt("status", 5) != 5) {
                                        array2.put(object);
                                    }
                                }
                                // Replaces ab_codes with the filtered array; if ab_codes was
                                // missing, the stored JSON gets an empty array.
                                json.put("ab_codes", array2);

                                abTestInfo = json;
                            } catch (Exception ignored) {
                            }

                        }
                    });
                    break;
                }
                default:
                    break;
            }
        }

    }

    /**
     * Registered from API 28 on; all three callbacks re-read the type from the stored context
     * rather than from the Network argument.
     */
    public static final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
        public final Context context;

        public NetworkChangeCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onAvailable(final Network network) {
            super.onAvailable(network);
            if (context != null) {
                networkType = NetworkUtils.getNetworkType(context);
            }
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
            if (context != null) {
                networkType = NetworkUtils.getNetworkType(context);
            }
        }

        @Override
        public void onLost(final Network network) {
            super.onLost(network);
            if (context != null) {
                networkType = NetworkUtils.getNetworkType(context);
            }
        }
    }

    public static final class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Receives each connectivity broadcast below API 28 and re-reads the type from the
            // application context.
            networkType = NetworkUtils.getNetworkType(context.getApplicationContext());
        }
    }
}
