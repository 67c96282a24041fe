/*
 * Opens links and shares text or media files with other apps through Android intents. shareLink
 * and shareMedia pick the target app through getInstalledPackageName, which tries the platform's
 * packageName and then otherPackageName via installed(). SharePlatform.MORE skips that lookup and
 * sends a generic ACTION_SEND, which shareMedia wraps in a system chooser. Media files are handed
 * over as FileProvider content URIs from getShareUri, with read permission granted. In the
 * package-targeted branches, exceptions are caught and logged and the method returns false.
 */
package com.lormeren.video.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.lormeren.video.business.save.SharePlatform
import com.lormeren.video.mediakit.MediaType
import logging.LoggerProvider
import java.io.File

object ShareUtils {
    private const val TAG = "ShareUtils"

    /**
     * Returns true once startActivity accepts the intent; any exception, such as no activity in
     * that package handling the link, yields false.
     */
    fun findUsOn(context: Context, packageName: String, link: String): Boolean {
        return try {
            val uri: Uri = Uri.parse(link)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setPackage(packageName)
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Returns null for MORE and when neither package is installed; the primary packageName is
     * preferred over otherPackageName.
     */
    private fun getInstalledPackageName(
        context: Activity,
        shareOption: SharePlatform,
    ): String? {
        if (shareOption == SharePlatform.MORE) {
            return null
        }
        if (installed(context, shareOption.packageName)) {
            return shareOption.packageName
        }
        return if (installed(context, shareOption.otherPackageName)) {
            shareOption.otherPackageName
        } else {
            null
        }
    }

    fun browser(activity: Activity, url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        // If no installed app resolves the URL, the method does nothing and reports nothing.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }

    fun goToGooglePlay(activity: Activity) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("https://app-link.example/install")
        // There is no resolve check or catch here, so a missing handler makes startActivity throw
        // to the caller.
        activity.startActivity(intent)
    }

    fun shareLink(
        activity: Activity,
        platform: SharePlatform,
        link: String,
    ): Boolean {
        // The MORE branch sends text without a target package and sits outside runCatching, so its
        // launch exceptions reach the caller.
        if (platform == SharePlatform.MORE) {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(
                Intent.EXTRA_TEXT,
                link,
            )
            intent.type = "text/plain"
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(intent)
            return true
        }
        // When no matching app is installed, this falls through to return false without launching
        // anything.
        val realPackageName = getInstalledPackageName(activity, platform)
        if (realPackageName != null) {
            // runCatching turns a failed launch into a logged error and a false result.
            return runCatching {
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.setPackage(realPackageName)
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    link,
                )
                intent.type = "text/plain"
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                activity.startActivity(intent)
                true
            }.onFailure {
                LoggerProvider.logger().error { it.toString() }
            }.getOrDefault(false)
        }
        return false
    }

    /**
     * 分享媒体资料
     */
    fun shareMedia(
        activity: Activity,
        platform: SharePlatform,
        mediaPath: String,
        mediaType: MediaType,
    ): Boolean {
        LoggerProvider.logger().debug(
            subTag = TAG,
        ) { "share path = $mediaPath" }
        val shareMediaType = if (mediaType == MediaType.VIDEO) "video/mp4" else "image/*"
        if (platform == SharePlatform.MORE) {
            val share = Intent(Intent.ACTION_SEND)
            share.type = shareMediaType
            share.putExtra(Intent.EXTRA_STREAM, getShareUri(activity, mediaPath))
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Starts a system chooser for result with request code 101, the same code as the
            // targeted branch below.
            activity.startActivityForResult(
                Intent.createChooser(share, null),
                101,
            )
            return true
        }
        val realPackageName = getInstalledPackageName(
            activity,
            platform,
        )
        // A null package skips the block and reaches return false.
        realPackageName?.let {
            try {
                // The story branch opens a chooser with a plain send intent as the main option and
                // the story intent as an extra initial option. Both target
                // SharePlatform.INS.packageName rather than the resolved package.
                if (platform == SharePlatform.INS_STORY) {
                    val shareUri = getShareUri(activity, mediaPath)
                    val storyIntent = Intent(Intent.ACTION_SEND)
                    storyIntent.type = shareMediaType
                    storyIntent.putExtra(Intent.EXTRA_STREAM, shareUri)
                    storyIntent.setPackage(SharePlatform.INS.packageName)
                    val typeIntent = Intent("com.instagram.share.ADD_TO_STORY")
                    typeIntent.setDataAndType(
                        shareUri,
                        shareMediaType,
                    )
                    typeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    typeIntent.setPackage(SharePlatform.INS.packageName)
                    // Grants read access on the URI directly to the receiving package, so access
                    // does not depend on which chooser entry the user picks.
                    activity.grantUriPermission(
                        "com.instagram.android",
                        shareUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION,
                    )
                    val chooserIntent = Intent.createChooser(storyIntent, "")
                    chooserIntent.putExtra(
                        Intent.EXTRA_INITIAL_INTENTS,
                        arrayListOf(typeIntent),
                    )
                    activity.startActivity(chooserIntent)
                } else {
                    // Any other platform gets a direct ACTION_SEND to the resolved package,
                    // started for result with request code 101.
                    val intent = Intent()
                    intent.action = Intent.ACTION_SEND
                    intent.setPackage(it)
                    intent.putExtra(Intent.EXTRA_STREAM, getShareUri(activity, mediaPath))
                    intent.type = shareMediaType
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    activity.startActivityForResult(intent, 101)
                }
                return true
            } catch (e: Exception) {
                LoggerProvider.logger().error { e.toString() }
                return false
            }
        }
        return false
    }

    /**
     * A null path returns null. The authority string must match the FileProvider declared for the
     * app, and any exception, such as a file outside the configured paths, is logged and yields
     * null.
     */
    private fun getShareUri(context: Context, mediaUrl: String?): Uri? {
        if (mediaUrl == null) {
            return null
        }
        val file = File(mediaUrl)
        return try {
            FileProvider.getUriForFile(
                context,
                "com.lormeren.video.FileProvider",
                file,
            )
        } catch (e: Exception) {
            LoggerProvider.logger().error { e.toString() }
            null
        }
    }

    fun installedErrorMessage(e: Exception): String = e.toString()

    fun sharePathMessage(mediaPath: String): String = "share path = $mediaPath"

    /**
     * On API 33 and above the lookup uses the flags object from PackageFlagsProvider, and below it
     * uses the int flag 0. A package that is not installed makes getPackageInfo throw, which is
     * logged as an error and yields false.
     */
    private fun installed(context: Context, packageName: String?): Boolean {
        if (packageName == null) {
            return false
        }
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = if (Build.VERSION.SDK_INT >= 33) {
                context.packageManager.getPackageInfo(
                    packageName,
                    PackageFlagsProvider.getPackageInfoFlags(),
                )
            } else {
                context.packageManager.getPackageInfo(packageName, 0)
            }
        } catch (e: Exception) {
            LoggerProvider.logger().error { e.toString() }
        }
        return packageInfo != null
    }
}
