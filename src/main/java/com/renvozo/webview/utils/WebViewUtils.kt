/*
 * Static helpers for the web view: logging gated by CommonWebView.writeLog, app name and locale
 * lookup, and guessing download file names and detecting APKs. It also caches images as JPEG temp
 * files tied to one web view, and opens files, URIs and app market pages through VIEW intents.
 * Each function is @JvmStatic, so Java callers use WebViewUtils.name(). The intent launchers catch
 * their own failures and do not throw.
 */
package com.renvozo.webview.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.webkit.MimeTypeMap
import android.webkit.URLUtil

import androidx.core.content.FileProvider

import com.lormeren.video.analytics.MediaUtils
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.util.Debug.Debug
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.core.WebViewMediaFileManager

import app.locale.LocaleManager
import fileio.FileNameUtils
import ioutils.StreamCloser

import java.io.File
import java.io.FileOutputStream
import java.util.Locale

object WebViewUtils {
   /**
    * Cached label resource id. Zero means unresolved, and getAppName fills it from
    * applicationInfo.labelRes on first use. Because it is a public field, callers can set it
    * beforehand.
    */
   @JvmField
   var appLabelRes = 0

   @JvmStatic
   fun hasStoragePermission(context: Context): Boolean {
      // From API 29 on, no runtime check is made. Below that, 0 is the granted result of
      // checkSelfPermission.
      return Build.VERSION.SDK_INT > 28 || androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0
   }

   @JvmStatic
   fun logVerbose(tag: String?, message: String?) {
      // Verbose and debug output depend only on writeLog; unlike logInfo and logWarning, they do
      // not consult Debug.currentLevel.
      if (CommonWebView.writeLog) {
         Debug.print(tag, message)
      }
   }

   @JvmStatic
   fun logDebug(tag: String?, message: String?) {
      if (CommonWebView.writeLog) {
         Debug.printWithThrowable(tag, message, null)
      }
   }

   @JvmStatic
   fun logException(tag: String?, message: String?, e: Throwable?) {
      if (CommonWebView.writeLog) {
         Debug.printWithThrowable(tag, message, e)
      }
   }

   @JvmStatic
   fun getAppName(context: Context): String {
      val applicationInfo = context.applicationInfo
      if (appLabelRes == 0) {
         appLabelRes = applicationInfo.labelRes
      }
      val labelRes = appLabelRes
      // A label id of 0 means the label is not a resource, so the package manager's label string
      // is used instead.
      if (labelRes == 0) {
         return context.packageManager.getApplicationLabel(context.applicationInfo).toString()
      }
      return context.getString(labelRes)
   }

   @JvmStatic
   fun getCurrentLocale(): Locale {
      var locale: Locale?
      try {
         // Any failure reading the application configuration is logged, and the JVM default locale
         // is used instead.
         locale = BaseApplication.getApplication().resources.configuration.locale
      } catch (e: Exception) {
         logException("CommonWebView", e.toString(), e)
         locale = null
      }
      return locale ?: Locale.getDefault()
   }

   @JvmStatic
   fun guessFileName(url: String?, contentDisposition: String?, mimeType: String?): String {
      // Without a Content-Disposition header, the name is guessed in stages. For octet-stream, the
      // fallback MIME type is used. Otherwise the guess first uses no MIME type and retries with
      // mimeType only if that yields ".bin".
      if (TextUtils.isEmpty(contentDisposition)) {
         var fileName: String
         if ("application/octet-stream" == mimeType) {
            fileName = URLUtil.guessFileName(url, null, getFallbackMimeType())
         } else {
            fileName = URLUtil.guessFileName(url, null, null)
            if (fileName.endsWith(".bin")) {
               fileName = URLUtil.guessFileName(url, null, mimeType)
            }
         }
         // Every ".bin" in the name is replaced with ".apk", not only the suffix. For example
         // "a.bin" becomes "a.apk" and "x.binary.bin" becomes "x.apkary.apk".
         return if (fileName.endsWith(".bin")) fileName.replace(".bin", ".apk") else fileName
      }
      // With a Content-Disposition header, URLUtil decides the name directly.
      return URLUtil.guessFileName(url, contentDisposition, mimeType)
   }

   @JvmStatic
   fun getLanguageCode(): String {
      // Maps the configured language number to a tag. Unlisted values, such as 3 or 10, give "en".
      return when (LocaleManager.getConfiguredInt()) {
         1 -> "zh-Hans"
         2 -> "zh-Hant"
         4 -> "ko"
         5 -> "ja"
         6 -> "th"
         7 -> "id"
         8 -> "vi"
         9 -> "hi"
         11 -> "bo"
         12 -> "es"
         13 -> "pt"
         else -> "en"
      }
   }

   @JvmStatic
   fun getFallbackMimeType(): String? {
      return try {
         // Decodes the Base64 constant into a MIME string. A decode failure returns null.
         String(Base64.decode("YXBwbGljYXRpb24vdm5kLmFuZHJvaWQucGFja2FnZS1hcmNoaXZl".toByteArray(), 2))
      } catch (e: Exception) {
         null
      }
   }

   @JvmStatic
   fun cacheImageFromPath(webView: CommonWebView, path: String): String? {
      // The name combines the web view's hash with md5Base36 of the source path. The same path in
      // the same web view therefore maps to one file, which is reused while it exists.
      var cachePath: String? = "${webView.hashCode()}${FileUtils2.md5Base36(path)}.jpg"
      // The registered path, not the bare name, is the one written to and returned.
      cachePath = WebViewMediaFileManager.registerTempFile(webView, cachePath!!)

      if (!MediaUtils.fileExists(cachePath)) {
         var bitmap: Bitmap? = null

         try {
            // get() blocks until Glide finishes, so this must run off the main thread.
            // Int.MIN_VALUE is Glide's value for original size.
            bitmap = com.bumptech.glide.Glide.with(webView)
               .asBitmap()
               .load(path)
               .submit(Int.MIN_VALUE, Int.MIN_VALUE)
               .get() as Bitmap?
         } catch (e: Exception) {
            logWarning("Utils", "glide load " + e)
         }

         // The same load is tried once more when the first attempt threw or returned nothing.
         if (bitmap == null) {
            try {
               bitmap = com.bumptech.glide.Glide.with(webView)
                  .asBitmap()
                  .load(path)
                  .submit(Int.MIN_VALUE, Int.MIN_VALUE)
                  .get() as Bitmap?
            } catch (e: Exception) {
               logWarning("Utils", "media tools" + e)
            }
         }

         if (bitmap == null) {
            return null
         }

         try {
            val out = FileOutputStream(cachePath)
            val success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            StreamCloser.closeQuietly(out)
            if (!success) {
               // Deletes the partly written file so that a later call will not treat it as a valid
               // cache.
               File(cachePath).delete()
               return null
            }
         } catch (e: Exception) {
            logWarning("Utils", "save bitmap" + e)
            return null
         }
      }
      return cachePath
   }

   @JvmStatic
   fun logInfo(tag: String?, message: String?) {
      // Info logging needs writeLog and a Debug level at or below INFO. A null message is logged
      // as "noMsg".
      if (CommonWebView.writeLog && Debug.currentLevel.isSameOrLessThan(Debug.DebugLevel.INFO)) {
         Log.i(tag, message ?: "noMsg")
      }
   }

   @JvmStatic
   fun openUriWithViewIntent(uri: Uri?) {
      try {
         val intent = Intent("android.intent.action.VIEW")
         intent.addFlags(268435456)
         intent.putExtra("android.intent.extra.NOT_UNKNOWN_SOURCE", true)
         intent.addFlags(1)
         // The MIME type comes from the content resolver. A null uri throws here and is caught
         // below with everything else.
         intent.setDataAndType(uri, BaseApplication.getApplication().contentResolver.getType(uri!!))
         BaseApplication.getApplication().startActivity(intent)
      } catch (e: Exception) {
         e.printStackTrace()
      }
   }

   @JvmStatic
   fun openFile(filePath: String?) {
      val application = BaseApplication.getApplication()
      File(filePath)
      // The authority is looked up outside the try, so a failure there reaches the caller.
      val fileProviderAuthority = FileUtils2.getFileProviderAuthority(application)

      try {
         val extension = FileNameUtils.getExtension(filePath)
         // The MIME type comes from the file extension; a path without an extension gets an empty
         // type.
         val mimetype = if (!TextUtils.isEmpty(extension)) MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) else ""

         val intent = Intent("android.intent.action.VIEW")
         intent.addFlags(268435456)
         intent.putExtra("android.intent.extra.NOT_UNKNOWN_SOURCE", true)
         intent.addFlags(1)
         val application1 = BaseApplication.getApplication()
         val file = File(filePath)
         // FileProvider throws if the file is outside the provider's configured paths. The catch
         // below prints that failure and ignores it.
         intent.setDataAndType(FileProvider.getUriForFile(application1, fileProviderAuthority, file), mimetype)
         BaseApplication.getApplication().startActivity(intent)
      } catch (e: Exception) {
         e.printStackTrace()
      }
   }

   @JvmStatic
   fun isApkFile(url: String?, contentDisposition: String?, mimetype: String?): Boolean {
      // An empty url gives false without guessing. Since guessFileName turns ".bin" guesses into
      // ".apk", those also count as APKs.
      if (!TextUtils.isEmpty(url)) {
         val fileName = guessFileName(url, contentDisposition, mimetype)
         if (!TextUtils.isEmpty(fileName) && fileName.lowercase(Locale.getDefault()).endsWith(".apk")) {
            return true
         }
      }
      return false
   }

   @JvmStatic
   fun openAppMarket(context: Context, packageName: String?) {
      val marketIntent = Intent("android.intent.action.VIEW")
      marketIntent.data = Uri.parse("market://details?id=" + packageName)
      // In basic mode the intent is left open to any handler. Otherwise it is pinned to the first
      // supported market that can handle it, following the order of
      // getSupportAppMarketPackageNames, not the query order. If none matches, the intent stays
      // unpinned.
      if (!CommonWebView.basicMode) {
         val list = context.packageManager.queryIntentActivities(marketIntent, 131072)
         val supportAppMarketPackageNames = CommonWebView.getSupportAppMarketPackageNames()
         // 选择第一个已安装的受支持应用市场
         for (marketPackageName in supportAppMarketPackageNames) {
            if (list.any { TextUtils.equals(it.activityInfo.packageName, marketPackageName) }) {
               marketIntent.setPackage(marketPackageName)
               break
            }
         }
      }

      try {
         // If nothing handles the market URI, the Play Store web page is tried. A second failure
         // is only logged.
         context.startActivity(marketIntent)
      } catch (e: Exception) {
         try {
            context.startActivity(Intent("android.intent.action.VIEW",
               Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)))
         } catch (e2: Exception) {
            logException("CommonWebView", e2.toString(), e2)
         }
      }
   }

   @JvmStatic
   fun logWarning(tag: String?, message: String?) {
      // Warning logging needs writeLog and a Debug level at or below WARNING. A null message is
      // logged as "noMsg".
      if (CommonWebView.writeLog && Debug.currentLevel.isSameOrLessThan(Debug.DebugLevel.WARNING)) {
         Log.w(tag, message ?: "noMsg")
      }
   }
}
