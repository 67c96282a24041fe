/*
 * Builds javascript: URLs that call MTJs.postMessage with a handler id and data. It also encodes
 * an image file as base64 JSON for such a message, and turns text sent from the page into Java
 * values. buildPostMessage and buildErrorCallback both format the id through toHandlerLiteral, and
 * buildImageCallback hands its JSON to buildPostMessage.
 */
package com.renvozo.webview.mtscript;

import android.graphics.Bitmap;
import android.support.v4.media.f_2;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import imaging.ImageUtils;

public final class WebViewScriptUtils {
    /**
     * Null or empty data becomes the JS literal '' . Any other data is inserted unchanged, so it
     * must already be a valid JS expression.
     */
    public static String buildPostMessage(String handlerId, String data) {
        return "javascript:MTJs.postMessage({" +
                "handler: " + toHandlerLiteral(handlerId) + ", " +
                "data: " + (TextUtils.isEmpty(data) ? " '' " : data) +
                "});";
    }

    public static String buildErrorCallback(String handlerId) {
        return f_2.a("javascript:MTJs.postMessage({handler: ", toHandlerLiteral(handlerId), ", data: { code:110}});");
    }

    // A handler that is not all digits is quoted, so the page gets it as a string, not as script.
    private static String toHandlerLiteral(String handlerId) {
        // A null id is returned as is, which yields handler: null in the script.
        return handlerId == null || TextUtils.isDigitsOnly(handlerId) ? handlerId : JSONObject.quote(handlerId);
    }

    public static String buildImageCallback(final String handlerId, String imagePath) throws IOException {
        int[] size = ImageUtils.getImageSize(imagePath);
        // Only images above 1920000 pixels are re-encoded: 2000x1200 = 2400000 is decoded with
        // that limit and compressed as JPEG at quality 100. An image of 1600x1200 is exactly
        // 1920000, so it is not above the limit and is sent as its original file bytes.
        if (size[0] * size[1] > 1920000) {
            Bitmap bitmap = ImageUtils.decodeBitmap(1920000, imagePath);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] data = baos.toByteArray();
            return buildPostMessage(handlerId, "{\"img\":\"" + new String(Base64.encode(data, Base64.NO_WRAP)) + "\"}");
        } else {
            String base64Data = "{\"img\":\"";
            byte[] data = new byte[0];

            File file = new File(imagePath);
            // When the file does not exist, data stays empty and the message carries img "".
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                ByteArrayOutputStream bos = new ByteArrayOutputStream(2048);
                byte[] buf = new byte[1024];
                int len;
                while ((len = fis.read(buf)) != -1) {
                    bos.write(buf, 0, len);
                    bos.flush();
                }
                bos.close();
                fis.close();
                data = bos.toByteArray();
            }

            // NO_WRAP keeps the base64 on a single line, so the JSON string contains no line
            // breaks.
            base64Data = base64Data + new String(Base64.encode(data, Base64.NO_WRAP)) + "\"}";
            return buildPostMessage(handlerId, base64Data);
        }
    }

    // InitJsCallback's name for parseJsonValue()
    public static Object convertValue(String txt) {
        return parseJsonValue(txt);
    }

    /**
     * Checks the text in order. Empty text gives "". Text in braces or brackets becomes a Gson
     * JsonObject or JsonArray, or comes back raw if it fails to parse. Matching single or double
     * quotes are stripped without unescaping, so 'abc' gives abc. The words true and false become
     * Booleans. Anything else is tried as a Long, then a Double, and otherwise returned as text:
     * 12 gives 12L, 1e3 gives 1000.0, and abc gives abc.
     */
    public static Object parseJsonValue(String txt) {
        if (TextUtils.isEmpty(txt)) {
            return "";
        }

        if (txt.startsWith("{") && txt.endsWith("}")) {
            try {
                return new JsonParser().parse(txt).getAsJsonObject();
            } catch (Exception e) {
                return txt;
            }
        } else if (txt.startsWith("[") && txt.endsWith("]")) {
            try {
                return new JsonParser().parse(txt).getAsJsonArray();
            } catch (Exception e) {
                return txt;
            }
        } else if ((txt.startsWith("'") && txt.endsWith("'"))
                || (txt.startsWith("\"") && txt.endsWith("\""))) {
            return txt.substring(1, txt.length() - 1);

        } else if ("true".equals(txt)) {
            return true;

        } else if ("false".equals(txt)) {
            return false;

        } else {
            try {
                // Long is tried first, so whole numbers such as 9007199254740993 keep every digit
                // instead of being rounded by a double.
                return Long.parseLong(txt);
            } catch (Exception e1) {
                try {
                    return Double.parseDouble(txt);
                } catch (Exception e2) {
                    return txt;
                }
            }
        }
    }
}
