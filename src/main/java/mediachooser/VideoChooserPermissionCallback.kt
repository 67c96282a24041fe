/*
 * Builds a video picker intent once storage permission is granted and passes it to the callback
 * with null URIs; on denial it shows a WRITE_EXTERNAL_STORAGE rationale dialog and passes null for
 * both. Only a non-empty result whose first entry is granted counts as granted.
 */
package mediachooser

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.renvozo.webview.fragment.PermissionRationaleDialogFragment
import com.renvozo.webview.fragment.RequestPermissionDialogFragment
import com.renvozo.webview.fragment.WebViewPermissionBean
import com.renvozo.webview.protocol.video.ChooseVideoProtocol

internal class VideoChooserPermissionCallback(
    val params: ChooseVideoProtocol.VideoChooserParams,
    val callback: (intent: Intent?, uris: List<Uri>?) -> Unit,
    val activity: FragmentActivity,
) : RequestPermissionDialogFragment.PermissionResultCallback {

    override fun onPermissionsResult(
        permissions: List<WebViewPermissionBean>,
        grantResults: IntArray,
    ) {
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            val intent =
                Intent(Intent.ACTION_GET_CONTENT).apply {
                    type = "video/*"
                    // Multiple selection is allowed only when maxCount is above 1, so 3 gives true
                    // while 1 or 0 gives false; the picker itself does not cap the count.
                    putExtra(Intent.EXTRA_ALLOW_MULTIPLE, params.maxCount > 1)
                }
            callback(intent, null)
        } else {
            PermissionRationaleDialogFragment(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .show(activity.supportFragmentManager, "PermissionDeniedFragment")
            callback(null, null)
        }
    }
}
