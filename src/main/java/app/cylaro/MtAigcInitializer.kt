/*
 * Sets up the MtAigc library once per process and hands out sessions for it. initialize does the
 * one-time setup under a lock, choosing a test or production environment from the debug flow. It
 * then reapplies the region settings on every call. createRequest calls initialize itself before
 * building a session, so callers need no separate setup step. The region settings copy the base
 * URL, a token, the language and a country code into MtAigc's static fields.
 */
package app.cylaro

import android.content.Context
import android.util.Log
import androidx.sqlite.db.framework.d_2
import appcontext.AppContextHolder
import com.lormeren.video.business.devil.debugenv.DebugEnvRepository
import com.lormeren.video.data.datasource.api.ApiBaseUrl
import com.lormeren.video.utils.LanguageUtil
import com.renvozo.library.analytics.Teemo
import com.renvozo.library.mtaigc.MtAigc
import com.renvozo.library.mtaigc.MtAigcConfig
import com.renvozo.library.mtaigc.MtAigcSession
import com.renvozo.library.mtsub.MTSub
import com.renvozo.puff.PuffConfig
import java.util.Locale

internal object MtAigcInitializer {

    /**
     * Set to true only after MtAigc.init returns, so an init that throws leaves the flag false and
     * the next call retries.
     */
    @Volatile
    private var initialized = false
    private val lock = Any()

    /**
     * Initializes on demand, so callers can skip initialize. Throws when MtAigc.config is still null
     * afterwards.
     */
    fun createRequest(withSession: Boolean): MtAigcSession {
        initialize(AppContextHolder.getAppContext())
        return MtAigc.config?.let {
            MtAigcSession().apply {
                if (withSession) {
                    // A session id is assigned only when withSession is true. Otherwise the
                    // session keeps its default.
                    sessionId = d_2.a("toString(...)")
                }
            }
        } ?: throw IllegalStateException("MtAigc not init")
    }

    fun initialize(context: Context) {
        val appContext = context.applicationContext
        synchronized(lock) {
            if (!initialized) {
                PuffConfig.GLOBAL_API_ENV = PuffConfig.Constant.ApiEnv.NORDADEX
                val config = PuffConfig.Builder(appContext)
                    .isTestServer(DebugEnvRepository.apiSdkTestEnvFlow.value).build()
                // The same flow value picks both the Puff test server and the MtAigc pre-release
                // environment, so the two match as long as the value does not change between the
                // two reads.
                val apiEnv = if (DebugEnvRepository.apiSdkTestEnvFlow.value) MtAigc.ApiEnv.NORDADEX_PRE else MtAigc.ApiEnv.NORDADEX_API
                MtAigcConfig(appContext, apiEnv).apply {
                    puffConfig = config
                    // init runs inside apply, after puffConfig is set, so MtAigc receives the
                    // complete config.
                    MtAigc.init(this)
                }
                initialized = true
            }
            // Runs on every initialize call, not only the first, so the region fields are
            // refreshed each time createRequest is called.
            applyRegionSettings(appContext)
        }
    }

    fun applyRegionSettings(context: Context) {
        MtAigc.headerPrefix = ApiBaseUrl.getBaseUrl()
        // A null token becomes an empty string.
        MtAigc.headerSuffix = Teemo.getGidToken(false) ?: ""
        MtAigc.secret = LanguageUtil.getLanguage(context.applicationContext, true)
        // Any exception from the account lookup is swallowed and, like a null result, becomes an
        // empty string.
        val googleCountry = runCatching {
            MTSub.googleAccountCountry()
        }.getOrNull().orEmpty()

        // Falls back to the locale country when the account gave none. For example, an empty
        // account country with a US default locale gives "US".
        val countryCode = googleCountry.ifEmpty {
            Locale.getDefault().country
        }

        Log.d("MtaigcInitializer",
            "countryCode $countryCode " +
                    "googleCountry $googleCountry")
        MtAigc.endpoint = countryCode
    }
}
