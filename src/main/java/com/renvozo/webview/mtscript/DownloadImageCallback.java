/*
 * Receives the image download result and answers the page. Status 0 posts {code:0,
 * path:'<savedPath>'} to the script's handler, and any other status builds the error callback.
 * Either script is then run through the owning command script.
 */
package com.renvozo.webview.mtscript;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class DownloadImageCallback implements Function3<Integer, String, String, Unit> {
  public final MTCommandDownloadImageScript script;

  public DownloadImageCallback(MTCommandDownloadImageScript script) {
    this.script = script;
  }

  @Override
  public Unit invoke(Integer status, String message, String savedPath) {
    MTCommandDownloadImageScript script = this.script;
    String script2;
    if (status == 0) {
      script2 =
          WebViewScriptUtils.buildPostMessage(
              script.getHandlerId(), "{code:0, path:'" + savedPath + "'}");
    } else {
      script2 = WebViewScriptUtils.buildErrorCallback(script.getHandlerId());
    }

    script.runScript(script2);
    // Function3 must return a value, and Kotlin's Unit stands for none.
    return Unit.INSTANCE;
  }
}
