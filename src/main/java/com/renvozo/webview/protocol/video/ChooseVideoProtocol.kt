/*
 * Serves a web page's request to pick or record videos. The request's JSON parameters decide
 * whether to show a camera-or-album dialog, start a capture, or open album selection. Every path
 * ends in onResult, which gathers video URIs from the returned intent, resolves them to files on
 * an IO coroutine, builds thumbnails and posts a tempFiles list back to JavaScript. tempFileUri
 * and captureUri carry capture state from launch to result. videoChooserParams must be assigned by
 * parsing before onResult or sendResult runs.
 */
package com.renvozo.webview.protocol.video

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.lormeren.video.analytics.MediaUtils
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.fragment.ActionDialogFragment
import com.renvozo.webview.fragment.ActivityResultFragment
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult
import com.renvozo.webview.utils.JsonUtils
import com.renvozo.webview.utils.UnProguard
import com.renvozo.webview.utils.UriUtils
import com.renvozo.webview.utils.WebViewUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mediachooser.MediaChooserHelper

/**
 * 选取视频/拍摄视频
 */
class ChooseVideoProtocol(
    activity: Activity?,
    view: CommonWebView?,
    uri: Uri?
) : ScriptHandler(activity, view, uri), ActivityResultFragment.ActivityResultCallback {

    /**
     * Assigned only in onModelParsed; sendResult and onResult read it, so both require a parsed
     * request first.
     */
    lateinit var videoChooserParams: VideoChooserParams

    /**
     * File URI of the capture output path; used only as a last fallback when the returned intent
     * yields no URIs.
     */
    var tempFileUri: Uri? = null
    /**
     * URI handed to the capture intent; it is skipped when reading clipData and data, so only the
     * tempFileUri fallback can add the capture.
     */
    var captureUri: Uri? = null

    override fun onResult(resultCode: Int, intent: Intent?) {
        WebViewUtils.logVerbose("chooseVideo", "onActivityResult")
        val activity = activity2 ?: return
        // On cancel or failure, replies with an empty tempFiles list and clears the capture state
        // so the next request starts fresh.
        if (resultCode != Activity.RESULT_OK) {
            // 视频选择取消, 返回空列表
            sendResult(null)
            tempFileUri = null
            captureUri = null
            return
        }
        val uris = arrayListOf<Uri>()

        // A maxCount of zero or less means no limit; with countRange [1, 3], only the first three
        // entries are kept.
        val maxCount = videoChooserParams.maxCount
        intent?.getStringArrayListExtra("video_chooser_result")?.forEach {
            if (maxCount <= 0 || uris.size < maxCount) {
                // Strings starting with content or file are parsed as URIs, and anything else is
                // treated as a plain path, so "/sdcard/a.mp4" becomes a file URI.
                uris.add(if (it.startsWith("content") || it.startsWith("file")) Uri.parse(it) else Uri.fromFile(File(it)))
            }
        }

        // clipData and data are read only when the string list extra produced nothing.
        if (uris.isEmpty()) {
            // 兼容多选结果
            val clipData = intent?.clipData
            val itemCount = clipData?.itemCount ?: 0
            for (i in 0 until itemCount) {
                if (maxCount <= 0 || uris.size < maxCount) {
                    val uri = clipData!!.getItemAt(i).uri
                    if (uri != captureUri) {
                        uris.add(uri)
                    }
                }
            }
            intent?.data?.run {
                if (this != captureUri && !uris.contains(this)) {
                    uris.add(this)
                }
            }
        }

        if (uris.isEmpty()) {
            // 收集视频失败，使用拍摄的视频
            tempFileUri?.let { uris.add(it) }
        }
        // Cleared after use so a later result cannot reuse this request's capture.
        tempFileUri = null
        captureUri = null

        val webView = webView ?: return
        // Path resolution, file checks and thumbnail caching touch storage, so they run on the IO
        // dispatcher inside the view's scope.
        webView.viewScope.launch(Dispatchers.IO) {
            val videoInfos = arrayListOf<VideoInfo>()
            uris.forEach {
                val savePath = UriUtils.getFilePath(activity, it)
                WebViewUtils.logVerbose("chooseVideo", "savePath $savePath")
                // Entries whose path cannot be resolved, or whose file is missing or empty, are
                // dropped, so the reply can hold fewer items than uris.
                if (savePath != null && MediaUtils.fileExists(savePath) && File(savePath).length() > 0) { // 校验文件是否存在
                    val videoThumbPath = WebViewUtils.cacheImageFromPath(webView, savePath)
                    WebViewUtils.logVerbose("chooseVideo", "videoThumbPath $videoThumbPath")
                    // A video is also dropped when no thumbnail path could be cached for it.
                    if (!videoThumbPath.isNullOrEmpty()) {
                        videoInfos.add(
                            VideoInfo(
                                File(savePath).length(),
                                savePath,
                                videoThumbPath
                            )
                        )
                    }
                }
            }
            sendResult(videoInfos)
        }
    }

    /**
     * Returns true in every case; in basic mode it replies with code 401001 and never opens a
     * chooser.
     */
    override fun isEnabled(): Boolean {
        if (CommonWebView.basicMode) {
            postMessageToJs(WebViewResult(handlerCode, ProtocolMeta(null, "Disagree Privacy Policy", 401001)))
            return true
        }
        getParams2(true, object : ScriptHandler.ModelCallback<VideoChooserParams>(VideoChooserParams::class.java) {

            // 解析参数，失败时返回 400
            override fun dispatchJson(value: String?) {
                try {
                    val model = JsonUtils.getGson().fromJson(value, VideoChooserParams::class.java)
                    onModelParsed(model)
                } catch (e: Exception) {
                    // A parse failure replies with code 400, echoing the raw JSON and the
                    // exception text.
                    postMessageToJs(WebViewResult(handlerCode, ProtocolMeta(value, e.toString(), 400)))
                }
            }

            override fun onModelParsed(model: VideoChooserParams) {
                val activity = activity2 ?: return
                // The dialog and result fragment need a FragmentActivity; otherwise the method
                // returns without replying.
                if (activity !is FragmentActivity) return
                videoChooserParams = model
                // 显示拍摄或系统相册Dialog
                if (videoChooserParams.sourceType.contains("camera") && videoChooserParams.sourceType.contains("album")) {
                   val actionDialogFragment = ActionDialogFragment(1)
                   actionDialogFragment.clickListener = ChooserClickListener(this@ChooseVideoProtocol, activity, actionDialogFragment)
                   actionDialogFragment.show(activity.supportFragmentManager, "ChooserFragment")
                } else if (model.sourceType.contains("camera")) {
                    MediaChooserHelper.a
                        .captureVideo(activity, webView, videoChooserParams) { intent, outputFile, uri ->
                            intent?.run {
                                // Stored before the result fragment attaches, so onResult can
                                // exclude this URI and fall back to the output file.
                                captureUri = uri
                                if (!outputFile.isNullOrEmpty()) {
                                    tempFileUri = Uri.fromFile(File(outputFile))
                                }
                                ActivityResultFragment(this,this@ChooseVideoProtocol).attachTo(activity)
                                return@captureVideo
                            }
                            // No capture intent is available, so an empty result is sent.
                            sendResult(null)
                        }
                } else if (model.sourceType.contains("album")) {
                    MediaChooserHelper.a
                        .chooseVideo(activity, webView, videoChooserParams) { intent, uris ->
                            intent?.run {
                                // The picker result arrives later through onResult via the
                                // attached fragment.
                                ActivityResultFragment(this, this@ChooseVideoProtocol).attachTo(activity)
                                return@chooseVideo
                            }
                            uris?.run {
                                var i = 0
                                var clipData: ClipData? = null
                                val intent = Intent()
                                forEach {
                                    if (i == 0) {
                                        clipData = ClipData(
                                            "",
                                            arrayOf("video/*"),
                                            ClipData.Item(it)
                                        )
                                    } else {
                                        clipData?.addItem(ClipData.Item(it))
                                    }
                                    i++
                                }
                                intent.clipData = clipData
                                this@ChooseVideoProtocol.onResult(Activity.RESULT_OK, intent)
                                return@chooseVideo
                            }
                            sendResult(null)
                        }
                }
            }
        })
        return true
    }

    override fun isBlocking(): Boolean {
        return true
    }

    /**
     * A null list becomes empty, so JavaScript always receives a tempFiles array, and the parsed
     * parameters are echoed in the meta.
     */
    fun sendResult(tempFilePaths: ArrayList<VideoInfo>?) {
        postMessageToJs(
            WebViewResult(
                handlerCode,
                ProtocolMeta(params = videoChooserParams),
                mapOf("tempFiles" to (tempFilePaths ?: emptyList<VideoInfo>()))
            )
        )
    }

    /**
     * Defaults apply to fields the JSON leaves out. frontCamera is true for any camera value other
     * than "back".
     */
    class VideoChooserParams : UnProguard {
        @SerializedName("sourceType")
        var sourceType: Array<String> = arrayOf("album", "camera")

        /** 前后摄像头 camera
         *  前置：front
         *  后置：back
         */
        @SerializedName("camera")
        var camera: String = "back"

        /** 是否是前置 */
        val frontCamera: Boolean
            get() = camera != "back"

        /**
         * Holds [min, max] counts; maxCount reads index 1 and minCount index 0, so the array needs
         * at least two elements.
         */
        @SerializedName("countRange")
        internal var countRange: Array<Int> = arrayOf(1, 1)

        val maxCount: Int
            get() = countRange[1]

        val minCount: Int
            get() = countRange[0]

        @SerializedName("maxDuration")
        var maxDuration: Float = 60f

        @SerializedName("minDuration")
        var minDuration: Float = 0f

        @SerializedName("showUploadTips")
        var showUploadTips: Boolean = false

        @SerializedName("sameSelected")
        var sameSelected: Boolean = false

        /** 携带的附加业务数据 */
        @SerializedName("extraBizData")
        var extraBizData: String = ""
    }
}
