package com.renvozo.library.analytics.sdk.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.ArrayMap;

import com.renvozo.library.analytics.base.content.Switcher;
import com.renvozo.library.analytics.base.content.TeemoConfig;
import com.renvozo.library.analytics.base.utils.AppUtil;
import com.renvozo.library.analytics.sdk.contract.CloudControlCenter;

/**
 * The analytics SDK's setup in this process, once Teemo's setup has built it; instance() is null
 * before then.
 */
public class TeemoContext extends TeemoConfig {

    private static final String PREFS = "teemo_context";

    private static final String KEY_CUSTOM_DB_PATH = "custom_db_path";

    private static volatile TeemoContext sInstance;

    /**
     * elapsedRealtime of preInit, 0 until it runs.
     */
    public static volatile long sPreInitRealtime = 0L;

    private static volatile long sProcessInitRealtime = 0L;

    private static volatile Boolean sCustomDataBasePath;

    private volatile CloudControlCenter cloudControlCenter = CloudControlCenter.DEFAULT;

    public TeemoContext(Context context, String appKey, String rsaKey, short encryptVersion,
                        boolean testEnvironment, boolean gdprEnabled, boolean baseMode,
                        boolean mainProcess, boolean[] privacyControls,
                        ArrayMap<Switcher, Boolean> switcherDefaults) {
        super(context, appKey, rsaKey, encryptVersion, testEnvironment, gdprEnabled, baseMode,
                mainProcess, privacyControls, switcherDefaults);
        if (sCustomDataBasePath == null) {
            sCustomDataBasePath = prefs(getContext()).getBoolean(KEY_CUSTOM_DB_PATH, false);
        }
    }

    public static TeemoContext instance() {
        return sInstance;
    }

    /**
     * Publishes the process's context; the first one stays.
     */
    public static synchronized void install(TeemoContext context) {
        if (sInstance == null) {
            sInstance = context;
            sProcessInitRealtime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Marks the moment the SDK was first touched in this process, before its setup.
     */
    public static void preInit() {
        if (sPreInitRealtime == 0L) {
            sPreInitRealtime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * elapsedRealtime when this process's context was installed, 0 before.
     */
    public static long getProcessInitElapsedRealtime() {
        return sProcessInitRealtime;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Whether events are also written to the app's own database path; kept across starts.
     */
    public static void enableCustomDataBasePath(Context context, boolean enable) {
        sCustomDataBasePath = enable;
        prefs(context.getApplicationContext()).edit().putBoolean(KEY_CUSTOM_DB_PATH, enable).apply();
    }

    public static boolean isEnableCustomDataBasePath() {
        Boolean enabled = sCustomDataBasePath;
        return enabled != null && enabled;
    }

    public CloudControlCenter getCloudControlCenter() {
        return cloudControlCenter;
    }

    public void setCloudControlCenter(CloudControlCenter center) {
        cloudControlCenter = center == null ? CloudControlCenter.DEFAULT : center;
    }

    /**
     * After the user granted permissions: values read while they were missing (the locale) are
     * read again.
     */
    public void resetPermissionRelated() {
        AppUtil.getLanguageAndCountry(true);
    }
}
