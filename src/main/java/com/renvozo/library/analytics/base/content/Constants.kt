package com.renvozo.library.analytics.base.content

import android.content.Context
import config.UploadConfig
import java.io.File

/**
 * Shared values of the analytics SDK: the upload configuration that Teemo's setup installs, and
 * the names of the SDK's directories.
 */
object Constants {

    /**
     * Set once by Teemo's setup from its u-data factory; reading it before then throws.
     */
    lateinit var uData: UploadConfig

    object Lazy {

        /**
         * The app-private directory (Context.getDir name) of the common or the app's own storage.
         */
        @JvmStatic
        fun getContextDir(isCommon: Boolean): String = if (isCommon) "teemo_common" else "teemo"

        /**
         * The directory on external storage shared by the processes, or null when there is none.
         */
        @JvmStatic
        fun getSdCardCommonDir(context: Context, isCommon: Boolean): String? {
            val root: File = context.getExternalFilesDir(null) ?: return null
            val dir = File(root, if (isCommon) ".teemo_common" else ".teemo")
            if (!dir.exists() && !dir.mkdirs()) {
                return null
            }
            return dir.absolutePath
        }
    }
}
