/*
 * Offers two checks on the installed app; each catches any exception and reports false instead.
 */
package com.lormeren.video.utils

import android.content.Context
import androidx.core.content.res.ResourcesCompat
import com.lormeren.video.R

object SystemUtils {
    /**
     * 看应用是否通过googleplay下载的
     */
    fun isAppDownloadedFromGooglePlay(context: Context): Boolean {
        try {
            // 获取安装该应用的来源（安装程序）
            val installerPackageName = context.packageManager.getInstallerPackageName(context.packageName)

            // 判断安装来源是否为 Google Play Store
            return installerPackageName == "com.android.vending"
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * 应用是否是完整安装，或者被破坏了
     */
    fun isValidInstallation(context: Context): Boolean {
        try {
            // 尝试获取 logo
            if (ResourcesCompat.getDrawable(context.resources, R.drawable.logo, null) != null) {
                return true
            }
        } catch (e: Exception) {
        }
        return false
    }


}
