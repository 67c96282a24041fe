/*
 * Bridges the permission dialog back to the download-image command. When the dialog reports its
 * results, it starts a network download of the model's URL, using the application context and the
 * model's toast flag. The outcome goes to the owning script through DownloadImageCallback.
 */
package com.renvozo.webview.mtscript;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.webview.download.MTWebViewDownloadManager;
import com.renvozo.webview.fragment.RequestPermissionDialogFragment;

import java.util.List;

public final class DownloadImagePermissionListener
    implements RequestPermissionDialogFragment.PermissionResultCallback {
  /**
   * Kept to reach the command's script when the permission result arrives.
   */
  public final MTCommandDownloadImageScript.DownloadImageCommandCallback owner;
  public final MTCommandDownloadImageScript.Model model;

  public DownloadImagePermissionListener(
      MTCommandDownloadImageScript.DownloadImageCommandCallback owner,
      MTCommandDownloadImageScript.Model model) {
    this.owner = owner;
    this.model = model;
  }

  @Override
  public void onPermissionsResult(
      List deniedPermissions, int[] grantResults) {
    MTCommandDownloadImageScript script = owner.script;
    MTWebViewDownloadManager manager = MTWebViewDownloadManager.INSTANCE;

    manager.downloadFromNetwork(
        BaseApplication.getApplication(),
        model.url,
        model.showToast,
        new DownloadImageCallback(script));
  }
}
