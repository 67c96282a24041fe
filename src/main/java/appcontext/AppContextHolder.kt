package appcontext

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.util.Log
import appmodule.AppModule
import billing.model.GetRedeemPrefixData
import com.renvozo.library.mtsub.MTSubAppOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob

/**
 * The process-wide state: the application context, the registered app modules, the app's
 * coroutine scopes and the settings of the subscription SDK. AppInitializer sets the context
 * and modules at start-up; MTSubLogic and the SDK's callers fill the subscription settings.
 */
@SuppressLint("StaticFieldLeak")
object AppContextHolder {

    private var holdContext: Context? = null

    /** The application context; MTSubLogic may set it alone. Java reads the field directly. */
    @get:JvmName("appContextValue")
    @set:JvmName("appContextValue")
    lateinit var appContext: Context

    var context: Context
        // Before any context was set, reading appContext throws UninitializedPropertyAccessException.
        @JvmName("requireContext") get() = holdContext ?: appContext
        set(value) {
            holdContext = value
            appContext = value.applicationContext ?: value
        }

    @JvmStatic
    fun getContext(): Context = context

    @JvmStatic
    fun context(): Context = context

    @JvmStatic
    fun appContext(): Context = context

    @JvmStatic
    fun getAppContext(): Context = context

    @JvmStatic
    fun getApplicationContext(): Context = context.applicationContext ?: context

    val applicationContext: Context
        @JvmName("applicationContextValue") get() = getApplicationContext()

    @JvmStatic
    fun getApplication(): Application = getApplicationContext() as Application

    @JvmStatic
    fun instance(): Context = context

    @JvmStatic
    fun get(): Context = context

    val current: Context
        get() = context

    /** The app's long-lived scope, on the main thread; scope and appScope are the same one. */
    @JvmField
    val scope: CoroutineScope = MainScope()

    @JvmField
    val appScope: CoroutineScope = scope

    /** Work that must outlive screens and stay off the main thread. */
    @JvmField
    val backgroundScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @JvmStatic
    fun d(tag: String, message: () -> String) {
        Log.d(tag, message())
    }

    // ---- App modules ----

    @JvmField
    var modules: Map<Class<out AppModule>, AppModule> = emptyMap()

    private val startedModules = HashSet<Class<*>>()

    @JvmStatic
    fun modules(): Map<Class<out AppModule>, AppModule> = modules

    @JvmStatic
    fun getModules(): Map<Class<out AppModule>, AppModule> = modules

    /**
     * Starts module (registered as clazz) once, after the registered modules it depends on. visiting holds
     * the modules on the current path, so a dependency cycle fails instead of looping.
     */
    @JvmStatic
    fun initModule(
        context: Context,
        modules: Map<Class<out AppModule>, AppModule>,
        clazz: Class<out AppModule>,
        module: AppModule,
        visiting: MutableSet<Class<out AppModule>>,
    ) {
        if (clazz in startedModules) return
        check(visiting.add(clazz)) { "Module dependency cycle: ${visiting.joinToString { it.name }} -> ${clazz.name}" }
        // A dependency orders start-up only: one that is not registered is left out.
        for (dependency in module.dependencies() + module.dependencies) {
            val dependent = modules[dependency] ?: continue
            initModule(context, modules, dependency, dependent, visiting)
        }
        module.attachContext(context)
        module.install(context)
        module.initialize(context)
        module.onInitialize(context)
        startedModules.add(clazz)
        visiting.remove(clazz)
    }

    // ---- Subscription SDK settings ----

    @JvmField var appId: String = ""
    @JvmField var language: String = ""
    @JvmField var country: String = ""
    @JvmField var registerCountryCode: String = ""
    @JvmField var cachedGid: String = ""
    @JvmField var presetGid: String = ""
    @JvmField var googleToken: String = ""
    @JvmField var testGoogleId: String = ""
    @JvmField var googleChannelInfo: String = ""
    @JvmField var overseasAccountId: String = ""
    @JvmField var customReturnUrl: String = ""
    @JvmField var defaultReturnUrl: String = ""
    @JvmField var defaultPayChannel: String = ""
    @JvmField var payChannel: String = ""
    @JvmField var payTransferTag: String = ""
    @JvmField var iabConfigId: String = ""
    @JvmField var iabConfigKey: String = ""
    @JvmField var primaryLabel: String = ""
    @JvmField var secondaryLabel: String = ""
    @JvmField var extraOption: String? = null
    @JvmField var skuList: String? = null

    @JvmField var apiEnvironment: MTSubAppOptions.ApiEnvironment = MTSubAppOptions.ApiEnvironment.ONLINE
    @JvmField var redeemPrefixData: GetRedeemPrefixData? = null

    @JvmField var isGoogleChannel: Boolean = false
    @JvmField var isDomesticGoogleChannel: Boolean = false
    @JvmField var isOverseas: Boolean = false
    @JvmField var isDomestic: Boolean = false
    @JvmField var isSubsPlatform: Boolean = false
    @JvmField var isIabPlatform: Boolean = false
    @JvmField var isAlternatePlatform: Boolean = false
    @JvmField var isIabEnabled: Boolean = false
    @JvmField var iabEnabled: Boolean = false
    @JvmField var isPaymentDisabled: Boolean = false
    @JvmField var billingCheckEnabled: Boolean = false
    @JvmField var enabled: Boolean = false
    @JvmField var isEnabled: Boolean = false
    @JvmField var isReady: Boolean = false
    @JvmField var isSpecial: Boolean = false
    @JvmField var testEnvironment: Boolean = false
    @JvmField var value: Boolean = false
    @JvmField var isDebugMode: Boolean = false
    @JvmField var isDebugBypass: Boolean = false
    @JvmField var isLocalTest: Boolean = false
    @JvmField var includeDeviceInfo: Boolean = false
    @JvmField var initFlag: Boolean = false
    @JvmField var secondInitFlag: Boolean = false
    @JvmField var loginEnabled: Boolean = false
    @JvmField var loginCheckEnabled: Boolean = false
    @JvmField var loginBypass: Boolean = false
    @JvmField var bypassLogin: Boolean = false
    @JvmField var isLoginRequired: Boolean = false
    @JvmField var isLoggedIn: Boolean = false
    @JvmField var disableGuestMode: Boolean = false
    @JvmField var isAccountEnabled: Boolean = false
    @JvmField var isUserCenterAsAccount: Boolean = false
    @JvmField var isUserIdEnabled: Boolean = false
    @JvmField var isUserIdAllowed: Boolean = false
    @JvmField var isUidEnabled: Boolean = false
    @JvmField var isUidForced: Boolean = false
    @JvmField var skipAccountCheck: Boolean = false
    @JvmField var skipAccountValidation: Boolean = false
    @JvmField var skipPermissionCheck: Boolean = false
    @JvmField var skipProductFilter: Boolean = false
    @JvmField var skipRedPacketAnimation: Boolean = false
    @JvmField var gidCheckEnabled: Boolean = false
    @JvmField var requireBindId: Boolean = false
    @JvmField var allowWithoutBindId: Boolean = false
    @JvmField var isCountryInfoEnabled: Boolean = false
    @JvmField var isChannelSceneEnabled: Boolean = false
    @JvmField var isPreventPriceLift: Boolean = false
    @JvmField var priceFormatEnabled: Boolean = false
    @JvmField var showAllProducts: Boolean = false
    @JvmField var isHorizontalPhone: Boolean = false
    @JvmField var useCompactLayout: Boolean = false
    @JvmField var compactMode: Boolean = false
    @JvmField var isDialogDisabled: Boolean = false
    @JvmField var suppressToast: Boolean = false
    @JvmField var sameActivityOnly: Boolean = false
    @JvmField var retentionDisabled: Boolean = false
    @JvmField var RETENTION_ONLY_DISABLED: Boolean = false
    @JvmField var recoverEnabled: Boolean = false
    @JvmField var repeatPurchaseCheckEnabled: Boolean = false
    @JvmField var redeemEnabled: Boolean = false

    @JvmStatic
    fun getCountryCode(): String = country

    @JvmStatic
    fun getRegisterCountryCode(): String = registerCountryCode

    /** Set once the Play billing config answers (MTSub.setIabConfig asks for it): the Play account's country. */
    @JvmStatic
    fun getIabToken(): String = country

    @JvmStatic
    fun isRedeemEnabled(): Boolean = redeemEnabled

    @JvmStatic
    fun isLoggedIn(): Boolean = isLoggedIn
}
