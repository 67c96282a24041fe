/*
 * Gathers static helpers for converting between dp, sp and pixels, measuring the screen, status
 * bar and navigation bar, and reading device traits such as brand, model, CPU frequency, memory
 * and WebView version. Overloads without a Context read UIKitContext.context, and the
 * bottomAdjustHeight initializer calls dip2px while the object is first loaded, so that context
 * must be set before any member of this object is touched. Many results are cached in fields of
 * this singleton for the process lifetime, with 0 or -1 meaning not yet computed. Screen height
 * resolves through a chain: an explicitly set home height, then an explicitly set real height,
 * then the longer side of the display metrics. The full-screen and bottom-adjust checks are built
 * on that chain.
 */
package com.nordadex.uikit

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.Window
import android.view.WindowManager
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.util.regex.Pattern

object DisplayUtils {

    /**
     * Reserves the status bar height at the top only on devices whose height-to-width ratio passes
     * the full-screen test; otherwise the content may start at 0.
     */
    fun getValidTop(): Int {
        return if (isFullScreenDevice()) getStatusHeight() else 0
    }

    /**
     * 底部适配区域高度
     */
    private var bottomAdjustHeight = dip2px(34f)

    /**
     * Replaces the default of 34dp in pixels that is computed when the object is initialised.
     */
    fun setBottomAdjustHeight(bottomAdjustHeight: Int) {
        this.bottomAdjustHeight = bottomAdjustHeight
    }

    fun getBottomAdjustHeight(): Int {
        return bottomAdjustHeight
    }

    /**
     * 是否底部需要有高度修复区域，导航条隐藏的全面屏设备
     */
    fun needAdjustBottom() = !hasNavigationBar() && isTotalFullScreenDevice()

    fun dip2px(dipValue: Float): Int {
        return dip2px(UIKitContext.context, dipValue)
    }

    /**
     * Adds 0.5 before truncating so positive results round to nearest, for example 10dp at density
     * 2.75 gives 27.5 + 0.5 = 28 pixels.
     */
    fun dip2px(context: Context, dipValue: Float): Int {
        val scale = context.applicationContext.resources.displayMetrics.density
        return (dipValue * scale + 0.5f).toInt()
    }

    fun dip2fpx(pDipValue: Float): Float {
        return dip2fpx(UIKitContext.context, pDipValue)
    }

    /**
     * Same scaling as dip2px but keeps the fraction, so 10dp at density 2.75 stays 27.5.
     */
    fun dip2fpx(context: Context, pDipValue: Float): Float {
        val scale = context.applicationContext.resources.displayMetrics.density
        return pDipValue * scale
    }

    fun px2dip(pxValue: Float): Int {
        return px2dip(UIKitContext.context, pxValue)
    }

    /**
     * Unlike the Float overload, this one returns an unrounded Float and reads the context's own
     * resources rather than its application context.
     */
    fun px2dip(pxValue: Int): Float {
        return pxValue / UIKitContext.context.resources.displayMetrics.density
    }

    fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.applicationContext.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * scaledDensity includes the user's font-size setting, so the same pixel count maps to fewer
     * sp when fonts are enlarged.
     */
    fun px2sp(context: Context, pxValue: Float): Int {
        val fontScale = context.applicationContext.resources.displayMetrics.scaledDensity
        return (pxValue / fontScale + 0.5f).toInt()
    }

    /**
     * Rounds to nearest the same way dip2px does, but uses the font-scaled density.
     */
    fun sp2px(spValue: Float): Int {
        val fontScale = UIKitContext.context.resources.displayMetrics.scaledDensity
        return (spValue * fontScale + 0.5f).toInt()
    }

    fun getDensityValue(): Float {
        return getDensityValue(UIKitContext.context)
    }

    fun getDmDensity(context: Context): Float {
        return getDensityValue(context)
    }

    fun getDensityValue(context: Context): Float {
        return context.applicationContext.resources.displayMetrics.density
    }

    fun getDmDensityDpi(): Float {
        return getDmDensityDpi(UIKitContext.context)
    }

    /**
     * 设置不是全屏
     * @param window
     */
    fun setNotFullScreen(window: Window) {
        // Clears only the FLAG_FULLSCREEN bit with an inverted mask, leaving every other flag as
        // it was.
        val attrs = window.attributes
        attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
        // Assigning attributes back is what makes the window apply the modified flags.
        window.attributes = attrs
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

    /**
     * Asks the runtime through reflection whether the process runs as 64-bit; a null runtime, a
     * non-Boolean result or any thrown error gives false.
     */
    fun isVM64(): Boolean {
        try {
            val clazz = Class.forName("dalvik.system.VMRuntime")
            val currentRuntime = clazz.getDeclaredMethod("getRuntime").invoke(null)
                ?: return false
            val value = clazz.getDeclaredMethod("is64Bit").invoke(currentRuntime)
            if (value is Boolean) {
                return value
            }
        } catch (e: Throwable) {
            Log.w("DeviceUtils", e.message!!)
        }

        return false
    }

    fun getDeviceBrand(): String {
        return Build.BRAND
    }

    fun getDeviceMode(): String {
        return Build.MODEL
    }

    fun getDeviceVersionoRelease(): String {
        return Build.VERSION.RELEASE
    }

    fun isMtkCpu(): Boolean {
        val cpuChipName = Build.HARDWARE
        return if (!TextUtils.isEmpty(cpuChipName)) {
            // find() searches anywhere in Build.HARDWARE and is case-sensitive; since the digits
            // are optional, any value containing "mt" matches, such as "mt6765".
            val pattern = Pattern.compile("mt[0-9]*")
            val matcher = pattern.matcher(cpuChipName)
            matcher.find()
        } else false
    }

    /**
     * Cache for the private full-display height lookup; once nonzero it is returned without
     * measuring again.
     */
    private var sHeightPixels = 0

    /**
     * Returns a height supplied through setRealScreenHeight if one is set, otherwise the longer
     * side of the current display metrics.
     */
    fun getRealScreenHeight(): Int {
        return sRealScreenHeight.takeIf {
            it != 0
        } ?: getScreenHeight()
    }

    /**
     * hasNavigationBar reports whether the bar is present and showing, so the bar height is
     * subtracted only in that case.
     */
    fun getRealScreenHeightExcludeNavigationBar(): Int {
        return getRealScreenHeight() - if (hasNavigationBar()) getNavigationBarHeight() else 0
    }

    fun setRealScreenHeight(height: Int) {
        sRealScreenHeight = height
    }

    /**
     * Zero means no height has been supplied, which makes getRealScreenHeight fall back to
     * getScreenHeight.
     */
    private var sRealScreenHeight = 0

    /**
     * 获取屏幕高度，包括虚拟键高度
     *
     * @return Return realHeight
     */
    private fun getRealScreenHeightWithNavigationBar(): Int {
        // 优先检测已有时返回
        if (sHeightPixels != 0) {
            return sHeightPixels
        }

        val context = UIKitContext.context.applicationContext
        val windowManager = context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val displayMetrics = DisplayMetrics()

        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        // Seeds the cache with the longer side before the reflective calls, so this value is
        // returned if they throw.
        sHeightPixels = if (width > height) width else height

        val c: Class<*>
        try {
            c = Class.forName("android.view.Display")
            val method =
                c.getMethod("getRealMetrics", DisplayMetrics::class.java)
            method.invoke(display, displayMetrics)
            // Display.getRealMetrics reports the full display size, including the areas taken by
            // system bars.
            sHeightPixels = displayMetrics.heightPixels

            // 取较大值
            val methodRealSize = c.getMethod("getRealSize", Point::class.java)
            val point = Point()
            methodRealSize.invoke(display, point)
            val heightSP = point.y
            // Keeps whichever of the two reflective measurements is taller.
            if (heightSP > sHeightPixels) {
                sHeightPixels = heightSP
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return sHeightPixels
    }

    fun getScreenHeight(): Int {
        return getScreenHeight(UIKitContext.context)
    }

    /**
     * Takes the longer side, so the result is the same in portrait and landscape.
     */
    fun getScreenHeight(context: Context): Int {
        val dmContext = context.applicationContext
        val dm = dmContext.resources.displayMetrics
        val width = dm.widthPixels
        val height = dm.heightPixels
        return if (width > height) width else height
    }

    fun getScreenWidth(): Int {
        return getScreenWidth(UIKitContext.context)
    }

    /**
     * Takes the shorter side, the counterpart of getScreenHeight.
     */
    fun getScreenWidth(context: Context): Int {
        val dmContext = context.applicationContext
        val dm = dmContext.resources.displayMetrics
        val width = dm.widthPixels
        val height = dm.heightPixels
        return if (width > height) height else width
    }

    fun getDmDensityDpi(context: Context): Float {
        val dmContext = context.applicationContext
        val dm = dmContext.resources.displayMetrics
        return dm.densityDpi * 1.0f
    }


    /**
     * 判断是否有虚拟导航栏
     *
     * @return true/false
     */
    private var hasCheckNavigationbar = false
    /**
     * Set by the first hasNavigationBar call from the framework's config_showNavigationBar
     * resource, then possibly overridden by a system property.
     */
    private var hasNavigationBar = false

    fun hasNavigationBar(): Boolean {
        // The flag is set before the lookups, so this detection runs at most once per process and
        // later setting changes are not seen.
        if (!hasCheckNavigationbar) {
            hasCheckNavigationbar = true
            val res = UIKitContext.context.resources
            val resourceId =
                res.getIdentifier("config_showNavigationBar", "bool", "android")
            if (resourceId > 0) {
                hasNavigationBar = res.getBoolean(resourceId)
            }
            try {
                val systemPropertiesClass = Class.forName("android.os.SystemProperties")
                val method = systemPropertiesClass.getMethod("get", String::class.java)
                val navBarOverride =
                    method.invoke(systemPropertiesClass, "qemu.hw.mainkeys") as String
                // The qemu.hw.mainkeys property wins over the resource: "1" means hardware keys
                // and no bar, "0" forces a bar, and any other value or a reflection failure keeps
                // the resource result.
                if ("1" == navBarOverride) {
                    hasNavigationBar = false
                } else if ("0" == navBarOverride) {
                    hasNavigationBar = true
                }
            } catch (e: Exception) {
            }

        }
        // The result is whether the bar is visible, not merely whether it exists; the presence
        // check above must run first because isNavigationBarShowing reads its result.
        return isNavigationBarShowing()
    }

    private var hasNavitationShowing: Boolean = false
    private var hasCheckNavitationShowing: Boolean = false

    /**
     * Reads a brand-specific Settings.Global key once per process, where 0 or a missing key counts
     * as showing; without a navigation bar it stays false.
     */
    private fun isNavigationBarShowing(): Boolean {
        if (!hasCheckNavitationShowing) {
            hasCheckNavitationShowing = true
            if (hasNavigationBar) {
                var key = "navigationbar_is_min"
                if (Build.BRAND.contains("HUAWEI")) {
                    key = "navigationbar_is_min"
                    //navigationbar_is_min (0 为显示  1为隐藏)
                } else if (Build.BRAND.contains("XIAOMI")) {
                    key = "force_fsg_nav_bar"
                    //force_fsg_nav_bar (0 为显示  1为隐藏)
                } else if (Build.BRAND.contains("VIVO") || Build.BRAND.contains("OPPO")) {
                    key = "navigation_gesture_on"
                    // navigation_gesture_on (0 为显示  1为隐藏)
                }
                hasNavitationShowing = Settings.Global.getInt(
                    UIKitContext.context.contentResolver,
                    key,
                    0
                ) == 0
            }
        }
        return hasNavitationShowing
    }

    private fun isSmartisanDevice(): Boolean {
        return "smartisan".contains(getDeviceBrand())
    }

    /**
     * 获得导航栏高度
     */
    private var navigationBarHeight = 0

    /**
     * A zero cache triggers a new lookup on every call, so a device without the dimen resource,
     * where getDimensionPixelSize throws and result stays 0, is queried again each time.
     */
    fun getNavigationBarHeight(): Int {
        if (navigationBarHeight == 0) {
            var result = 0
            try {
                val res = UIKitContext.context.resources
                val resourceId =
                    res.getIdentifier("navigation_bar_height", "dimen", "android")
                result = res.getDimensionPixelSize(resourceId)

            } catch (e: Exception) {
            }

            navigationBarHeight = result
        }
        return navigationBarHeight
    }

    /**
     * 获取手机状态栏高度
     *
     * @return 状态栏高度
     */
    private var statusBarHeight = 0

    fun getStatusHeight(context: Context?): Int {
        return getStatusHeight()
    }

    /**
     * Caches the framework status_bar_height dimen in pixels; if the identifier is not found, the
     * value stays 0 and is looked up again on the next call.
     */
    fun getStatusHeight(): Int {
        if (statusBarHeight == 0) {
            try {
                val resourceId = UIKitContext.context.resources
                    .getIdentifier("status_bar_height", "dimen", "android")
                if (resourceId > 0) {
                    statusBarHeight =
                        UIKitContext.context.resources.getDimensionPixelSize(resourceId)
                }
            } catch (e: Exception) {
                Log.e("DeviceUtils", e.message!!)
            }

        }
        return statusBarHeight
    }

    fun hasHoneycomb(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
    }

    /**
     * 是否在SDK版本大于指定SDK版本
     *
     * @param sdkNum 用于比较的SDK版本号
     * @return 是否
     */
    fun isSDKVersionMoreThanSpecifiedNum(sdkNum: Int): Boolean {
        // Strictly greater, so passing the device's own SDK level returns false.
        return Build.VERSION.SDK_INT > sdkNum
    }

    /**
     * The kernel reports this frequency in kHz.
     */
    private const val MAX_PATH = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"
    private var sMaxCpu = -1

    /**
     * cpu核心频率
     */
    val maxCpu: Int
        get() {
            if (sMaxCpu == -1) {
                // Set to 1 before reading, so a failed read leaves 1 and the file is not read
                // again.
                sMaxCpu = 1
                try {
                    BufferedReader(FileReader(MAX_PATH)).use { reader ->
                        sMaxCpu = reader.readLine().trim { it <= ' ' }.toInt()
                    }
                } catch (e: IOException) {
                    Log.w("DeviceUtils", e.message!!)
                }

            }
            return sMaxCpu
        }

    /**
     * 内存总量，MB
     */
    private var sTotalMemory: Long = 0L
    /**
     * Total RAM in MB from the first line of /proc/meminfo; failures leave 0, so the read is
     * retried on a later access.
     */
    val memory: Long
        get() {
            if (sTotalMemory == 0L) {
                var memTotal: String? = null
                try {
                    BufferedReader(FileReader("/proc/meminfo"), 8).use { reader -> memTotal = reader.readLine() }
                } catch (e: IOException) {
                    Log.w("DeviceUtils", e.message!!)
                }

                if (TextUtils.isEmpty(memTotal)) {
                    return sTotalMemory
                }
                // Takes the number between the colon and the first 'k', for example "MemTotal:
                // 3891232 kB" gives 3891232, and dividing by 1024 gives 3800 MB.
                var begin = memTotal!!.indexOf(':')
                val end = memTotal!!.indexOf('k')
                sTotalMemory =
                    memTotal!!.substring(begin + 1, end).trim { it <= ' ' }.toInt().toLong() / 1024
            }
            return sTotalMemory
        }

    /**
     * 设备级别，0=low, 1=medium, 2=high
     */
    val oldDeviceLevel: Int
        get() {
            // Converts kHz to GHz, so 2000000 becomes 2.0.
            val frequence = maxCpu * 1.0f / 1E6.toFloat()
            val mem = memory
            // Under 1 GB of RAM the level is 0 whatever the CPU speed.
            if (mem < 1024) {
                return 0
            } else if (frequence > 1.7f && mem > 2500 || mem > 3100 && frequence > 1.5f) {
                return 2
            }
            return 1
        }

    fun isInSoftWebviewList(): Boolean {
        val deviceMode = getDeviceMode()
        if (TextUtils.isEmpty(deviceMode)) {
            return false
        }
        // On SDK 27 the check covers vivo by brand plus a few exact models; on every other SDK
        // level only the listed models match, compared case-sensitively.
        if (Build.VERSION.SDK_INT == 27) {
            return isVivoDevice() ||
                    deviceMode == "V1809A" ||
                    deviceMode == "V1809T" ||
                    isSmartisanDevice() && deviceMode == "OE106"
        } else {
            return deviceMode == "VIVO 1606" ||
                    deviceMode == "VIVO 1610" ||
                    deviceMode == "VIVO 1606A" ||
                    deviceMode == "VIVO 1603"
        }
    }

    private fun isVivoDevice(): Boolean {
        return "vivo".contains(getDeviceBrand())
    }

    fun getVirtualBarHeight(context: Context): Int {
        val windowManager = context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val dm = DisplayMetrics()
        val c: Class<*>
        try {
            c = Class.forName("android.view.Display")
            val method = c.getMethod("getRealMetrics", DisplayMetrics::class.java)
            method.invoke(display, dm)
            // Subtracts the app-usable display height from the full real height, for example 2340
            // - 2210 gives 130 pixels; a reflection failure gives 0.
            return dm.heightPixels - display.height
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return 0
    }


    /**
     * Compares the resolved home height with the shorter screen side; 2340 by 1080 gives about
     * 2.17 and passes, while 1920 by 1080 gives about 1.78 and fails.
     */
    fun isFullScreenDevice(): Boolean {
        return getsHomeHeight() * 1.0f / getScreenWidth() >= 1.85f
    }

    /**
     * 全屏含无效区域（导航条被隐藏）
     */
    fun isTotalFullScreenDevice() = getsHomeHeight() * 1.0f / getScreenWidth() > 2f

    /**
     * home层高度
     */
    private var sHomeHeight = 0
    /**
     * A nonzero value here takes precedence over every other source of screen height in the
     * full-screen checks.
     */
    fun setsHomeHeight(height: Int) {
        sHomeHeight = height
    }

    fun getsHomeHeight(): Int {
        return sHomeHeight.takeIf {
            it != 0
        } ?: getRealScreenHeight()
    }

    /**
     * 获取webview的版本
     *
     * @param context 主App Context
     * @return webview版本
     */
    fun getWebViewVersion(context: Context): String {
        val packageManager = context.packageManager
        return try {
            // Returns "empty" when the WebView package has no version name, or when the lookup
            // throws, for example because the package is not installed.
            packageManager.getPackageInfo("com.google.android.webview", 0).versionName ?: "empty"
        } catch (e: Throwable) {
            Log.w("DeviceUtils", e.message!!)
            "empty"
        }

    }
}
