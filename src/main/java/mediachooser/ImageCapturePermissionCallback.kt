/*
 * Turns a camera permission result into either a denial or a ready-to-launch image capture intent,
 * passed to the callback together with the URI the photo is to be written to. On denial it shows a
 * rationale dialog and passes null for both. On grant it picks a target file path, turns it into a
 * content URI, adds front-camera hints when the params ask for them, and grants read and write
 * access on that URI. The caller launches the intent.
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
import com.renvozo.webview.protocol.ChooseImageParams
import com.renvozo.webview.protocol.ChooseImageUriCallback
import com.renvozo.webview.utils.FileUtils2
import com.renvozo.webview.utils.WebViewUtils
import java.io.File

internal class ImageCapturePermissionCallback(
    val activity: FragmentActivity,
    val fileChooser: VideoChooser,
    val webView: CommonWebView,
    val params: ChooseImageParams,
    val callback: ChooseImageUriCallback,
) : RequestPermissionDialogFragment.PermissionResultCallback {

    override fun onPermissionsResult(
        permissions: List<WebViewPermissionBean>,
        grantResults: IntArray,
    ) {
        // Only the first result is checked, and an empty array, which Android delivers when the
        // request is interrupted, counts as a denial.
        if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            PermissionRationaleDialogFragment(Manifest.permission.CAMERA)
                .show(activity.supportFragmentManager, "PermissionDeniedFragment")
            callback.invoke(null, null)
        } else {
            val imageCaptureIntent =
                Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val externalStoragePermissionGranted =
                WebViewUtils.hasStoragePermission(activity)
            // With storage access the photo goes under the external storage root, joined to the
            // relative path from createImagePath; otherwise WebViewMediaFileManager supplies a
            // path with a jpg extension.
            val imagePath = if (externalStoragePermissionGranted) {
                Environment.getExternalStorageDirectory().toString() +
                        File.separator + fileChooser.createImagePath(
                    activity,
                    null,
                    "image/jpeg"
                )
            } else {
                WebViewMediaFileManager
                    .generateImagePath(webView, "jpg")
            }
            val capturedImageUri: Uri? = FileUtils2.getFileProviderUri(
                webView,
                File(imagePath)
            )
            // The same front-camera request is written under several extra keys, since a camera
            // app reads only the keys it knows and ignores the rest.
            if (params.getFrontCamera()) {
                imageCaptureIntent.putExtra(
                    "com.google.assistant.extra.USE_FRONT_CAMERA",
                    true
                )
                imageCaptureIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
                imageCaptureIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
                imageCaptureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1)
                imageCaptureIntent.putExtra("camerafacing", "front")
                imageCaptureIntent.putExtra("previous_mode", "front")
            }
            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri)
            // Assigning flags replaces any set earlier; the grants let the camera app write the
            // photo through the content URI.
            imageCaptureIntent.flags =
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            callback.invoke(imageCaptureIntent, capturedImageUri)
        }
    }
}
