/*
 * Configures process-wide services when the app starts. It registers itself with BaseApplication
 * at construction and installs the crash handler as the base context attaches. Then it restores a
 * saved locale on older Android versions, registers video previews with Glide and sets up the
 * video cache.
 */
package com.lormeren.video

import android.app.Application
import android.content.Context
import android.os.Build
import app.crash.CrashHandler
import app.locale.LocaleHelper
import app.media.ScaleUtils
import com.lormeren.video.utils.preview.VideoPreviewGlideRegistry
import com.renvozo.lib.videocache3.main.CacheRegistry
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.library.application.BaseApplication
import video.cache.config.HttpRedirectConfig

class BvApplication : Application() {
    init {
        // Runs before attachBaseContext and onCreate, so the BaseApplication.getApplication call
        // in onCreate returns this instance.
        BaseApplication.setApplication(this)
    }

    override fun attachBaseContext(base: Context) {
        CrashHandler.install(base)
        super.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()

        // Runs only below API 33. A missing language_tag is passed on as null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            val sharedPreferences =
                BaseApplication.getApplication()
                    .getSharedPreferences("in_app_locale", Context.MODE_PRIVATE)
            val languageTag = sharedPreferences.getString("language_tag", null)
            LocaleHelper.applyLanguageTag(languageTag)
        }

        VideoPreviewGlideRegistry.register(this)

        val config = HttpRedirectConfig(applicationContext)
        VideoCacheLogger.enabled = false
        // Logging is switched off and its listener cleared before the cache config is set.
        VideoCacheLogger.logger?.listener = null
        CacheRegistry.config = config

        // Sets the lowest bit and keeps the others, so flags of 4 become 5.
        ScaleUtils.flags = ScaleUtils.flags or 1L
    }
}
