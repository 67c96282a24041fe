/*
 * Base web-script command listener in which each implemented callback logs a warning under the
 * MTSubWeb tag and performs no other action, with downloadModular as the one exception. That
 * method also clears the shared downloading flag and may post a ModularUncompressRunnable back to
 * the web view's activity. The two synchronous request methods return null, so a caller gets no
 * response body from this class. Subclasses override the callbacks they actually handle and
 * inherit these warnings for the rest.
 */
package app.bigdata;

import android.util.Log;

import util.StringUtils;

import app.analytics.Logger2;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.core.ModularUncompressRunnable;
import com.renvozo.webview.mtscript.ProxyRequestContext;
import com.renvozo.webview.utils.ConfigHolder;
import com.renvozo.webview.utils.UriUtils;

import mediachooser.MTCommandScriptListener;

import java.util.HashMap;

public abstract class UnsupportedWebCallbacks implements MTCommandScriptListener {

  @Override
  public void onShareResult() {
    Logger2.log(Log.WARN, TAG, null, "share p not supported!");
  }

  @Override
  public void onSharePageInfo(String title, String description, String image, String link) {
    Logger2.log(Log.WARN, TAG, null, "share not supported!");
  }

  @Override
  public void setBouncesEnabled(boolean enabled) {
    Logger2.log(Log.WARN, TAG, null, "not support bounce!");
  }

  @Override
  public void downloadModular(ConfigHolder configHolder) {
    Logger2.log(Log.WARN, TAG, null, "not support download file");
    // Clears the shared downloading flag, because no download is started here.
    UriUtils.isDownloading = false;
    // The runnable with code 1005 is posted to the UI thread only when the holder's flag is false
    // and its callback is a CommonWebView whose activity is alive; the callback is cast without a
    // type check, so any other callback type would throw.
    if (!configHolder.flag && configHolder.callback != null
        && ((com.renvozo.webview.core.CommonWebView) configHolder.callback).isActivityAlive()) {
      ((com.renvozo.webview.core.CommonWebView) configHolder.callback).getActivity().runOnUiThread(
          new ModularUncompressRunnable((CommonWebView) configHolder.callback, 1005));
    }
  }

  @Override
  public String doGet(String url, HashMap<String, String> headers, HashMap<String, String> params,
                      ProxyRequestContext context) {
    Logger2.log(Log.WARN, TAG, null, "not support get sync request");
    // Null is the only result, so callers must treat it as no response.
    return null;
  }

  @Override
  public void onOpenAlbum() {
    Logger2.log(Log.WARN, TAG, null, "not support open album !");
  }

  @Override
  public void onOldEvent(String eventName) {
    Logger2.log(Log.WARN, TAG, null, StringUtils.concat("not supported: old event ", eventName));
  }

  @Override
  public void showLoading() {
    Logger2.log(Log.WARN, TAG, null, "not support loading state change !");
  }

  @Override
  public void onOpenCamera() {
    Logger2.log(Log.WARN, TAG, null, "not support opencamera !");
  }

  @Override
  public String doPost(String url, HashMap<String, String> headers, HashMap<String, String> params,
                       ProxyRequestContext context) {
    Logger2.log(Log.WARN, TAG, null, "not support post sync request");
    return null;

  }

  /**
   * Log tag shared by every warning in this class.
   */
  public static final String TAG = "MTSubWeb";
}
