/*
 * App Startup initializer that tags Crashlytics reports with two boolean custom keys describing
 * the installation; it depends on no other initializer.
 */
package com.lormeren.video.startup

import android.content.Context
import androidx.startup.Initializer
import com.lormeren.video.utils.SystemUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics

class FirebaseCrashlyticsInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        val firebaseCrashlytics = FirebaseCrashlytics.getInstance()
        // Custom keys are attached to crash reports recorded after this point, so they are set
        // early at startup.
        firebaseCrashlytics.setCustomKey(
            "from_google_play",
            SystemUtils.isAppDownloadedFromGooglePlay(context)
        )
        firebaseCrashlytics.setCustomKey(
            "valid_installation",
            SystemUtils.isValidInstallation(context)
        )
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
