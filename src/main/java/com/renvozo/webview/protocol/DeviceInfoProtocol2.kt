/*
 * Answers a web page's device-info request by collecting device, screen, window, theme,
 * permission, connectivity and carrier details into one map and posting it back through
 * postMessageToJs. isEnabled does all the work in one pass. It records build and display values
 * first, then turns system insets into a safe area measured against the web view's own position,
 * then runs permission and service checks, which basic mode replaces with empty or false values.
 * The companion holds the app version, read once, and a carrier-name cache shared by every
 * instance, so operator lookups across handlers happen at most once per minute.
 */
package com.renvozo.webview.protocol

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import android.view.WindowInsets
import com.renvozo.library.application.BaseApplication
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.utils.WebViewUtils
import notifications.NotificationSettings
import androidx.core.content.ContextCompat

class DeviceInfoProtocol2(activity: Activity, commonWebView: CommonWebView, protocolUri: Uri) : ScriptHandler(activity, commonWebView, protocolUri) {
    /** CommonWebView */
    private val webView: CommonWebView

    /**
     * State here is shared by all instances; the operator timestamp starts at 0, so the first
     * request after process start always queries the telephony service.
     */
    companion object {
        /** version.name in AndroidManifest.xml */
        val apkVersionName: String = run {
            var info: PackageInfo? = null
            try {
                info = BaseApplication.getApplication().packageManager
                    .getPackageInfo(BaseApplication.getApplication().packageName, 0)
            } catch (ex: Exception) {
            }
            if (info == null) "" else info.versionName.orEmpty()
        }

        /**
         * 最近一次查询运营商
         */
        private var lastOperatorQueryTime = 0L

        /**
         * 最近一次查询运营商结果
         */
        private var cachedOperatorName: String? = ""
    }

    init {
        this.webView = commonWebView
    }

    /**
     * Fills the whole result map and posts it to the page; every path returns true, including
     * basic mode.
     */
    override fun isEnabled(): Boolean {
        webView.mtCommandScriptListener

        val result = HashMap<String, Any?>()
        val context = webView.context
        // These screen pixel sizes are the reference frame for the right and bottom safe-area
        // checks below.
        val displayMetrics = webView.screenDisplayMetrics

        result["brand"] = Build.BRAND
        result["model"] = Build.MODEL
        result["pixelRatio"] = displayMetrics.density
        result["screenWidth"] = displayMetrics.widthPixels
        result["screenHeight"] = displayMetrics.heightPixels
        // These are the web view's own laid-out size in pixels, which is 0 before layout.
        result["windowWidth"] = webView.width
        result["windowHeight"] = webView.height
        val resources: Resources = context.getResources()
        // getIdentifier returns 0 when the platform has no such dimen, so the height then falls
        // back to 0.
        val statusBarHeightId: Int =
            resources.getIdentifier("status_bar_height", "dimen", "android")
        result["statusBarHeight"] = if (statusBarHeightId > 0) {
            resources.getDimensionPixelSize(statusBarHeightId)
        } else {
            0
        }
        result["language"] = WebViewUtils.getLanguageCode()
        result["version"] = apkVersionName
        result["system"] = "Android " + Build.VERSION.RELEASE
        result["platform"] = "Android"
        result["fontSizeSetting"] = getWebView().settings.defaultFixedFontSize
        // This entry and the ones through the notification flags are fixed constants, not queried
        // from the system.
        result["webViewVersion"] = "4.9.6"
        result["benchmarkLevel"] = -1

        result["albumAuthorized"] = true

        result["notificationAlertAuthorized"] = false
        result["notificationBadgeAuthorized"] = false
        result["notificationSoundAuthorized"] = false


        // Per-side system inset in pixels; each stays 0 when no insets are available.
        var left = 0
        var right = 0
        var top = 0
        var bottom = 0
        val apiLevel = Build.VERSION.SDK_INT

        // Falls back to the activity decor view's insets when the web view returns none; if both
        // are null, all four insets stay 0.
        var rootWindowInsets = webView.rootWindowInsets
        if (rootWindowInsets == null) {
            rootWindowInsets = getActivity()?.window?.decorView?.rootWindowInsets
        }

        if (rootWindowInsets != null) {

            // From API 30, each side takes the larger of the system-bar inset and the cutout's
            // safe inset, so a notch deeper than the status bar wins; e.g. a top bar of 80 px and
            // a cutout of 110 px gives a top of 110.
            if (apiLevel >= Build.VERSION_CODES.R) {
                val systemBarsInsets = rootWindowInsets.getInsets(WindowInsets.Type.systemBars())
                val cutout = rootWindowInsets.displayCutout

                if (cutout != null) {
                    left = maxOf(systemBarsInsets.left, cutout.safeInsetLeft)
                    right = maxOf(systemBarsInsets.right, cutout.safeInsetRight)
                    top = maxOf(systemBarsInsets.top, cutout.safeInsetTop)
                    bottom = maxOf(systemBarsInsets.bottom, cutout.safeInsetBottom)
                } else {
                    left = systemBarsInsets.left
                    right = systemBarsInsets.right
                    top = systemBarsInsets.top
                    bottom = systemBarsInsets.bottom
                }

            } else if (apiLevel >= Build.VERSION_CODES.P) {
                // API 28 and 29 combine the older systemWindowInset getters with the cutout in the
                // same way.
                val cutout = rootWindowInsets.displayCutout
                if (cutout != null) {
                    left = maxOf(rootWindowInsets.systemWindowInsetLeft, cutout.safeInsetLeft)
                    right = maxOf(rootWindowInsets.systemWindowInsetRight, cutout.safeInsetRight)
                    top = maxOf(rootWindowInsets.systemWindowInsetTop, cutout.safeInsetTop)
                    bottom = maxOf(rootWindowInsets.systemWindowInsetBottom, cutout.safeInsetBottom)
                } else {
                    left = rootWindowInsets.systemWindowInsetLeft
                    right = rootWindowInsets.systemWindowInsetRight
                    top = rootWindowInsets.systemWindowInsetTop
                    bottom = rootWindowInsets.systemWindowInsetBottom
                }
            } else {
                // Before API 28 there is no cutout API, so only system window insets count.
                left = rootWindowInsets.systemWindowInsetLeft
                right = rootWindowInsets.systemWindowInsetRight
                top = rootWindowInsets.systemWindowInsetTop
                bottom = rootWindowInsets.systemWindowInsetBottom
            }
        }

        val safeArea = HashMap<String, Int>()
        // Receives the window coordinates of the web view's top-left corner from
        // getLocationInWindow.
        var location = IntArray(2)
        webView.getLocationInWindow(location)
        // Left and top padding is the part of the inset the view overlaps: with a top inset of 80,
        // a view at y 0 gets 80, while a view at y 100 gets 0.
        if (location[0] < left) {
            safeArea["left"] = left - location[0]
        } else {
            safeArea["left"] = 0
        }

        if (location[1] < top) {
            safeArea["top"] = top - location[1]
        } else {
            safeArea["top"] = 0
        }

        // Right and bottom padding is how far the view's far edge plus the inset passes the screen
        // size; e.g. a screen height of 2400, a view at y 0 with height 2400 and a bottom inset of
        // 60 gives a bottom of 60.
        if (location[0] + webView.width + right > displayMetrics.widthPixels) {
            safeArea["right"] = location[0] + webView.width + right - displayMetrics.widthPixels
        } else {
            safeArea["right"] = 0
        }
        if (location[1] + webView.height + bottom > displayMetrics.heightPixels) {
            safeArea["bottom"] = location[1] + webView.height + bottom - displayMetrics.heightPixels
        } else {
            safeArea["bottom"] = 0
        }

        // Usable size inside the paddings; the !! operators hold because all four keys were set
        // just above.
        safeArea["width"] = webView.width - safeArea["left"]!! - safeArea["right"]!!
        safeArea["height"] = webView.height - safeArea["top"]!! - safeArea["bottom"]!!

        result["safeArea"] = safeArea




        // Dark is reported only when the configuration's night bits equal UI_MODE_NIGHT_YES; an
        // undefined night mode counts as light.
        result["theme"] = if (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) "dark" else "light"

        result["enableDebug"] = CommonWebView.writeLog
        result["deviceOrientation"] = if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) "landscape" else "portrait"
        // Basic mode reports fixed empty or false values and skips every permission, service and
        // telephony query.
        if (CommonWebView.basicMode) {
            result["networkType"] = ""
            result["networkOperator"] = ""
            result["cameraAuthorized"] = false
            result["locationAuthorized"] = false
            result["locationReducedAccuracy"] = false
            result["microphoneAuthorized"] = false
            result["notificationAuthorized"] = false
            result["bluetoothEnabled"] = false
            result["locationEnabled"] = false
            result["wifiEnabled"] = false
        } else {
            // Bluetooth counts as on only when a default adapter exists and the BLUETOOTH
            // permission is granted; otherwise the value is false.
            result["bluetoothEnabled"] = BluetoothAdapter.getDefaultAdapter()?.takeIf {
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.BLUETOOTH
                ) == PackageManager.PERMISSION_GRANTED
            }?.isEnabled
                ?: false
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            result["locationEnabled"] = if (locationManager != null) {
                // isLocationEnabled exists only from API 28; older versions count location as on
                // when either the GPS or the network provider is enabled.
                if (apiLevel >= Build.VERSION_CODES.P) {
                    locationManager.isLocationEnabled
                } else {
                    locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                }
            } else false
            result["wifiEnabled"] = (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?)?.isWifiEnabled ?: false
            result["cameraAuthorized"] = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
            result["locationAuthorized"] = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
            // Reduced accuracy means coarse location is granted but fine is not; without coarse it
            // is false.
            result["locationReducedAccuracy"] = result["locationAuthorized"] == true && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            result["microphoneAuthorized"] = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
            result["notificationAuthorized"] = NotificationSettings.Checker.check(NotificationSettings(context).notificationManager)
            // Stays "Other" when ACCESS_NETWORK_STATE is denied, or when a connected mobile
            // subtype matches none of the cases below.
            var networkType = "Other"
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {



                val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                var info: NetworkInfo? = null
                // If activeNetworkInfo throws, info stays null, and that is reported as "No
                // Connection".
                try {
                    info = connectivityManager.activeNetworkInfo

                } catch (e: Exception) {
                }

                if (info != null && info.isConnected) {
                    if (info.type == ConnectivityManager.TYPE_WIFI) {
                        networkType = "WiFi"
                    } else {
                        // Mobile subtypes are grouped into generations; e.g. LTE and IWLAN report
                        // 4G, and NR reports 5G.
                        when (info.subtype) {
                            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> {
                                networkType = "2G"
                            }

                            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_TD_SCDMA, TelephonyManager.NETWORK_TYPE_HSPA -> {
                                // For 3G
                                networkType = "3G"
                            }

                            TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> {
                                // For 4G
                                networkType = "4G"
                            }

                            TelephonyManager.NETWORK_TYPE_NR -> {
                                networkType = "5G"
                            }
                        }
                    }
                } else {
                    // No connection
                    networkType = "No Connection"
                }
            }
            result["networkType"] = networkType
            // Within 60 s of the last lookup, the cached name is reused; otherwise the network
            // operator name is read, falling back to the SIM operator name when it is null or
            // empty.
            var operatorName: String?
            // The operator name is queried at most once a minute
            if (System.currentTimeMillis() - lastOperatorQueryTime < 60_000L) {
                operatorName = cachedOperatorName
            } else {
                try {
                    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    cachedOperatorName = telephonyManager.networkOperatorName
                    if (cachedOperatorName.isNullOrEmpty()) {
                        cachedOperatorName = telephonyManager.simOperatorName
                    }
                } catch (ignore: Exception) {
                }
                // The timestamp advances even when the lookup threw, so a failure is not retried
                // for another minute, and whatever the cache holds is returned meanwhile.
                lastOperatorQueryTime = System.currentTimeMillis()
                operatorName = cachedOperatorName
            }
            // A null cache is sent to the page as an empty string.
            result["networkOperator"] = operatorName ?: ""
        }
        postMessageToJs(WebViewResult(getHandlerId(), ProtocolMeta(), result))
        return true
    }

    /**
     * Unlike UpdateDialogProtocol, which returns true here, this handler reports itself
     * non-blocking.
     */
    override fun isBlocking(): Boolean {
        return false
    }
}
