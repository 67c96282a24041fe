/*
 * Runs one of two jobs, chosen by the constructor. Mode 0 reads the text stored for a key from a
 * file in the Cache folder of UriUtils' cache directory, named by FileUtils2.md5Base36 of the key.
 * It turns that text into a JS literal and posts it to the storage script's handler, or posts
 * {'code':110} when nothing usable is found. Mode 1 only writes a string into a Compose
 * MutableState when run.
 */
package com.renvozo.webview.mtscript;

import android.text.TextUtils;

import androidx.compose.runtime.MutableState;

import com.renvozo.webview.utils.FileUtils2;
import com.renvozo.webview.utils.UriUtils;
import com.renvozo.webview.utils.WebViewUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class StorageReadTask implements Runnable {
    /**
     * Holds an MTCommandStorageScript in mode 0 or a MutableState<String> in mode 1; run casts it
     * according to mode.
     */
    public final Object target;
    /**
     * The storage key in mode 0, or the value to set in mode 1.
     */
    public final String value;
    public final int mode;

    public StorageReadTask(MTCommandStorageScript storageScript, String key) {
        target = storageScript;
        value = key;
        mode = 0;
    }

    public StorageReadTask(String value, MutableState<String> valueState) {
        mode = 1;
        this.value = value;
        target = valueState;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                MTCommandStorageScript script = (MTCommandStorageScript) target;
                String jsonString = null;

                if (!TextUtils.isEmpty(value)) {
                    String md5Key = FileUtils2.md5Base36(value);
                    File file = UriUtils.getCacheDirectory();
                    // When the cache directory is null, a null parent makes the File resolve to
                    // md5Key alone, as a relative path.
                    File cacheDir = new File(file == null ? null : new File(file, "Cache"), md5Key);

                    if (cacheDir.exists()) {
                        FileInputStream fis = null;
                        try {
                            fis = new FileInputStream(cacheDir);
                            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fis));
                            StringBuffer buffer = new StringBuffer();

                            String str;
                            // readLine drops line terminators, so text spread over several lines
                            // is joined with no newline between the lines.
                            while ((str = bufferedReader.readLine()) != null) {
                                buffer.append(str);
                            }
                            jsonString = buffer.toString();
                        } catch (Throwable thr) {
                            WebViewUtils.logException("CommonWebView", thr.toString(), thr);
                        } finally {
                            if (fis != null) {
                                try {
                                    fis.close();
                                } catch (IOException e) {
                                    WebViewUtils.logException("CommonWebView", e.toString(), e);
                                }
                            }
                        }
                    }
                }

                // toJsonLiteral returns null if the text does not parse, and that null falls
                // through to the {'code':110} reply below.
                if (!TextUtils.isEmpty(jsonString)) {
                    jsonString = toJsonLiteral(jsonString);
                }

                if (TextUtils.isEmpty(jsonString)) {
                    jsonString = " {'code':110} ";
                }

                script.runScript(WebViewScriptUtils.buildPostMessage(script.getHandlerId(), jsonString));
                return;
            }
            // Mode 1 only stores the value; it posts nothing to the page.
            default:
                ((MutableState<String>) target).setValue(value);
                return;
        }
    }

    /**
     * Re-emits the first JSON value of the text as a script literal: objects and arrays are
     * serialised again, strings go through JSONObject.quote, and numbers or booleans through
     * String.valueOf.
     */
    private static String toJsonLiteral(String text) {
        try {
            Object parsed = new JSONTokener(text).nextValue();
            String literal;
            if (parsed instanceof JSONObject || parsed instanceof JSONArray) {
                literal = parsed.toString();
            } else if (parsed instanceof String) {
                literal = JSONObject.quote((String) parsed);
            } else {
                literal = String.valueOf(parsed);
            }
            return literal.replace("%", "\\u0025");
        } catch (JSONException e) {
            WebViewUtils.logException("CommonWebView", e.toString(), e);
            return null;
        }
    }
}
