package com.renvozo.webview.protocol.video

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.renvozo.webview.fragment.ActivityResultFragment

/**
 * Result of the video picker: an intent to launch, or the uris already picked, which go through
 * the protocol's onResult as a successful pick; with neither the page gets an empty result.
 */
class ChooseVideoCallback(
    private val protocol: ChooseVideoProtocol,
    private val activity: FragmentActivity
) : (Intent?, List<Uri>?) -> Unit {
    override fun invoke(intent: Intent?, uris: List<Uri>?) {
        if (intent != null) {
            ActivityResultFragment(intent, protocol).attachTo(activity)
            return
        }
        if (uris == null) {
            protocol.sendResult(null)
            return
        }
        var clipData: ClipData? = null
        uris.forEachIndexed { index, uri ->
            if (index == 0) {
                clipData = ClipData("", arrayOf("video/*"), ClipData.Item(uri))
            } else {
                clipData?.addItem(ClipData.Item(uri))
            }
        }
        val result = Intent()
        result.clipData = clipData
        protocol.onResult(Activity.RESULT_OK, result)
    }
}
