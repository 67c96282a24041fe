/*
 * Lets a web page ask for images or videos from the camera, the album, or both. The request
 * arrives as JSON and is parsed into MediaChooserParams. If both sources are allowed, an action
 * dialog is shown and its ChooserClickListener calls back into openMediaChooser, openCamera or
 * onResult. Otherwise the single source opens directly. Chosen files reach onResult, either
 * straight from the helper or through ActivityResultFragment, and are posted to the page as
 * tempFiles together with the stored chooserParams. Failures go back to the page as error codes:
 * 400 for bad parameters, the exception's own code, or 500.
 */
package com.renvozo.webview.protocol.media

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.fragment.ActionDialogFragment
import com.renvozo.webview.fragment.ActivityResultFragment
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult
import com.renvozo.webview.protocol.exception.ProtocolException
import com.renvozo.webview.utils.JsonUtils
import com.renvozo.webview.utils.UnProguard
import mediachooser.MediaChooserHelper

class ChooseMediaProtocol(activity: Activity?, view: CommonWebView?, uri: Uri) : ScriptHandler(activity, view, uri),
    ActivityResultFragment.ActivityResultCallback {

    companion object {
        private const val TYPE_IMAGE = "image"
        private const val TYPE_VIDEO = "video"
    }

    /**
     * Holds the current request's parameters. It is set in onModelParsed before any chooser opens,
     * so that onResult, which may run later from a fragment callback, can echo them back. It stays
     * null if parsing fails.
     */
    var chooserParams: MediaChooserParams? = null

    override fun isEnabled(): Boolean {
        getParams2(true, object : ModelCallback<MediaChooserParams>(MediaChooserParams::class.java) {
            override fun dispatchJson(value: String) {
                // onModelParsed runs inside this try, so any exception it throws, not only a JSON
                // error, is also reported as a 400 with the raw JSON as meta.
                try {
                    val model = JsonUtils.getGson().fromJson(value, MediaChooserParams::class.java)
                    onModelParsed(model)
                } catch (e: Exception) {
                    // Malformed parameters are reported back to the page as a 400 error
                    postMessageToJs(
                        WebViewResult(
                            handlerCode,
                            ProtocolMeta(value, e.toString(), 400)
                        )
                    )
                }
            }

            override fun onModelParsed(t: MediaChooserParams) {
                // A missing activity or web view, or an activity that is not a FragmentActivity,
                // ends the request silently, with no message to the page.
                val activity = getActivity()
                if (activity == null) {
                    return
                }
                val commonWebView = getWebView()
                if (commonWebView == null ) {
                    return
                }
                if (activity !is FragmentActivity) {
                    return
                }
                chooserParams = t
                // sourceType defaults to both sources, so omitting it shows the dialog. An array
                // holding neither value opens nothing and posts nothing.
                if (t.sourceType.contains(MediaChooserParams.SOURCE_CAMERA) &&
                    t.sourceType.contains(MediaChooserParams.SOURCE_ALBUM)
                ) {
                    // The dialog's taps go to ChooserClickListener, which closes the dialog after
                    // each tap.
                    val chooserFragment = ActionDialogFragment(2)
                    chooserFragment.clickListener =
                        ChooserClickListener(this@ChooseMediaProtocol, activity, commonWebView, t, chooserFragment)
                    chooserFragment.show(activity.supportFragmentManager, "ChooserFragment")
                } else if (t.sourceType.contains(MediaChooserParams.SOURCE_CAMERA)) {
                    openCamera(activity, commonWebView, t)
                } else if (t.sourceType.contains(MediaChooserParams.SOURCE_ALBUM)) {
                    openMediaChooser(activity, commonWebView, t)
                }
            }

        })
        return true
    }

    fun openCamera(activity: FragmentActivity, commonWebView: CommonWebView, mediaChooserParams: MediaChooserParams) {
        try {
            // In the helper's callback, a non-null first is handed to ActivityResultFragment to
            // launch, with this protocol as its result callback. Otherwise a non-null second goes
            // directly to onResult as RESULT_OK. If both are null, the page gets no reply.
            MediaChooserHelper.a.chooseMedia(activity, commonWebView, mediaChooserParams) { first, second ->
                if (first != null) {
                    ActivityResultFragment(first, this@ChooseMediaProtocol).attachTo(activity)
                } else if (second != null) {
                   onResult(Activity.RESULT_OK, second)
                }
            }
        } catch(e: ProtocolException){
            // ProtocolException keeps its own code; any other failure is reported as 500.
            postMessageToJs(
                WebViewResult(
                    handlerCode,
                    ProtocolMeta(mediaChooserParams, e.message, e.code)
                )
            )
        }catch (e: Exception) {
            postMessageToJs(
                WebViewResult(
                    handlerCode,
                    ProtocolMeta(mediaChooserParams, e.message, 500)
                )
            )
        }
    }

    fun openMediaChooser(activity: FragmentActivity, commonWebView: CommonWebView, mediaChooserParams: MediaChooserParams) {
        try {
            // Same result and error handling as openCamera, but through the gallery call.
            MediaChooserHelper.a.chooseMediaFromGallery(activity, commonWebView, mediaChooserParams) { first, second ->
                if (first != null) {
                    ActivityResultFragment(first, this@ChooseMediaProtocol).attachTo(activity)
                } else if (second != null) {
                    onResult(Activity.RESULT_OK, second)
                }
            }
        } catch (e: ProtocolException) {
            postMessageToJs(
                WebViewResult(
                    handlerCode,
                    ProtocolMeta(mediaChooserParams, e.message, e.code)
                )
            )
        } catch (e :Exception) {
            postMessageToJs(
                WebViewResult(
                    handlerCode,
                    ProtocolMeta(mediaChooserParams, e.message, 500)
                )
            )
        }
    }

    /**
     * resultCode is not read, so a cancel produces the same shape of reply. tempFiles is an empty
     * list when data or the extra is missing, e.g. after the dialog's cancel button passes null.
     */
    override fun onResult(resultCode: Int, data: Intent?) {
        val tempFiles = data?.getParcelableArrayListExtra<Parcelable>("media_chooser_result")
        postMessageToJs(
            WebViewResult(
                handlerCode,
                ProtocolMeta(chooserParams),
                mapOf("tempFiles" to (tempFiles ?: emptyList<Parcelable>()))
            )
        )
    }

    override fun isBlocking(): Boolean {
        return true
    }

    /**
     * Gson fills these fields from the page's JSON. The no-argument constructor lets the field
     * defaults stand for any missing keys.
     */
    class MediaChooserParams : UnProguard {
        companion object {
            const val SOURCE_CAMERA = "camera"
            const val SOURCE_ALBUM = "album"
        }
        @SerializedName("minDuration")
        var minDuration: Float = 0f

        @SerializedName("sameSelected")
        var sameSelected: Boolean = false

        @SerializedName("showUploadTips")
        var showUploadTips: Boolean = false

        @SerializedName("sourceType")
        var sourceType: Array<String> = arrayOf(SOURCE_ALBUM, SOURCE_CAMERA)

        /**
         * countRange is [min, max]. The default [1, 1] means exactly one item. It must hold at
         * least two entries for getMinCount and getMaxCount.
         */
        @SerializedName("countRange")
        internal var countRange: Array<Int> = arrayOf(1, 1)

        var mediaType: Array<String> =
            arrayOf(TYPE_IMAGE, TYPE_VIDEO)

        @SerializedName("maxDuration")
        var maxDuration: Float = 60f

        @SerializedName("camera")
        internal var camera: String = "back"

        @SerializedName("extraBizData")
        var extraBizData: String = ""

        fun getMaxCount(): Int {
            return countRange[1]
        }

        fun getMinCount(): Int {
            return countRange[0]
        }

        /**
         * Any value other than "back", such as "front", selects the front camera.
         */
        fun getFrontCamera(): Boolean {
            return camera != "back"
        }

    }
}
