/*
 * Gates an already built intent on a storage permission result. When the first grant result is
 * PERMISSION_GRANTED, the intent goes to the callback unchanged. Otherwise a
 * WRITE_EXTERNAL_STORAGE rationale dialog is shown and the callback gets null. The second callback
 * argument is null in both cases.
 */
package mediachooser

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import com.renvozo.webview.fragment.PermissionRationaleDialogFragment
import com.renvozo.webview.fragment.RequestPermissionDialogFragment
import com.renvozo.webview.fragment.WebViewPermissionBean
import com.renvozo.webview.protocol.ChooseImageCallback

internal class IntentPermissionCallback(
    val protocol: ChooseImageCallback,
    val intent: Intent,
    val activity: FragmentActivity,
) : RequestPermissionDialogFragment.PermissionResultCallback {

    override fun onPermissionsResult(
        permissions: List<WebViewPermissionBean>,
        grantResults: IntArray,
    ) {
        if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            PermissionRationaleDialogFragment(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .show(activity.supportFragmentManager, "PermissionDeniedFragment")
            protocol.invoke(null, null)
        } else {
            protocol.invoke(intent, null)
        }
    }

}
