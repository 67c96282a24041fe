/*
 * Prepares webview media cache directories under the path returned by Z1_2.b(context). Two are
 * cleared through FileUtils2.clearDir, and the direct entries of a third are deleted once they are
 * more than seven days old.
 */
package com.renvozo.webview.core

import android.content.Context
import com.google.android.gms.internal.play_billing.Z1_2
import com.renvozo.webview.utils.FileUtils2
import java.io.File

fun initFileCache(context: Context) {
    val cachePath = Z1_2.b(context) + File.separator + ("webview_media_tmp")
    FileUtils2.clearDir(File(Z1_2.b(context), "webview_temp_image"), true, true)
    FileUtils2.clearDir(File(cachePath), false, true)
    val sevenDayCachePath = Z1_2.b(context) + File.separator + ("webview_media_tmp_7")
    // Delete cached files older than seven days
    File(sevenDayCachePath).listFiles()?.asSequence()?.filter {
        // 7 * 24 * 60 * 60 * 1000L is 604,800,000 ms, and an entry exactly that old is kept. A
        // missing directory makes listFiles return null, which skips this step.
        System.currentTimeMillis() - it.lastModified() > 7 * 24 * 60 * 60 * 1000L
    }?.forEach {
        it.delete()
    }
}
