package tasks;

import android.text.TextUtils;

import com.renvozo.webview.mtscript.MTCommandImageBase64GetScript;
import com.renvozo.webview.mtscript.WebViewScriptUtils;
import com.renvozo.webview.utils.WebViewUtils;

import java.io.File;

/**
 * Background part of MTCommandImageBase64GetScript: reads the image at model.pic and posts it to
 * the page as base64 ({img: ...}); a missing or unreadable file gets the error callback.
 */
public final class ImageBase64Task implements Runnable {
    public final int kind;
    public final MTCommandImageBase64GetScript script;
    public final MTCommandImageBase64GetScript.Model model;

    public ImageBase64Task(int kind, MTCommandImageBase64GetScript script, MTCommandImageBase64GetScript.Model model) {
        this.kind = kind;
        this.script = script;
        this.model = model;
    }

    @Override
    public void run() {
        String handlerId = script.getHandlerId();
        String js = null;
        String pic = model == null ? null : model.pic;
        if (!TextUtils.isEmpty(pic) && new File(pic).isFile()) {
            try {
                js = WebViewScriptUtils.buildImageCallback(handlerId, pic);
            } catch (Exception e) {
                WebViewUtils.logException("CommonWebView", e.toString(), e);
            }
        }
        script.runScript(js != null ? js : WebViewScriptUtils.buildErrorCallback(handlerId));
    }
}
