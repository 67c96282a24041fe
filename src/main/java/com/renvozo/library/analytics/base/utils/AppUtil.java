/*
 * Static helpers that report facts about the app and device: the process name and whether it is
 * the main process, process bitness, locale, time zone, the signing certificate digest, version
 * info, a variant id resource and a vendor ROM version. Most results are cached in static fields,
 * some only when non-empty, and two lookups give up after a fixed number of tries. Several getters
 * take a TeemoConfig and return a placeholder unless the matching privacy control is on. Package
 * data goes through getPackageInfo2, which fills Holder as a side effect, and the version getters
 * then read Holder.
 */
package com.renvozo.library.analytics.base.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;

import com.lormeren.video.R;
import com.renvozo.library.analytics.base.content.PrivacyControl;
import com.renvozo.library.analytics.base.content.TeemoConfig;
import com.renvozo.library.analytics.base.logging.BaseLog;
import com.bradalin.nativebridge.Tu;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 应用信息工具类
 *
 */
public final class AppUtil {
    /**
     * Set only by getLanguageAndCountry and reused when refresh is false.
     */
    private static Locale cachedLocale;
    /**
     * Set on the first lookup that yields a value; once it is non-null, every later call returns
     * it.
     */
    private static String cachedProcessName;

    private static String cachedVendorVersion = "";
    /**
     * Allows three lookups: getVendorSystemVersion post-decrements it from 2 and gives up once the
     * value read is below zero.
     */
    private static int vendorVersionRetries = 2;

    private static String cachedVariantId = "";
    /**
     * Follows the same scheme as vendorVersionRetries: the values 2, 1 and 0 each allow one try,
     * so there are at most three resource reads.
     */
    private static int variantRetries = 2;
    /**
     * Zero means not yet known; after a successful probe it holds 64 or 32.
     */
    private static int envDigits;

    /**
     * Takes the first package registered for the Binder calling uid and compares it with this
     * app's main process name; it returns false when the uid maps to no package. Outside a Binder
     * call getCallingUid returns this process's own uid.
     */
    public static boolean checkCallingClientIsSelf(Context context) {
        int uid = Binder.getCallingUid();
        PackageManager pm = context.getPackageManager();
        String[] packages = pm.getPackagesForUid(uid);
        if (packages == null || packages.length <= 0) {
            return false;
        }
        String packageName = packages[0];
        String mainName = getMainProcessName(context);
        return packageName.equals(mainName);
    }

    @SuppressLint({"DiscouragedPrivateApi", "PrivateApi"})
    public static String getCurrentProcessName(Context context, boolean useCache) {
        if (cachedProcessName != null) {
            return cachedProcessName;
        }
        // API 28 and later expose the name directly. Older releases try
        // ActivityThread.currentProcessName, then the instance getProcessName, then /proc cmdline,
        // and each failure falls through to the next step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cachedProcessName = Application.getProcessName();
            return cachedProcessName;
        }
        try {
            ClassLoader cl = AppUtil.class.getClassLoader();
            Class ActivityThread = Class.forName("android.app.ActivityThread",
                    false, cl);
            try {
                Method getProcessName = ActivityThread.getDeclaredMethod("currentProcessName");
                getProcessName.setAccessible(true);
                Object name = getProcessName.invoke(null);
                if (name instanceof String) {
                    cachedProcessName = (String) name;
                    return cachedProcessName;
                }
            } catch (Throwable currentProcessNameError) {

            }
            Method currentActivityThread = ActivityThread.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            try {
                Method getProcessName = ActivityThread.getDeclaredMethod("getProcessName");
                getProcessName.setAccessible(true);
                Object name = getProcessName.invoke(activityThread);
                if (name instanceof String) {
                    cachedProcessName = (String) name;
                    return cachedProcessName;
                }
            } catch (Throwable getProcessNameError) {

            }
            // An empty or null cmdline result is stored but not treated as success, and the method
            // still returns it.
            cachedProcessName = readProcessCmdline();
            if (!TextUtils.isEmpty(cachedProcessName)) {
                return cachedProcessName;
            }
        } catch (Throwable error) {

        }
        return cachedProcessName;
    }

    public static int getEnvDigits(Context context) {
        if (envDigits > 0) {
            return envDigits;
        }
        Boolean is64bit = isProcessIn64Bit(context);
        // A null result is not cached, so the next call probes again; 0 is returned in the
        // meantime.
        if (is64bit == null) {
            //如果检测不出来is64位，暂不缓存，等待下次重新读取
            return envDigits;
        }

        envDigits = is64bit ? 64 : 32;
        return envDigits;
    }

    public static String[] getLanguageAndCountry(TeemoConfig config) {
        // Returns {"Non", "Non"} when config is null or the hardware-accessory control is off;
        // otherwise it rereads the default locale on every call.
        return config != null && config.isPrivacyControlOn(PrivacyControl.C_HARDWARE_ACCESSORIES) ?
                getLanguageAndCountry(true) : new String[]{"Non", "Non"};
    }

    public static String[] getLanguageAndCountry(boolean refresh) {
        Locale locale = cachedLocale;
        if (locale == null || refresh) {
            locale = Locale.getDefault();
            cachedLocale = locale;
        }

        // Empty parts become "Non", so a language-only locale "en" gives {"en", "Non"}.
        String language = locale.getLanguage();
        String country = locale.getCountry();
        return new String[]{
                TextUtils.isEmpty(language) ? "Non" : language,
                TextUtils.isEmpty(country) ? "Non" : country
        };

    }

    public static String getLanguageAndCountryCombine() {
        return getLanguageAndCountryCombine(false);
    }

    /**
     * Fills Holder from the returned info as a side effect; it returns null on a null context or
     * on any lookup failure.
     */
    private static PackageInfo getPackageInfo2(Context context, int flag) {
        if (context == null) {
            BaseLog.w("AU", "gpiafh ctx is null!");
            return null;
        }
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), flag);
            Holder.loadPackageInfo(info);
        } catch (Exception e) {
            return null;
        }
        return info;
    }

    public static String getLanguageAndCountryCombine(boolean refresh) {
        String[] country = getLanguageAndCountry(refresh);
        // Joins the parts with an underscore, so {"en", "US"} gives "en_US" and an unknown country
        // gives "en_Non".
        return country[0] + "_" + country[1];
    }

    public static String getMainProcessName(Context context) {
        if (context == null) {
            BaseLog.w("AU", "gmpn ctx is null!");
            return "";
        }
        // The null fallback to the package name keeps the comparisons in isMainProcess and
        // checkCallingClientIsSelf working.
        String mainProcess = context.getApplicationInfo().processName;
        return mainProcess != null ? mainProcess : context.getPackageName();
    }

    /**
     * Digests only the first signature and caches only a non-empty result, so a failure is retried
     * on the next call.
     */
    public static String getSignatureMd5(Context context) {
        if (!TextUtils.isEmpty(Holder.signatureMd5)) {
            return Holder.signatureMd5;
        }
        PackageInfo info = getPackageInfo2(context, PackageManager.GET_SIGNATURES);
        if (info == null) {
            return null;
        }

        Signature[] signatures = info.signatures;
        if (signatures == null || signatures.length < 1) {
            return null;
        }

        byte[] signature = signatures[0].toByteArray();
        String md5 = Md5Util.generateMD5(signature);
        if (TextUtils.isEmpty(md5)) {
            return null;
        }
        Holder.signatureMd5 = md5;
        return md5;
    }

    /**
     * Returns "" when the control is off, whereas the ungated version maps a missing country to
     * "unknown".
     */
    public static String getSystemCountryCode(TeemoConfig config) {
        return config != null && config.isPrivacyControlOn(PrivacyControl.C_HARDWARE_ACCESSORIES) ?
                getSystemCountryCode() : "";
    }

    public static String getSystemCountryCode() {
        // Reuses the cached locale and maps the "Non" placeholder or an empty country to
        // "unknown".
        String country = getLanguageAndCountry(false)[1];
        if (TextUtils.isEmpty(country) || TextUtils.equals(country, "Non")) {
            country = "unknown";
        }
        return country;
    }

    /**
     * Null when config is null or the time zone privacy control is off.
     */
    public static String getTimeZoneGMT(TeemoConfig config) {
        return config != null && config.isPrivacyControlOn(PrivacyControl.C_TIMEZONE) ?
                getTimeZoneGMT() : null;
    }

    public static String getTimeZoneGMT() {
        String timeZone = null;
        try {
            TimeZone timeZoneObj = TimeZone.getDefault();
            if (timeZoneObj != null) {
                Date time = new Date();
                // Zero offset is handled separately because the XXX pattern prints "Z" for UTC,
                // which would give "GMTZ"; other zones give forms like "GMT+08:00" or "GMT-05:30",
                // using the offset in effect now.
                if (timeZoneObj.getOffset(time.getTime()) == 0) {
                    timeZone = "GMT+00:00";
                } else {
                    SimpleDateFormat format = new SimpleDateFormat("'GMT'XXX", Locale.US);
                    format.setTimeZone(TimeZone.getDefault());
                    timeZone = format.format(time);
                }
            }
        } catch (Throwable e) {

        }
        // Null if the default zone is null or formatting throws.
        return timeZone;
    }

    public static String getCurrentProcessName(Context context) {
        return getCurrentProcessName(context, true);
    }

    public static String getVariantId(Context context) {
        String id = cachedVariantId;
        // Tries only while the cache is empty, tries remain and a context is given; an empty
        // resource string leaves the cache empty, so the next call tries again until the tries run
        // out.
        if (id.isEmpty() && variantRetries >= 0 && context != null) {
            variantRetries--;
            id = context.getString(R.string.meitu_ci_variant_id);
            cachedVariantId = id;
        }
        return id;
    }

    public static String getVendorSystemVersion() {
        if (!TextUtils.isEmpty(cachedVendorVersion)) {
            return cachedVendorVersion;
        }
        // Because of the post-decrement, the values 2, 1 and 0 pass, so three probes run; the
        // fourth uncached call stores "unknown", which ends all probing.
        if (vendorVersionRetries-- < 0) {
            return (cachedVendorVersion = "unknown");
        }
        String version = "";
        try {
            Tu bridge = new Tu();
            // The brand is uppercased with Locale.US so that matching does not depend on the
            // device locale; unlisted brands fall to default and leave version empty.
            String brand = Build.BRAND.toUpperCase(Locale.US);
            // Each brand queries vsvr with one or more property keys in order, moving to the next
            // key only when the previous result is null or blank.
            switch (brand) {
                case "REALME":
                case "ONEPLUS":
                case "OPPO":
                    //OPPO先读opporom版本，如果为空再读oplusrom版本
                    version = bridge.vsvr("ro.build.version.opporom");
                    if (version == null || TextUtils.isEmpty(version.trim())) {
                        version = bridge.vsvr("ro.build.version.oplusrom");
                    }
                    break;
                case "IQOO":
                case "VIVO":
                    version = bridge.vsvr("ro.vivo.os.version");
                    break;
                case "REDMI":
                case "XIAOMI":
                case "BLACKSHARK":
                    version = bridge.vsvr("ro.mi.os.version.name");
                    if (version == null || TextUtils.isEmpty(version.trim())) {
                        version = bridge.vsvr("ro.miui.ui.version.name");
                    }
                    break;
                case "HONOR":
                    version = bridge.vsvr("ro.build.version.magic");
                    if (version == null || TextUtils.isEmpty(version.trim())) {
                        version = bridge.vsvr("ro.build.version.emui");
                    }
                    break;
                case "TDTECH":
                case "HUAWEI":
                case "HUA_WEI":
                    version = bridge.vsvr("ro.build.version.emui");
                    break;
                case "MEIZU":
                    version = bridge.vsvr("ro.build.display.id");
                    break;
                case "SAMSUNG":
                    version = bridge.vsvr("ro.build.PDA");
                    if (version == null || TextUtils.isEmpty(version.trim())) {
                        version = bridge.vsvr("ro.build.version.incremental");
                    }
                    if (version == null || TextUtils.isEmpty(version.trim())) {
                        version = bridge.vsvr("ro.build.display.id");
                    }
                    break;
                case "NUBIA":
                    version = bridge.vsvr("ro.build.rom.id");
                    if (version == null || TextUtils.isEmpty(version.trim())) {
                        version = bridge.vsvr("ro.build.nubia.rom.code");
                    }
                    break;
                case "LENOVO":
                case "ZUK":
                    version = bridge.vsvr("ro.lenovo.series");
                    if (version == null || TextUtils.isEmpty(version.trim())) {
                        version = bridge.vsvr("ro.build.version.incremental");
                    }
                    break;
                case "MOTOROLA":
                    version = bridge.vsvr("ro.build.version.full");
                    if (version == null || TextUtils.isEmpty(version.trim())) {
                        version = bridge.vsvr("ro.build.version.incremental");
                    }
                    break;
                case "ASUS":
                    version = bridge.vsvr("ro.build.asus.version");
                    if (version == null || TextUtils.isEmpty(version.trim())) {
                        version = bridge.vsvr("ro.build.display.id");
                    }
                    break;
                default:
                    break;
            }
        } catch (Throwable t) {
            // Any failure, including one inside vsvr, is logged and treated as no version.
            BaseLog.d("AU", "" + t);
        }
        // Only a non-empty result is cached, after trimming; otherwise "unknown" is returned
        // uncached, so a later call can probe again while tries remain.
        if (!TextUtils.isEmpty(version)) {
            return (cachedVendorVersion = version.trim());
        }
        return "unknown";
    }

    public static int getVersionCode(Context context) {
        // Zero means Holder is not loaded yet; an app whose version code really is 0 queries
        // PackageManager on every call.
        if (Holder.versionCode == 0) {
            if (context == null) {
                BaseLog.w("AU", "gvc ctx is null!");
                return 0;
            }
            // The return value is ignored because the result arrives through
            // Holder.loadPackageInfo.
            getPackageInfo2(context, 0);
        }
        return Holder.versionCode;
    }

    public static String getVersionName(Context context) {
        if (TextUtils.isEmpty(Holder.versionName)) {
            if (context == null) {
                BaseLog.w("AU", "gvn ctx is null!");
                return "";
            }
            getPackageInfo2(context, 0);
        }
        return Holder.versionName;
    }

    public static boolean isMainProcess(Context context) {
        return isMainProcess(context, true, true);
    }

    public static boolean isMainProcess(Context context, boolean useCache) {
        return isMainProcess(context, useCache, true);
    }

    public static boolean isMainProcess(Context context, boolean useCache, boolean defIsMain) {
        String name = getCurrentProcessName(context, useCache);
        // When the process name is unknown the caller's default decides, and the one- and
        // two-argument overloads both default to main.
        if (name != null && name.length() > 0) {
            String mainProcessName = getMainProcessName(context);
            return mainProcessName.equals(name);
        }
        return defIsMain;
    }

    public static Boolean isProcessIn64Bit(Context context) {
        try {
            return android.os.Process.is64Bit();
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean is64BitRuntime(Context context) {
        try {
            ClassLoader classloader = context.getApplicationContext().getClassLoader();
            Class[] args = new Class[1];
            args[0] = String.class;
            Method method = ClassLoader.class.getDeclaredMethod("findLibrary", args);
            Object result = method.invoke(classloader, "art");
            return result instanceof String && ((String) result).contains("lib64");
        } catch (Exception e) {
            // Ignore
        }

        for (String s : Build.SUPPORTED_ABIS) {
            if (s != null && s.contains("arm64")) {
                return true;
            }
        }
        return false;
    }

    private static String readProcessCmdline() {
        BufferedReader reader = null;
        try {
            // cmdline holds NUL-separated arguments, usually with no newline, so readLine returns
            // the whole content, and trim strips the trailing NULs because it removes characters
            // up to U+0020. Any failure, including a null from readLine on an empty file, gives
            // null.
            File file = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
            reader = new BufferedReader(new FileReader(file));
            return reader.readLine().trim();
        } catch (Exception ex) {
            return null;
        } finally {
            IoUtil.close(reader);
        }
    }

    /**
     * Process-wide cache of package data, filled by getPackageInfo2 and read by the version and
     * signature getters; the fields are plain statics with no synchronization.
     */
    public static class Holder {
        static int versionCode;
        static String versionName;
        static String packageName;
        static String signatureMd5;

        private Holder() {
        }

        /**
         * A null info leaves the previously loaded values in place.
         */
        public static void loadPackageInfo(PackageInfo info) {
            if (info == null) {
                return;
            }

            Holder.packageName = info.packageName;
            Holder.versionCode = info.versionCode;
            Holder.versionName = info.versionName;
        }
    }
}
