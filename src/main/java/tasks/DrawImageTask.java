package tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Base64;

import com.renvozo.webview.mtscript.MTCommandDrawImageScript;
import com.renvozo.webview.mtscript.WebViewScriptUtils;
import com.renvozo.webview.utils.WebViewUtils;

import java.io.ByteArrayOutputStream;

/**
 * Background part of MTCommandDrawImageScript: draws each image's source rect (sx, sy, swidth,
 * sheight) into its destination rect (dx, dy, dwidth, dheight) on a width x height board and posts
 * the board to the page as base64 JPEG ({img: ...}); a failure gets the error callback.
 */
public final class DrawImageTask implements Runnable {
    public final int kind;
    public final MTCommandDrawImageScript.DrawImageCallback callback;
    public final MTCommandDrawImageScript.Model model;

    public DrawImageTask(int kind, MTCommandDrawImageScript.DrawImageCallback callback, MTCommandDrawImageScript.Model model) {
        this.kind = kind;
        this.callback = callback;
        this.model = model;
    }

    @Override
    public void run() {
        MTCommandDrawImageScript script = callback.script;
        String handlerId = script.getHandlerId();
        String js = null;
        try {
            if (model != null && model.width > 0 && model.height > 0) {
                Bitmap board = Bitmap.createBitmap(model.width, model.height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(board);
                if (model.data != null) {
                    for (MTCommandDrawImageScript.Model.DrawImageModel item : model.data) {
                        Bitmap image = item == null ? null : BitmapFactory.decodeFile(item.url);
                        if (image == null) {
                            continue;
                        }
                        Rect src = new Rect(item.sx, item.sy, item.sx + item.swidth, item.sy + item.sheight);
                        Rect dst = new Rect(item.dx, item.dy, item.dx + item.dwidth, item.dy + item.dheight);
                        canvas.drawBitmap(image, src, dst, null);
                        image.recycle();
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                board.compress(Bitmap.CompressFormat.JPEG, 100, out);
                board.recycle();
                js = WebViewScriptUtils.buildPostMessage(handlerId,
                        "{\"img\":\"" + new String(Base64.encode(out.toByteArray(), Base64.NO_WRAP)) + "\"}");
            }
        } catch (Exception e) {
            WebViewUtils.logException("CommonWebView", e.toString(), e);
        }
        script.runScript(js != null ? js : WebViewScriptUtils.buildErrorCallback(handlerId));
    }
}
