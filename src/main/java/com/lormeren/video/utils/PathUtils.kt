/*
 * Builds file-system path strings for saved media, cache files and bundled effect resources. Cache
 * paths go through getCacheFilesDir, under the app cache dir with the internal files dir as
 * fallback. Font, placeholder, draft-cover, make-up and effect paths go through
 * getExternalFilesDir, under the app-specific external files dir with the same fallback. Both take
 * their Context from AppContextHolder unless one is passed. Most methods only compose strings;
 * createVideoStudioCachePreviewPath and getNdkTempPath also create directories, and
 * copyVideoBeautyAssetsIfNeeded copies bundled beauty assets into place. Timestamp names come from
 * System.currentTimeMillis, so uniqueSuffix is what separates names made within the same
 * millisecond.
 */
package com.lormeren.video.utils

import android.content.Context
import android.net.Uri
import android.os.Environment
import appcontext.AppContextHolder
import com.lormeren.video.analytics.MediaUtils
import com.lormeren.video.data.database.entity.MakeUpEntity
import java.io.File

object PathUtils {
    /**
     * 系统相册目录
     */
    val CAMERA_DIR = "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath}/Camera"

    /**
     * 图片缓存目录
     */
    private const val PHOTO_CACHE = "photoCache"

    /**
     * 视频缓存目录
     */
    private const val VIDEO_CACHE = "videoCache"

    /**
     * 美颜
     */
    private const val VIDEO_BEAUTY = "video_beauty"

    /**
     * 字体
     */
    private const val FONT_DIR = "group_text_font"

    /**
     * 模板
     */
    private const val TEMPLATE_TAG = "template"

    /**
     * 默认背景
     */
    private const val DEFAULT_BACKGROUND = "group_background/BV_TBG_0"

    /**
     * 默认动画
     */
    private const val DEFAULT_ANIMATION = "group_material_animation/BV_MAN_0"

    /**
     * 封面缓存
     */
    private const val COVER_CACHE = "coverCache"

    /**
     * 特效模板的文字预设
     */
    private const val DEFAULT_TEXT_TEMPLATE = "group_text/BV_ATT_0"

    /**
     * VideoStudio的缓存目录
     */
    private const val STUDIO_CACHE = "studioCache"

    /**
     * EMOJI
     */
    private const val EMOJI = "group_sticker/BV_DST_EMOJI"
    
    /**
     * 美妆
     */
    private const val MAKE_UP = "makeUp"

    /**
     * 作品页占位图目录
     */
    private const val WORK_PLACEHOLDER = "work_placeholder"

    /**
     * 草稿封面基础目录
     */
    private const val DRAFT_COVER = "draftCover"

    /**
     * @return 保存视频的文件名
     */
    fun getDefaultVideoName(): String {
        // The name is the prefix plus the current millisecond count, so at a clock value of 1234
        // this returns "LormeRenVideo1234.mp4".
        return "LormeRenVideo${System.currentTimeMillis()}.mp4"
    }

    /**
     * @return 保存图片的文件名
     */
    fun getDefaultImageName(suffix: String = "png"): String =
        "LormeRenVideo${System.currentTimeMillis()}.$suffix"

    /**
     * The suffix is passed without a dot, so "jpg" at clock value 1234 gives
     * "<DCIM>/Camera/LormeRenVideo1234.jpg".
     */
    fun createCameraImageSavePath(suffix: String = "png"): String {
        return "$CAMERA_DIR/${getDefaultImageName(suffix)}"
    }

    /**
     * cacheOrExternal true picks the cache dir and false picks the external files dir. A null
     * fileName appends "/temp" inside the group directory.
     */
    fun getCommonCachePath(group: String, fileName: String? = null, cacheOrExternal: Boolean = false): String {
        // Example: group "foo" with no fileName and the default false gives "<external
        // files>/foo/temp", while group "foo", fileName "a.png" and true gives
        // "<cache>/foo/a.png".
        return "${if (cacheOrExternal) {
            getCacheFilesDir(group)
        } else {
            getExternalFilesDir(group)
        }}${fileName?.let { "/$it" } ?: "/temp"}"
    }

    /**
     * The uniqueSuffix sits between the timestamp and the extension, so uniqueSuffix "_2" at clock
     * value 1234 gives "<cache>/photoCache/1234_2.png".
     */
    fun getImageCachePath(suffix: String = "png", uniqueSuffix: String = ""): String {
        return "${getPhotoCacheRootPath()}/${System.currentTimeMillis()}${uniqueSuffix}.$suffix"
    }

    /**
     * @return 视频拍摄的路径
     */
    fun createCameraVideoSavePath(): String {
        return "$CAMERA_DIR/${getDefaultVideoName()}"
    }

    /**
     * Same layout as the image cache path, but under videoCache and always with the .mp4
     * extension.
     */
    fun getVideoCachePath(uniqueSuffix: String = ""): String {
        return "${getVideoCacheRootPath()}/${System.currentTimeMillis()}${uniqueSuffix}.mp4"
    }

    /**
     * With no uniqueSuffix parameter, the timestamp alone distinguishes cover files.
     */
    fun getCoverCachePath(suffix: String = "jpg"): String {
        return "${getCoverCacheRootPath()}/${System.currentTimeMillis()}.$suffix"
    }



    private fun getVideoCacheRootPath(): String {
        return getCacheFilesDir(VIDEO_CACHE)
    }

    private fun getCoverCacheRootPath(): String {
        return getCacheFilesDir(COVER_CACHE)
    }

    /**
     * The font file name is fixed under the font root; this only builds the path and does not
     * check that the file exists.
     */
    fun getDefaultFontPath(): String {
        return "${getFontRootPath()}/BV_FON_00000004.ttf"
    }

    fun getWorkPlaceholderRootPath(): String {
        return getExternalFilesDir(WORK_PLACEHOLDER)
    }

    fun getWorkPlaceholderPath(isDarkMode: Boolean): String {
        val suffix = if (isDarkMode) "dark" else "light"
        // Yields placeholder_dark.png or placeholder_light.png in the same directory.
        return "${getWorkPlaceholderRootPath()}/placeholder_$suffix.png"
    }

    fun getDraftCoverPath(draftId: String, suffix: String = "jpg"): String {
        // The draftId is used verbatim as the file name, so one draft maps to one cover file per
        // suffix.
        return "${getExternalFilesDir(DRAFT_COVER)}/$draftId.$suffix"
    }

    fun getFontRootPath(): String {
        return getExternalFilesDir(FONT_DIR)
    }

    private fun getPhotoCacheRootPath(): String = getCacheFilesDir(PHOTO_CACHE)

    private fun getCacheFilesDir(childDir: String, context: Context = AppContextHolder.appContext()): String {
        // The default Context argument is evaluated on every call, so each call reads
        // AppContextHolder again; a null cacheDir falls back to the internal files dir.
        val filesDir = context.cacheDir?.absolutePath ?: context.filesDir.absolutePath
        return "${filesDir}${File.separator}${childDir}"
    }

    private fun getExternalFilesDir(childDir: String, context: Context = AppContextHolder.appContext()): String {
        // getExternalFilesDir(null) returns null when external storage is unavailable, and the
        // path then falls back to the internal files dir, so the root returned can differ between
        // calls as storage availability changes.
        val filesDir = context.getExternalFilesDir(null)?.absolutePath ?: context.filesDir.absolutePath
        return "${filesDir}${File.separator}${childDir}"
    }

    /**
     * 自动美颜资源路径
     */
    fun getAutoBeautyConfigPath(): String {
        // The auto and normal beauty configs sit side by side under the beauty root, each at
        // <variant>/ar/configuration.plist.
        return "${getVideoBeautyConfigRootPath()}/auto/ar/configuration.plist"
    }

    /**
     * 常规美颜资源路径
     */
    fun getNormalBeautyConfigPath(): String {
        return "${getVideoBeautyConfigRootPath()}/normal/ar/configuration.plist"
    }

    /**
     * Overload with an explicit Context instead of AppContextHolder; copyVideoBeautyAssetsIfNeeded
     * uses it with the Context it receives.
     */
    fun getVideoBeautyConfigRootPath(context: Context): String {
        return getExternalFilesDir(VIDEO_BEAUTY, context)
    }

    fun getVideoBeautyConfigRootPath(): String {
        return getExternalFilesDir(VIDEO_BEAUTY)
    }

    fun getDefaultBackgroundRootPath(): String {
        return getExternalFilesDir(DEFAULT_BACKGROUND)
    }

    fun getDefaultBackgroundConfigPath(): String {
        // The default background, animation, text template and emoji config paths all use the
        // layout <root>/ar/configuration.plist.
        return "${getDefaultBackgroundRootPath()}/ar/configuration.plist"
    }

    fun getDefaultAnimationRootPath(): String {
        return getExternalFilesDir(DEFAULT_ANIMATION)
    }

    fun getDefaultAnimationConfigPath(): String {
        return "${getDefaultAnimationRootPath()}/ar/configuration.plist"
    }

    fun getDefaultTextTemplateRootPath(): String {
        return getExternalFilesDir(DEFAULT_TEXT_TEMPLATE)
    }

    fun getDefaultTextTemplateConfigPath(): String {
        return "${getDefaultTextTemplateRootPath()}/ar/configuration.plist"
    }

    fun getVideoStudioCacheRootPath(): String {
        return getCacheFilesDir(STUDIO_CACHE)
    }

    /**
     * 创建路径：{rootPath}/preview/{dir}/{prefix}{index}.jpg
     */
    fun createVideoStudioCachePreviewPath(rootPath: String, dir: String, index: Int, prefix: String = "preview"): String {
        // Also creates the parent directory but not the file: rootPath "/r", dir "a" and index 3
        // give "/r/preview/a/preview3.jpg" and ensure "/r/preview/a" exists.
        return "$rootPath/preview/$dir/$prefix$index.jpg".also { filePath ->
            val fileDir = File(filePath).parentFile
            if (!fileDir.exists()) {
                fileDir.mkdirs()
            }
        }
    }

    fun getEmojiRootPath(): String = getExternalFilesDir(EMOJI)

    fun getEmojiConfigPath(): String {
        return "${getEmojiRootPath()}/ar/configuration.plist"
    }

    /**
     * @return 美妆传入的资源包路径
     */
    fun getMakeUpPath(makeUpEntity: MakeUpEntity): String {
        // The trailing slash marks this as a directory path, one per make-up mId.
        return getMakeUpRootPath() + "/" + makeUpEntity.mId + "/"
    }

    /**
     *
     * @return 美妆压缩包下载的目标路径，用于存放解压前的资源
     */
    fun getMakeUpZipPath(makeUpEntity: MakeUpEntity): String {
        // The zip sits in the same mId directory as the unpacked resources, named after the last
        // path segment of the download URL, so a URL ending in "/pack.zip" gives
        // "<makeUp>/<mId>/pack.zip"; a URL with no last segment throws IllegalArgumentException.
        return (getMakeUpRootPath()
                + "/"
                + makeUpEntity.mId
                + "/"
                + (Uri.parse(makeUpEntity.duffleFile?.url).lastPathSegment
            ?: throw IllegalArgumentException("非法美妆压缩包路径")))
    }

    fun getMakeUpRootPath(): String = getExternalFilesDir(MAKE_UP)

    /**
     * apply returns the path string itself, after creating the directory when it does not exist
     * yet.
     */
    fun getNdkTempPath(context: Context): String = getCacheFilesDir("ndk", context).apply {
        if (!FileUtil.exists(this)) {
            FileUtil.createDir(this)
        }
    }

    fun getXLogPath(context: Context): String =
        context.getExternalFilesDir("airvid_log")?.absolutePath ?: "${context.filesDir.absolutePath}${File.separator}airvid_log"

    fun getXlogCachePath(context: Context): String =
        "${context.filesDir.absolutePath}/xlog"

    fun copyVideoBeautyAssetsIfNeeded(context: Context) {
        // Beauty resources count as complete only if one marker file exists. When the root exists
        // without the marker, the whole tree is deleted and copied again; when the marker exists,
        // the method returns early; when the root is absent, it copies from the assets folder.
        val configRoot = getVideoBeautyConfigRootPath(context)
        val rootFile = File(configRoot)
        // 资源不完整时删除后重新拷贝
        if (rootFile.exists()) {
            val shadowModulePath = "$configRoot/normal/ar/res/IlluminateShadowLight2D/shadow.png"
            if (!MediaUtils.fileExists(shadowModulePath)) {
                rootFile.deleteRecursively()
            } else {
                return
            }
        }
        // Checked again so the copy runs only when the directory is absent, either never created
        // or just deleted above.
        if (!rootFile.exists()) {
            FileUtil.copyFileDirFromAssets(
                context,
                "video_studio_config/beauty",
                configRoot,
            )
        }
    }

    fun looksLikeVideoFile(path: String?): Boolean {
        // Null or blank input returns false; lowercasing lets ".MP4" and ".mp4" match alike.
        val normalized = path?.takeIf { it.isNotBlank() }?.lowercase() ?: return false
        // The extension can appear anywhere in the string, not only at the end, so "a.mp4.part"
        // also returns true.
        return normalized.contains(".mp4") ||
            normalized.contains(".mov") ||
            normalized.contains(".m4v") ||
            normalized.contains(".webm")
    }
}
