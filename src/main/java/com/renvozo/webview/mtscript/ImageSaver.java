/*
 * Exposes two static entry points, under the JS name held in NAME, that queue a
 * Base64ImageSaveTask through KotlinKtx.executeRunnable. They differ only in whether a toast
 * follows the save.
 */
package com.renvozo.webview.mtscript;

import android.text.TextUtils;

import com.renvozo.webview.utils.KotlinKtx;

/**
 * 用于存储base64编码图片的工具类.
 */
@SuppressWarnings("unused")
public class ImageSaver {

    public static final String NAME = "MTJs:saveToClient";

    public static void saveToClient(String base64) {
        // Null or empty input is ignored without queuing a task.
        if (!TextUtils.isEmpty(base64)) {
            KotlinKtx.executeRunnable(new Base64ImageSaveTask(base64, false));
        }
    }

    public static void saveToClientWithToast(String base64) {
        if (!TextUtils.isEmpty(base64)) {
            KotlinKtx.executeRunnable(new Base64ImageSaveTask(base64, true));
        }
    }
}
