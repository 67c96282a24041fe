package sdkhub

import analytics.AnalyticsProvider
import com.nordadex.konnect.analytics.core.Analytics
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder
import mediaenv.MediaKitEnv

/** The SDK entry points the editors reach through one name: analytics and the media engine. */
object SdkHub {

    val analytics: Analytics
        get() = AnalyticsProvider.get()

    /** Loads the media engine's native libraries once, before the first MediaKitHelper. */
    @JvmStatic
    fun prepareMediaSdk() = MediaKitEnv.ensureInitialized()
}

/** Event parameters in the form the editors write them. */
fun AnalyticsEventBuilder.putString(name: String, value: String) = addStringParam(name, value)

fun AnalyticsEventBuilder.putInt(value: Int, name: String) = addIntParam(value, name)

fun AnalyticsEventBuilder.putLong(value: Long, name: String) = addLongParam(value, name)
