package com.lormeren.video

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Creates the manifest's content providers, higher initOrder first, as the process start does; androidx.startup's runs the initializers. */
fun startAppProcess() {
    val app = RuntimeEnvironment.getApplication()
    val providers = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA).providers
    for (info in providers.sortedByDescending { it.initOrder }) {
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildContentProvider(Class.forName(info.name) as Class<ContentProvider>).create(info)
    }
}

/** Lets the main looper run what the app posted (frames, coroutines on Main) for about two seconds. */
fun settleMainLooper() = repeat(10) {
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
    Thread.sleep(50)
}
