/*
 * Builds a video capture intent once camera permission is granted and hands it to onResult with
 * the output file path and its content URI; on denial it shows a rationale dialog and passes three
 * nulls. The intent asks for quality 1, limits recording to params.maxDuration, adds front-camera
 * hints when requested and grants read and write access on the output URI. Unlike the image
 * variant, the plain file path is returned too.
 */
package mediachooser

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.core.WebViewMediaFileManager
import com.renvozo.webview.fragment.PermissionRationaleDialogFragment
import com.renvozo.webview.fragment.RequestPermissionDialogFragment
import com.renvozo.webview.fragment.WebViewPermissionBean
import com.renvozo.webview.protocol.video.ChooseVideoProtocol
import com.renvozo.webview.utils.FileUtils2
import com.renvozo.webview.utils.WebViewUtils
import java.io.File

internal class VideoCapturePermissionCallback(
    val activity: FragmentActivity,
    val onResult: (intent: Intent?, filePath: String?, uri: Uri?) -> Unit,
    val params: ChooseVideoProtocol.VideoChooserParams,
    val fileChooser: VideoChooser,
    val webView: CommonWebView,
) : RequestPermissionDialogFragment.PermissionResultCallback {

    override fun onPermissionsResult(
        permissions: List<WebViewPermissionBean>,
        grantResults: IntArray,
    ) {
        if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            PermissionRationaleDialogFragment(Manifest.permission.CAMERA)
                .show(activity.supportFragmentManager, "PermissionDeniedFragment")
            onResult(null, null, null)
        } else {
            val callTakeVideoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            // MediaStore defines 1 as high quality and 0 as low, so this requests high quality.
            callTakeVideoIntent.putExtra(
                MediaStore.EXTRA_VIDEO_QUALITY,
                1
            )
            // EXTRA_DURATION_LIMIT is read by camera apps as seconds, and params.maxDuration is
            // passed through unconverted.
            callTakeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, params.maxDuration)
            if (params.frontCamera) {
                callTakeVideoIntent.putExtra("com.google.assistant.extra.USE_FRONT_CAMERA", true)
                callTakeVideoIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
                callTakeVideoIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
                callTakeVideoIntent.putExtra("android.intent.extras.CAMERA_FACING", 1)
                callTakeVideoIntent.putExtra("camerafacing", "front")
                callTakeVideoIntent.putExtra("previous_mode", "front")
            }
            val externalStoragePermissionGranted =
                WebViewUtils.hasStoragePermission(activity)
            // With storage access the video goes under the external storage root, joined to the
            // relative path from createVideoPath (given an empty string where the image path
            // passes null); otherwise WebViewMediaFileManager chooses the path.
            val videoPath = if (externalStoragePermissionGranted) {
                Environment.getExternalStorageDirectory().toString() +
                        File.separator + fileChooser.createVideoPath(
                    activity,
                    "",
                    "video/mp4"
                )
            } else {
                WebViewMediaFileManager.generateVideoPath(webView)
            }
            val videoUri = FileUtils2.getFileProviderUri(
                webView,
                File(videoPath)
            )
            callTakeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri)
            callTakeVideoIntent.flags =
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            // videoPath is returned next to videoUri so the caller can reach the recorded file by
            // path, while the camera app writes it through the URI.
            onResult(callTakeVideoIntent, videoPath, videoUri)
        }
    }
}
