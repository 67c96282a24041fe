package mediachooser;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.webview.fragment.RequestPermissionDialogFragment;
import com.renvozo.webview.fragment.WebViewPermissionBean;

import java.util.List;

import listener.ScriptListener;

/**
 * The script listener a {@code CommonWebView} host installs. It adds nothing to
 * {@link ScriptListener} but the static permission request that web view code uses when it has no
 * listener at hand.
 */
public interface MTCommandScriptListener extends ScriptListener {

    /**
     * Shows the permission dialog once {@code activity} is resumed; {@code callback} gets one result
     * per permission, in order.
     */
    static void requestPermissions(FragmentActivity activity, List<WebViewPermissionBean> permissions,
                                   RequestPermissionDialogFragment.PermissionResultCallback callback) {
        new RequestPermissionDialogFragment(permissions, callback).showWhenResumed(activity);
    }
}
