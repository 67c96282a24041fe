package com.renvozo.webview.protocol.video

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.renvozo.webview.fragment.ActivityResultFragment
import java.io.File

/**
 * Result of starting the camera for a video: the capture intent is launched with the protocol as
 * its result callback, after the target uri and file are kept for onResult; without an intent the
 * page gets an empty result.
 */
class StartCameraCallback(
    private val protocol: ChooseVideoProtocol,
    private val activity: FragmentActivity
) : (Intent?, String?, Uri?) -> Unit {
    override fun invoke(intent: Intent?, outputFile: String?, uri: Uri?) {
        if (intent == null) {
            protocol.sendResult(null)
            return
        }
        protocol.captureUri = uri
        if (!outputFile.isNullOrEmpty()) {
            protocol.tempFileUri = Uri.fromFile(File(outputFile))
        }
        ActivityResultFragment(intent, protocol).attachTo(activity)
    }
}
