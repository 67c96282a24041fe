/*
 * Provides a WebView subclass that sets up its own settings, user agent, clients and download
 * listener in its constructor. Page loads, script execution, navigation, activity results and
 * teardown all pass through shared helpers. Every loadUrl call passes its headers through
 * processHeaders, which merges extra headers from DomainChecker entries for https hosts the
 * checker accepts. Scripts run either through a javascript: URL or through evaluateJavascript,
 * with listeners kept in javascriptExecutor under increasing string keys. Companion switches such
 * as allowPrivacy, basicMode and USE_SOFT_LAYER are read when a view is built, so they must be set
 * before views are created.
 */
package com.renvozo.webview.core

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.ContextMenu
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.renvozo.library.application.BaseApplication
import com.lormeren.video.R
import com.renvozo.webview.download.DownloadApkListener
import com.renvozo.webview.download.MTWebViewDownloadManager
import com.renvozo.webview.fragment.WebViewPermissionBean
import com.renvozo.webview.mtscript.CameraImageInfoTask
import com.renvozo.webview.mtscript.CameraImageTask
import com.renvozo.webview.mtscript.ImageSaver
import com.renvozo.webview.mtscript.MTCommandSharePhotoScript
import com.renvozo.webview.mtscript.MTScriptManager
import com.renvozo.webview.mtscript.ScriptPlaceholder
import com.renvozo.webview.protocol.ShareEntity
import com.renvozo.webview.utils.FileUtils2
import com.renvozo.webview.utils.UriUtils
import com.renvozo.webview.utils.WebViewUtils
import mediachooser.CommonWebViewListener
import mediachooser.CookiesGenerator
import mediachooser.MTCommandScriptHandler
import mediachooser.MTCommandScriptListener
import mediachooser.WebPageLogEventListener
import mediachooser.WebPageTimeEventListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.NetUtils
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.Properties

open class CommonWebView(
    context: Context, attrs: AttributeSet?
) : WebView(context, attrs), UriUtils.Callback {

    /**
     * One-shot listeners keyed by activity request code. handleActivityResult removes the entry
     * for the incoming code and calls it, so each registration fires at most once. A second
     * registration under the same code replaces the first.
     */
    @JvmField
    val resultCallbacks = HashMap<Int, ResultCallback>()
    /**
     * Overridable hook; the base view supplies no extra data, and the hooks below default to null
     * in the same way.
     */
    open val extraData: String?
        get() = null

    /**
     * 获取扩展数据
     */
    open fun getNewExtraData(): Any? {
        return null
    }

    /**
     * JS Bridge 注册时候，合法 js 名称 和 方法，以及 handle 处理类名映射
     */
    open fun getNewExtraJsInitParams(): Map<String, Any>? {
        return null
    }

    open val extraJsInitParams: Map<String, String>?
        get() = null

    @Deprecated("")
    open fun setUseCompatibleMode(useCompatibleMode: Boolean) {
        // nothing to do
    }

    /**
     * 获取生效的 Target SDK Version
     */
    open val targetSdkVersion: Int
        get() {
            // The cache lives in the companion object, so every instance shares it. Any value at
            // or below zero, including the initial -1, triggers a fresh read from applicationInfo.
            if (cachedTargetSdkVersion <= 0) {
                cachedTargetSdkVersion = context.applicationInfo.targetSdkVersion
            }
            return cachedTargetSdkVersion
        }
    open val webCoreDes: String
        get() = "SYSTEM"
    open var commonWebViewListener: CommonWebViewListener? = null
    @get:JvmName("getMTCommandScriptListener")
    @set:JvmName("setMTCommandScriptListener")
    var mtCommandScriptListener: MTCommandScriptListener? = null
    open val redirectUrl: String?
        get() = null

    /**
     * 按钮后退事件是否拦截
     */
    @JvmField
    var isNavigatorBack = false

    /**
     * 标题关闭按钮是否显示出来
     */
    open var isNavigatorClose = false

    /**
     * 注册导航栏上的返回上一页、关闭回调
     */
    @JvmField
    var navigationListener: NavigationListener? = null

    /**
     * 获取API提供的FileProvider
     */
    open val fileProviderAuthority: String
        get() = ""

    /**
     * 当前软件号，小于 0 时使用全局软件号
     */
    @JvmField
    var currentSoftId = -1

    /**
     * 获取当前软件号
     */
    open fun getCurrentSoftId(): Int {
        // A negative per-view value falls back to the companion's global softId. With
        // currentSoftId -1 and softId 12 the result is 12, while a per-view value of 0 is returned
        // as 0.
        return if (currentSoftId < 0) {
            softId
        } else {
            currentSoftId
        }
    }

    /**
     * 设置当前软件号
     */
    open fun setCurrentSoftId(currentSoftId: Int) {
        this.currentSoftId = currentSoftId
    }

    /**
     * Resolves and caches the hosting Activity: first the view's context itself, then the base
     * context of a ContextWrapper. An Activity is also a ContextWrapper, so the second check runs
     * too, but it only overwrites the field when the base context is itself an Activity. If
     * neither check matches, null is returned and the lookup repeats on the next read.
     */
    open var activity: Activity? = null
        get() {
            if (field != null) {
                return field
            }
            val context: Context = context
            if (context is Activity) {
                field = context as Activity
            }
            if (context is ContextWrapper) {
                val baseContext: Context = context.baseContext
                if (baseContext is Activity) {
                    field = baseContext as Activity
                }
            }
            return field
        }

    /**
     * 获取屏幕真实分辨率
     */
    open val screenDisplayMetrics: DisplayMetrics
        get() {
            val displayMetrics = DisplayMetrics()
            val context: Context = context
            var display: Display? = null
            // On API 30 and above the context's own display is used. On older releases, or when
            // that display is null, the WindowManager's default display supplies the full display
            // size, without subtracting system bars.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                display = context.display
            }
            if (display != null) {
                display.getRealMetrics(displayMetrics)
            } else {
                context.getSystemService(Context.WINDOW_SERVICE).let {
                    val windowManager = it as WindowManager
                    windowManager.defaultDisplay.getRealMetrics(displayMetrics)
                }
            }
            return displayMetrics
        }

    /**
     * Backing field for viewScope. It must stay declared above the init block, because property
     * initializers run in source order. An initializer placed after init would reset to null the
     * scope that init creates.
     */
    private var viewScopeInstance: CloseableCoroutineScope? = null

    open val viewScope: CloseableCoroutineScope
        get() {
            // Created lazily on first read. destroy closes it and clears the field, so a read
            // after destroy creates a fresh, open scope.
            if (viewScopeInstance == null) {
                viewScopeInstance = CloseableCoroutineScope()
            }
            return viewScopeInstance!!
        }

    /**
     * Holds pending script listeners for the prompt-based path of executeJavascript. The counter
     * only grows until destroy resets it to zero, so keys stay unique during the view's life.
     */
    @JvmField
    val javascriptExecutor = TimedMap().also {
        it.callbacks = HashMap()
        it.counter = 0L
    }
    open val commandScriptHandler: MTCommandScriptHandler?
        get() = null
    open val webPageTimeEventListener: WebPageTimeEventListener?
        get() = null
    open val webPageLogEventListener: WebPageLogEventListener?
        get() = null

    /**
     * 下载 APK 的监听
     */
    open val downloadApkListener: DownloadApkListener?
        get() = null
    @JvmField
    var isCanDownloadApk = false
    /**
     * Read in onCreateContextMenu; while false, no save-picture item is added to the menu.
     */
    @JvmField
    var isCanSaveImageOnLongPress = false

    /**
     * 是否使用 evaluateJavascript 执行 js 脚本
     */
    @JvmField
    var isEvaluateJavascriptEnable = false

    open var shareEntity: ShareEntity? = null

    /**
     * Kept in sync by setWebChromeClient and init; handleActivityResult reads the upload callbacks
     * from it. Like viewScopeInstance, it must stay declared above init so its null initializer
     * does not run after init assigns it.
     */
    @JvmField
    var commonWebChromeClient: CommonWebChromeClient? = null

    /**
     * 根据权限列表构建权限申请说明
     */
    fun buildPermissionRequests(permissions: Array<String>): ArrayList<WebViewPermissionBean> {
        // Walks the requested permissions in order and emits one bean per camera or
        // storage-related entry. Any other permission produces nothing, and a permission listed
        // twice yields two beans. The capacity of 2 is only the initial size.
        val permissionBeans = ArrayList<WebViewPermissionBean>(2)
        val context: Context = context

        // 拍照
        for (permission in permissions) {
            // The camera bean passes an extra true flag that the storage beans omit; its
            // description text is formatted with the app name.
            if (Manifest.permission.CAMERA == permission) {
                val cameraPermission = WebViewPermissionBean(
                    Manifest.permission.CAMERA,
                    context.getString(R.string.webview_permission_camera_name),
                    context.getString(
                        R.string.webview_permission_camera,
                        WebViewUtils.getAppName(context)
                    ), true
                )
                permissionBeans.add(cameraPermission)
            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE == permission
                || "android.permission.READ_MEDIA_IMAGES" == permission
                || "android.permission.READ_MEDIA_VIDEO" == permission
            ) {
                // The bean keeps the exact requested permission string, so the write-storage and
                // both media permissions share one name and description but stay distinguishable.
                val storagePermission = WebViewPermissionBean(
                    permission,
                    context.getString(R.string.webview_permission_storage_name),
                    context.getString(
                        R.string.webview_permission_storage,
                        WebViewUtils.getAppName(context)
                    )
                )
                permissionBeans.add(storagePermission)
            }
        }
        return permissionBeans
    }

    open fun setDownloadApkListener(downloadApkListener: DownloadApkListener?) {
    }

    open fun setIsCanDownloadApk(canDownloadApk: Boolean) {
        isCanDownloadApk = canDownloadApk
    }

    open fun setIsCanSaveImageOnLongPress(canDownload: Boolean) {
        isCanSaveImageOnLongPress = canDownload
    }

    open fun setEvaluateJavascriptEnable(evaluateJavascriptEnable: Boolean) {
        isEvaluateJavascriptEnable = evaluateJavascriptEnable
    }

    /**
     * Lets onResume skip dispatching the resume event on the first resume after creation.
     */
    @JvmField
    var isFirstResume: Boolean = true

    open fun setMTCommandScriptHandler(commandScriptHandler: MTCommandScriptHandler?) {
    }

    /**
     * 重新配置 WebSettings
     */
    fun configureSettings(settings: WebSettings) {
        // Called from init before any client is set. The companion values allowPrivacy and
        // basicMode are read at the time of the call, so changing them later does not affect views
        // already configured.
        try {
            // 设置是否支持 JS
            settings.setJavaScriptEnabled(true)
        } catch (t: Exception) {
            // ignored
        }

        // 启用插件
        settings.setPluginState(WebSettings.PluginState.ON)
        // 支持缩放
        settings.setSupportZoom(true)
        // 使用 WebView 内置的缩放机制
        settings.setBuiltInZoomControls(true)
        // 允许 WebView 使用 File 协议
        settings.setAllowFileAccess(true)
        // 设置此属性，可任意比例缩放
        settings.setUseWideViewPort(true)
        // 缩放至屏幕的大小
        settings.setLoadWithOverviewMode(true)
        // 告诉 JS 自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true)
        // 设置可以使用 localStorage
        settings.setDatabaseEnabled(true)
        settings.setDomStorageEnabled(true)
        // Geolocation follows the companion allowPrivacy switch, which is false unless
        // setAllowPrivay was called earlier.
        settings.setGeolocationEnabled(allowPrivacy)
        // 调整布局算法
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL)
        // 不显示 WebView 内置的缩放控件
        settings.setDisplayZoomControls(false)
        // 文字缩放比例固定为 100%
        settings.setTextZoom(100)
        // 断网时优先使用缓存
        if (!basicMode && !NetUtils.canNetworking(
                context.applicationContext
            )
        ) {
            // Applied only when basicMode is off and no network is reachable; otherwise the
            // platform's default cache mode stays in place. The check runs once at configuration,
            // so a view created offline keeps preferring the cache after the network returns.
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)
        }
        // 允许 https 协议页面获取 http 协议资源
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)
        // 允许无用户手势时自动播放媒体
        settings.setMediaPlaybackRequiresUserGesture(false)
        // 禁止 file URL 访问其他本地文件及跨域访问
        settings.setAllowFileAccessFromFileURLs(false)
        settings.setAllowUniversalAccessFromFileURLs(false)
    }

    /**
     * 配置 UA
     */
    fun configureUserAgent(settings: WebSettings) {
        // Appends to the platform's default user agent. For example, a default string D, package
        // name p, version code 120, Android release 13, web language zh and a 64-bit device
        // produce "D p/120(android13)/lang:zh/isDeviceSupport64Bit:true MTWebView/4.9.6".
        val userAgent = StringBuilder()
        userAgent.append(settings.getUserAgentString()).append(" ")
        val context: Context = context
        val language: String = getWebLanguage()
        var appPackageName: String = context.getPackageName()
        // Four specific package names are replaced by fixed identifiers before being written; any
        // other package name is used unchanged.
        if ("com.mt.mtxx.mtxx" == appPackageName) {
            appPackageName = "com.renvozo.mtxx.mtxx"
        } else if ("com.renvozo.meiyancamera" == appPackageName) {
            appPackageName = "com.renvozo.myxj"
        } else if ("com.renvozo.meipaimv" == appPackageName) {
            appPackageName = "com.renvozo.mtmv"
        } else if ("com.renvozo.meipailite" == appPackageName) {
            appPackageName = "(lite) com.renvozo.mtmv"
        }

        // 获取失败时版本号为 0
        var packageInfo: PackageInfo? = null
        try {
            // The version code is read for the application returned by BaseApplication, not for
            // the view's context. Any failure leaves packageInfo null and the version code 0.
            packageInfo =
                BaseApplication.getApplication().getPackageManager().getPackageInfo(
                    BaseApplication.getApplication()
                        .getPackageName(), 0
                )
        } catch (e: Exception) {
        }
        val versionCode = if (packageInfo == null) 0 else packageInfo.versionCode

        // UA 针对新的 64 位机器做一些标识
        val isDeviceSupport64Bits = Build.SUPPORTED_64_BIT_ABIS.size > 0

        // 包名、版本号
        userAgent.append(appPackageName)
        userAgent.append("/$versionCode")

        // 安卓版本号
        userAgent.append("(android")
        userAgent.append("${Build.VERSION.RELEASE})")

        // 语言
        userAgent.append("/lang:")
        userAgent.append(language)

        // CPU 类型
        userAgent.append("/isDeviceSupport64Bit:")
        userAgent.append(isDeviceSupport64Bits)

        userAgent.append(" MTWebView/4.9.6")
        val ua = userAgent.toString()
        settings.setUserAgentString(ua)
        WebViewUtils.logInfo(TAG, "current userAgent is:$ua")
    }

    /**
     * 获取语言
     */
    open fun getWebLanguage(): String {

        // Starts from the three-letter ISO language of the current locale and maps it through the
        // bundled properties file to a short code. Lookup or parse failures are logged and fall
        // through to the defaults below.
        var locale: String? = "" // 传递给 js 的 locale

        // 语言
        try {
            locale = WebViewUtils.getCurrentLocale().getISO3Language()
        } catch (e: Exception) {
            WebViewUtils.logException(TAG, e.toString(), e)
            locale = ""
        }

        // 解析 locale 到 js locale
        val locale2JsLocale = Properties()
        var inStream: InputStream? = null
        try {
            inStream = BaseApplication.getApplication().getResources()
                .openRawResource(R.raw.mtwebview_locale2jslocale)
            locale2JsLocale.load(inStream)
            // A key missing from the properties yields null here, which the length check below
            // turns into the default.
            locale = locale2JsLocale.get(locale) as String?
        } catch (e: Exception) {
            WebViewUtils.logException(TAG, e.toString(), e)
        } finally {
            if (inStream != null) {
                try {
                    inStream.close()
                } catch (e: IOException) {
                    WebViewUtils.logException(TAG, e.toString(), e)
                }
            }
        }
        // Any result that is empty or not exactly two characters becomes "zh".
        if (TextUtils.isEmpty(locale) || locale!!.length != 2) {
            locale = "zh"
        }
        // A mapped "ja" or "ko" is rewritten to "jp" or "kor". Otherwise the current locale
        // decides the Chinese variants: language zh with country cn gives "zh", and any other zh
        // country gives "tw". Every other case returns the mapped two-letter value. For example,
        // locale zh_TW gives "tw" whatever the properties lookup produced, unless that lookup
        // produced "ja" or "ko".
        return if ("ja" == locale) {
            "jp"
        } else if ("ko" == locale) {
            "kor"
        } else {
            val cur = WebViewUtils.getCurrentLocale()
            val language = cur.language //本地语言
            val country = cur.country.lowercase(Locale.getDefault()) //国家地区
            if ("zh" == language && "cn" == country) {
                "zh"
            } else if ("zh" == WebViewUtils.getCurrentLocale().language) {
                "tw"
            } else {
                locale!!
            }
        }
    }

    /**
     * 按钮后退事件是否拦截
     */
    open fun setNavigatorBack(navigatorBack: Boolean) {
        isNavigatorBack = navigatorBack
    }

    open fun setNavigationListener(listener: NavigationListener?) {
        navigationListener = listener
    }

    open fun getNavigationListener(): NavigationListener? {
        return navigationListener
    }

    final override fun goBack() {
        // When interception is on, the history is left untouched and only the listener is told.
        // With no listener set, the back press does nothing.
        if (isNavigatorBack) {
            navigationListener?.onBack()
            return
        }
        super.goBack()
    }

    final override fun loadUrl(url: String) {
        try {
            WebViewUtils.logVerbose(TAG, "loadUrl : $url")
            // Routes through the two-argument overload with a fresh mutable map, so processHeaders
            // has somewhere to add headers.
            loadUrl(url, HashMap())
        } catch (e: Exception) {
            WebViewUtils.logException(TAG, e.toString(), e)
        }
    }

    final override fun loadUrl(url: String, additionalHttpHeaders: MutableMap<String, String>) {
        try {
            WebViewUtils.logVerbose(TAG, "loadUrl : $url\nheaders : $additionalHttpHeaders")
            // Headers are merged before the platform load. Any exception from either step is
            // logged and swallowed, so callers get no signal that the load failed to start.
            processHeaders(url, additionalHttpHeaders)
            super.loadUrl(url, additionalHttpHeaders)
        } catch (e: Exception) {
            WebViewUtils.logException(TAG, e.toString(), e)
        }
    }

    final override fun reload() {
        // Does nothing while offline. An empty or literal "null" URL falls back to the platform
        // reload. Otherwise the current URL is loaded again through loadUrl, so its request
        // headers are rebuilt.
        if (NetUtils.canNetworking(context)) {
            val url = url
            if (TextUtils.isEmpty(url) || "null" == url) {
                super.reload()
            } else {
                loadUrl(url!!)
            }
        }
    }

    override fun setWebViewClient(client: WebViewClient) {
        // Only CommonWebViewClient2 instances are accepted and anything else throws, so custom
        // clients must extend it. The client is given this view before it is installed.
        if (client !is CommonWebViewClient2) {
            throw IllegalArgumentException("client must instanceof CommonWebViewClient")
        }
        client.webView = this
        super.setWebViewClient(client)
    }

    override fun setWebChromeClient(client: WebChromeClient?) {
        // A null client also fails this check and throws, so the chrome client cannot be cleared
        // through this method.
        if (client !is CommonWebChromeClient) {
            throw IllegalArgumentException("client must instanceof CommonWebChromeClient")
        }
        commonWebChromeClient = client
        client.webView = this
        super.setWebChromeClient(client)
    }

    /**
     * Runs after the property initializers declared above it. The user agent is built before the
     * other settings, and a failure in either is logged without stopping the rest of construction.
     * Open members called here, such as webCoreDes, run subclass overrides before the subclass's
     * own fields are initialized.
     */
    init {
        scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        try {
            val webSettings = settings
            configureUserAgent(webSettings)
            configureSettings(webSettings)
        } catch (t: Exception) {
            WebViewUtils.logException(TAG, t.toString(), t)
        }
        setDownloadListener(WebViewDownloadListener(this))
        val webViewClient = CommonWebViewClient2()
        webViewClient.webView = this
        // These calls go through the overrides above, which check the client types and store the
        // chrome client.
        setWebViewClient(webViewClient)
        val webChromeClient = CommonWebChromeClient()
        commonWebChromeClient = webChromeClient
        webChromeClient.webView = this
        setWebChromeClient(webChromeClient)
        // Read only at construction, so setUseSoftLayer affects only views created afterwards.
        if (USE_SOFT_LAYER) {
            super.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            WebViewUtils.logDebug(TAG, "current web Layer: $layerType")
        }
        FileCacheManager.init(this.context.applicationContext)
        val appContext = this.context.applicationContext
        // Local storage setup runs on the IO dispatcher inside viewScope, so it may still be
        // running when construction returns.
        viewScope.launch(Dispatchers.IO) { LocalStorageManager.init(appContext) }

        WebViewUtils.logDebug(TAG, "current web core: " + webCoreDes)
    }

    /**
     * 执行 JS 代码
     * <p>
     * 未开启 evaluateJavascript 且 downloadJs 为 false 时通过 loadUrl 执行，否则使用 evaluateJavascript
     */
    fun executeJavascript(uncheckedScript: String, downloadJs: Boolean, listener: UrlReadyListener?) {
        WebViewUtils.logVerbose(TAG, "executeJavascript: $uncheckedScript")
        // There are four cases. Without a listener, the script runs either as a javascript: URL or
        // through evaluateJavascript with no callback. With a listener, the javascript: path
        // registers it in javascriptExecutor, while the evaluate path wraps it in JsEvalCallback.
        // The javascript: URL path is taken only when downloadJs is false and
        // isEvaluateJavascriptEnable is off.
        if (listener == null) {
            if (!downloadJs && !isEvaluateJavascriptEnable) {
                loadUrl("javascript:$uncheckedScript")
            } else {
                evaluateJavascript(uncheckedScript, null)
            }
        } else {
            if (!downloadJs && !isEvaluateJavascriptEnable) {
                // The key comes from the incremented counter. The first registered call after
                // construction or destroy gets key "1", producing
                // javascript:prompt('MTJs:commonJsExecute#1',<script>), with the script expression
                // as the prompt's second argument.
                javascriptExecutor.counter += 1L
                val key = javascriptExecutor.counter.toString()
                javascriptExecutor.callbacks[key] = listener
                WebViewUtils.logVerbose(
                    TAG + "[JavascriptExecutor]",
                    "put key:" + key + " [" + javascriptExecutor.hashCode() + "]"
                )
                val script = "javascript:prompt('MTJs:commonJsExecute#" + key + "'," + uncheckedScript + ")"
                loadUrl(script)
            } else {
                // evaluateJavascript hands the script's result to the ValueCallback, here wrapped
                // together with the listener.
                evaluateJavascript(uncheckedScript, JsEvalCallback(this, uncheckedScript, listener))
            }
        }
    }

    /**
     * Every evaluate call, including those from executeJavascript, is logged before delegating;
     * subclasses cannot override it.
     */
    final override fun evaluateJavascript(script: String, resultCallback: ValueCallback<String>?) {
        WebViewUtils.logVerbose(TAG, "script $script")
        super.evaluateJavascript(script, resultCallback)
    }

    open fun setWebPageTimeEventListener(webPageTimeEventListener: WebPageTimeEventListener?) {
    }

    open fun setWebPageLogEventListener(webPageLogEventListener: WebPageLogEventListener?) {
    }

    public final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val registry = AlertDialogUpdate.getInstance()
        // Attached views are registered in the shared AlertDialogUpdate map, keyed by this view
        // with a null value. The map itself is the lock, and detach removes the entry under the
        // same lock.
        synchronized(registry.webViews) {
            registry.webViews.put(this, null)
        }
    }

    public final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val registry = AlertDialogUpdate.getInstance()
        synchronized(registry.webViews) {
            registry.webViews.remove(this)
        }
    }

    final override fun destroy() {
        WebViewUtils.logVerbose(TAG, "destroy")
        // The static share-photo instance is cleared, whichever view set it.
        MTCommandSharePhotoScript.activeInstance = null

        //先从父视图中移除
        try {
            // If the view is attached, removing it from its parent dispatches
            // onDetachedFromWindow, which removes it from the AlertDialogUpdate registry.
            removeAllViews()
            val parent = this.parent as ViewGroup?
            parent?.removeView(this)

            // 清空 AccessibilityManager 持有的监听，避免内存泄露
            val accessibilityManager =
                context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
            // Reads the AccessibilityManager's listener field by reflection and clears it, whether
            // it is a list or a map. This empties every listener held there, not only this view's.
            // If the field is missing or inaccessible, a warning is logged and the rest of destroy
            // still runs.
            val declaredField =
                accessibilityManager.javaClass.getDeclaredField("mAccessibilityStateChangeListeners")
            declaredField.isAccessible = true
            val stateChangeListeners = declaredField[accessibilityManager]
            if (stateChangeListeners != null) {
                if (stateChangeListeners is MutableList<*>) {
                    stateChangeListeners.clear()
                } else if (stateChangeListeners is MutableMap<*, *>) {
                    stateChangeListeners.clear()
                }
            }
        } catch (ignore: Exception) {
            WebViewUtils.logWarning(TAG, "releaseSystemCoreLeak interrupt\n" + ignore.toString())
        }
        WebViewUtils.logVerbose(TAG + "[JavascriptExecutor]", "clear")
        // Pending script listeners are dropped and the counter reset, so keys would restart at "1"
        // if the view were used again.
        javascriptExecutor.callbacks.clear()
        javascriptExecutor.counter = 0L
        // Reads the backing field rather than viewScope, so destroy does not create a scope just
        // to close it.
        val scope = viewScopeInstance
        if (scope != null) {
            scope.close()
            viewScopeInstance = null
        }

        // 清理掉所有的当前 WebView 占用的 File
        FileCacheManager.clearFile(this)
        // Files registered for this view are cleared just before the platform destroy.
        super.destroy()
    }

    /**
     * Activity 是否存活
     */
    val isActivityAlive: Boolean
        get() {
            // False when no Activity can be resolved from the context, when it is finishing, or
            // when it is destroyed.
            val a = activity ?: return false
            return if (a.isFinishing) {
                false
            } else !a.isDestroyed
        }

    /**
     * Stored in resultCallbacks and called with no arguments after the result for its request code
     * arrives.
     */
    interface ResultCallback {
        fun onResult()
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Chrome-client handling runs only when a chrome client is set. The resultCallbacks entry
        // for the code is removed and run afterwards in every case, whatever the request code or
        // result.
        val chromeClient = commonWebChromeClient
        if (chromeClient != null) {
            WebViewUtils.logVerbose(
                TAG,
                "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode
            )
            // Request code 693 serves the single-Uri upload callback. On success it passes the
            // returned data Uri, or the camera image Uri when the intent carries none; on any
            // other result it passes null. The callback and camera Uri are then cleared, so a
            // later result cannot reuse them.
            if (requestCode == 693) {
                val uploadMessage = chromeClient.uploadMessage
                if (uploadMessage != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        var uri: Uri? = data?.data
                        if (uri == null) {
                            val cameraUri = chromeClient.cameraImageUri
                            if (cameraUri != null) {
                                uri = cameraUri
                            }
                        }
                        try {
                            uploadMessage.onReceiveValue(uri)
                        } catch (e: Exception) {
                            WebViewUtils.logException(
                                "CommonWebChromeClient",
                                "mUploadMessage.onReceiveValue failure", e
                            )
                        }
                    } else {
                        try {
                            uploadMessage.onReceiveValue(null)
                        } catch (e: Exception) {
                            WebViewUtils.logException(
                                "CommonWebChromeClient",
                                "mUploadMessage.onReceiveValue failure", e
                            )
                        }
                    }
                    chromeClient.uploadMessage = null
                    chromeClient.cameraImageUri = null
                }
            } else if (requestCode == 694) {
                // Request code 694 serves the multi-file callback, which always receives an array
                // and never null. On success it gets one Uri when one is available; otherwise,
                // including on cancel, it gets an empty array. For example, RESULT_OK with no data
                // and no camera Uri yields an empty array.
                val filePathCallback = chromeClient.uploadMessageArray
                if (filePathCallback != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        var uri: Uri? = data?.data
                        if (uri == null) {
                            val cameraUri = chromeClient.cameraImageUri
                            if (cameraUri != null) {
                                uri = cameraUri
                            }
                        }
                        try {
                            if (uri != null) {
                                filePathCallback.onReceiveValue(arrayOf(uri))
                            } else {
                                filePathCallback.onReceiveValue(arrayOf<Uri>())
                            }
                        } catch (e: Exception) {
                            WebViewUtils.logException(
                                "CommonWebChromeClient",
                                "mUploadMessage.onReceiveValue failure", e
                            )
                        }
                    } else {
                        try {
                            filePathCallback.onReceiveValue(arrayOf<Uri>())
                        } catch (e: Exception) {
                            WebViewUtils.logException(
                                "CommonWebChromeClient",
                                "mUploadMessage.onReceiveValue failure", e
                            )
                        }
                    }
                    chromeClient.uploadMessageArray = null
                    chromeClient.cameraImageUri = null
                }
            } else if (requestCode == 680) {
                // Request code 680 starts CameraImageTask on the thread pool only for RESULT_OK;
                // other results do nothing.
                if (resultCode == Activity.RESULT_OK) {
                    val webView = chromeClient.webView
                    CameraImageTask(webView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }
            } else if (requestCode == 681 && resultCode == Activity.RESULT_OK && data != null) {
                // Request code 681 needs RESULT_OK and a non-null intent. The intent's Uri, which
                // may itself be null, goes to CameraImageInfoTask.
                val webView = chromeClient.webView
                val uri = data.data
                CameraImageInfoTask(webView, uri).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        }
        // remove returns and drops the entry in one step, so one registration cannot fire twice.
        val callback = resultCallbacks.remove(requestCode)
        callback?.onResult()
    }

    /**
     * 长按保存图片：base64 图片直接保存，其他地址走下载
     */
    fun handleLongPress(result: HitTestResult) {
        // Works on the hit-test extra. A data:image URL is split on "base64," and the part after
        // it is saved; any other non-empty extra goes to the download manager. For
        // "data:image/png;base64,<payload>" the split yields two parts and <payload> is saved.
        // "data:image/png;base64," loses its empty trailing part, leaving one part, so nothing is
        // saved or downloaded. Errors are logged.
        try {
            val extra = result.extra
            if (!TextUtils.isEmpty(extra)) {
                if (extra!!.startsWith("data:image")) {
                    val parts = extra.split("base64,".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (parts.size == 2) {
                        ImageSaver.saveToClientWithToast(parts[1])
                        return
                    }
                } else {
                    MTWebViewDownloadManager.downloadFromNetwork(context, extra)
                }
            }
        } catch (e: Exception) {
            WebViewUtils.logException(TAG, e.toString(), e)
        }
    }

    /**
     * 网页长按可选长按保存图片
     */
    public final override fun onCreateContextMenu(menu: ContextMenu) {
        super.onCreateContextMenu(menu)
        // Only image hits get the save item. A null hitTestResult, or an exception while reading
        // it, leaves the menu as the platform built it.
        if (isCanSaveImageOnLongPress) {
            val result: HitTestResult
            try {
                result = hitTestResult ?: return
            } catch (ignore: Exception) {
                return
            }
            when (result.type) {
                HitTestResult.IMAGE_TYPE, HitTestResult.SRC_IMAGE_ANCHOR_TYPE -> {
                    val l: HitTestMenuItemListener = HitTestMenuItemListener(this, result)
                    val string = context.getString(R.string.save_picture)
                    // The item uses this view's id as its item id. Clicks are handled by
                    // HitTestMenuItemListener with the captured hit result.
                    menu.add(0, id, 0, string).setOnMenuItemClickListener(l)
                }
                else -> {}
            }
        }
    }

    override fun setDrawingCacheEnabled(drawingCacheEnabled: Boolean) {
        super.setDrawingCacheEnabled(drawingCacheEnabled)
    }

    /**
     * Receives the back presses that goBack intercepts while isNavigatorBack is on.
     */
    interface NavigationListener {
        /**
         * 拦截后退时回调
         */
        fun onBack()

        fun onClose()
    }

    final override fun onPause() {
        WebViewUtils.logVerbose(TAG, "onPause")
        super.onPause()
    }

    final override fun onResume() {
        WebViewUtils.logVerbose(TAG, "onResume")
        // The first resume after creation dispatches nothing. Later resumes try
        // MTScriptManager.tryDispatch first and fall back to executeJavascript only when it
        // returns false. downloadJs is set to isEvaluateJavascriptEnable, so evaluateJavascript is
        // chosen exactly when that flag is on.
        super.onResume()

        // 第一次 onResume 不下发事件
        if (isFirstResume) {
            isFirstResume = false
        } else if (!MTScriptManager.tryDispatch("MTJs.dispatchEvent('_onResume_');")) {
            executeJavascript("MTJs.dispatchEvent('_onResume_');", isEvaluateJavascriptEnable, null)
        }
    }

    companion object {
        private const val TAG = "CommonWebView"

        /**
         * 生效的软件号
         */
        @JvmStatic
        var softId: Int = 0


        /**
         * 渠道
         */
        @JvmStatic
        var channel: String? = null
        private var cachedTargetSdkVersion = -1

        /**
         * 存储日志开关
         */
        @JvmField
        var writeLog = false

        @JvmField
        var isForTest = false

        @JvmField
        var isForDeveloper = false

        /**
         * 是否使用软层，方便其他 App 设置
         */
        @JvmField
        var USE_SOFT_LAYER = false

        /**
         * 是否允许 H5 使用地理位置
         */
        @JvmField
        var allowPrivacy = false
        /**
         * Read in configureSettings; while true, the offline cache preference is never applied.
         */
        @JvmField
        var basicMode = false

        /**
         * 初始化的扩展 host 白名单
         */
        @JvmStatic
        var extraHostWhiteList: ArrayList<String>? = null

        /**
         * Created on first read when unset, so assigning null and then reading yields a fresh
         * ScriptPlaceholder instead of null.
         */
        @JvmStatic
        var webH5Config: ScriptPlaceholder? = null
            get() {
                if (field == null) {
                    field = ScriptPlaceholder()
                }
                return field
            }

        /**
         * 支持的应用市场包名
         */
        @JvmField
        var defaultSupportAppMarketPackageNames =
            arrayOf(
                "com.xiaomi.market",  // 小米应用商店
                "com.huawei.appmarket",  // 华为应用市场
                "com.lenovo.leos.appstore",  // 联想应用商店
                "com.bbk.appstore",  // VIVO应用商店
                "com.oppo.market",  // oppo 应用商店
                "com.heytap.market",  // OPPO 应用商店
                "zte.com.market",  // 中兴应用商店
                "com.meizu.mstore",  // 魅族应用商店
                "com.sec.android.app.samsungapps",  // 三星应用商店
                "com.tencent.android.qqdownloader",  // 应用宝
                "com.qihoo.appstore",  // 360 手机助手
                "com.baidu.appsearch",  // 百度手机助手
                "com.android.vending",  // Google Play
                "com.wandoujia.phoenix2",  // 豌豆荚
                "com.dragon.android.pandaspace",  // 91助手
                "com.hiapk.marketpho",  // 安智市场
                "com.yingyonghui.market",  // 应用汇
                "com.tencent.qqpimsecure",  // 腾讯手机管家
                "com.mappn.gfan",  // Gfan应用商店
                "com.pp.assistant",  // PP手机助手
                "cn.goapk.market",  // 安卓手机市场
                "com.yulong.android.coolmart",  // 酷派应用商店
                "com.coolapk.market" // 酷安应用市场
        )

        @JvmStatic
        fun getIsForDeveloper(): Boolean {
            return isForDeveloper
        }

        @JvmStatic
        fun getIsForTest(): Boolean {
            return isForTest
        }

        @JvmStatic
        fun getSupportAppMarketPackageNames(): Array<String> {
            // Returns the shared array itself, so element changes are seen by every later caller.
            // setSupportAppMarketPackageNames replaces the whole array instead.
            return defaultSupportAppMarketPackageNames
        }

        @JvmStatic
        fun setSupportAppMarketPackageNames(packageNames: Array<String>) {
            defaultSupportAppMarketPackageNames = packageNames
        }

        @JvmStatic
        fun setAllowPrivay(allowPrivacy: Boolean) {
            // Affects only views configured after this call, since configureSettings reads the
            // flag when it runs.
            this.allowPrivacy = allowPrivacy
        }

        @JvmStatic
        fun setBasicMode(basicMode: Boolean) {
            this.basicMode = basicMode
        }

        @JvmStatic
        fun setIsForDeveloper(isForDeveloper: Boolean) {
            this.isForDeveloper = isForDeveloper
        }

        @JvmStatic
        fun setIsForTest(isForTest: Boolean) {
            this.isForTest = isForTest
        }

        @JvmStatic
        fun setUseSoftLayer(useSoftLayer: Boolean) {
            // Read only in the constructor.
            USE_SOFT_LAYER = useSoftLayer
        }

        @JvmStatic
        fun setWriteLog(writeLog: Boolean) {
            this.writeLog = writeLog
        }

        /**
         * 不带 header 处理 url 对应的请求头
         */
        @JvmStatic
        fun setCookies(url: String?) {
            WebViewUtils.logVerbose(TAG, "setCookies() without header.")
            // Passes an empty map that is discarded afterwards, so only the side effects of the
            // registered entries' processHeader calls remain.
            processHeaders(url, HashMap())
        }

        /**
         * 处理 header
         *
         * @param url     请求 URL
         * @param headers 请求 headers
         */
        @JvmStatic
        fun processHeaders(url: String?, headers: MutableMap<String, String>?) {
            // With a null map, the merged headers go into a local map that is then discarded.
            val requestHeaders: MutableMap<String, String> = headers ?: HashMap()
            val registry = DomainChecker.getInstance()
            val domainChecker = DomainChecker.getInstance()
            var isTrustedHost = false
            // Headers are merged only for an https URL with a non-empty host that
            // DomainChecker.isTrustedDomain accepts. An http URL, an empty URL or a parse failure
            // leaves the map unchanged.
            if (!TextUtils.isEmpty(url)) {
                try {
                    val uri = Uri.parse(url)
                    if ("https" == uri.scheme) {
                        val host = uri.host
                        if (host != null && !TextUtils.isEmpty(host)) {
                            isTrustedHost = domainChecker.isTrustedDomain(host)
                        }
                    }
                } catch (t: Throwable) {
                    val msg: String = t.toString()
                    WebViewUtils.logException(TAG, msg, t)
                }
            }
            val safeDomainRegisterList = registry.entries
            // 合并安全域名注册方提供的 header
            if (isTrustedHost && !safeDomainRegisterList.isEmpty()) {
                try {
                    // Each entry fills a fresh map, which is merged with putAll in list order, so
                    // a later entry overwrites an earlier entry's value for the same header.
                    // Because the loop sits inside one try, an exception from one entry skips
                    // every remaining entry but keeps the headers already merged.
                    for (register in safeDomainRegisterList) {
                        val customHeaders = HashMap<String, String>()
                        register.processHeader(url, customHeaders)
                        if (!customHeaders.isEmpty()) {
                            requestHeaders.putAll(customHeaders)
                        }
                    }
                } catch (t: Throwable) {
                    WebViewUtils.logException("CommonSafeDomainRegister", "processHeader error", t)
                }
            }
        }

        @Deprecated("")
        @JvmStatic
        fun setCookiesGenerator(generator: CookiesGenerator?) {
        }

        @JvmStatic
        fun setAppProviderAuthority(authority: String?) {
            // Stores the authority in FileUtils2. The instance property fileProviderAuthority is
            // separate and returns an empty string in the base view.
            FileUtils2.fileProviderAuthority = authority
        }
    }

}
