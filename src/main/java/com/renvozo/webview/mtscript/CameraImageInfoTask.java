/*
 * Reads an image picked from the album or camera, downscales it to the size the album command
 * asked for, and reports its size and a local path to the page as two scripts. doInBackground
 * first reads only the bounds and derives one scale factor from the static albumWidth and
 * albumHeight left by MTCommandOpenAlbumScript. It then decodes, scales and saves the bitmap to a
 * fixed file. If decoding fails, it falls back to resolving the URI's own file path without
 * scaling. onPostExecute resets that static state and loads both scripts into the WebView.
 */
package com.renvozo.webview.mtscript;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.WebView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.webview.utils.WebViewUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import imaging.ImageUtils;

/**
 * to resize the image
 */
public final class CameraImageInfoTask extends AsyncTask<Void, Void, String[]> {

    /**
     * Supplies the Context used for content resolution and receives the result scripts.
     */
    public final WebView webView;
    public final Uri uri;

    public CameraImageInfoTask(WebView webView, Uri uri) {
        super();
        this.webView = webView;
        this.uri = uri;
    }

    @Override
    public String[] doInBackground(Void... unused) {
        Context context = webView.getContext();
        // Read before any work, because onPostExecute resets callbackHandler to "0" once this task
        // ends.
        String handler = MTCommandOpenAlbumScript.callbackHandler;

        // 读取原图尺寸
        int[] realSize = new int[2];
        // -1 marks unknown dimensions. It stays when uri is null, and BitmapFactory also sets
        // outWidth and outHeight to -1 when the bounds cannot be decoded.
        Arrays.fill(realSize, -1);
        if (uri != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            try {
                InputStream boundsStream = context.getContentResolver().openInputStream(uri);
                BitmapFactory.decodeStream(boundsStream, null, options);
                if (boundsStream != null) {
                    boundsStream.close();
                }
            } catch (IOException e) {
                WebViewUtils.logException("CommonWebView", e.toString(), e);
            }
            realSize[0] = options.outWidth;
            realSize[1] = options.outHeight;
        }
        float scale = 1.0f;
        // Example: a 4000x3000 photo with albumWidth 1000 and albumHeight 0 gives 1000/4000 =
        // 0.25, so 1000x750. With both limits set, the longer side decides: a 3000x4000 portrait
        // with albumHeight 800 gives 800/4000 = 0.2. With no positive limit the scale stays 1.
        if (realSize[0] <= 0 || realSize[1] <= 0) {
            // bounds unknown, keep the original size
        } else if (MTCommandOpenAlbumScript.albumWidth > 0 && MTCommandOpenAlbumScript.albumHeight == 0) {
            scale = (float)MTCommandOpenAlbumScript.albumWidth / realSize[0];
        } else if (MTCommandOpenAlbumScript.albumHeight > 0 && MTCommandOpenAlbumScript.albumWidth == 0) {
            scale = (float)MTCommandOpenAlbumScript.albumHeight / realSize[1];
        } else if (MTCommandOpenAlbumScript.albumHeight > 0 && MTCommandOpenAlbumScript.albumWidth > 0) {
            if (realSize[0] >= realSize[1])
                scale = (float)MTCommandOpenAlbumScript.albumWidth / realSize[0];
            else
                scale = (float)MTCommandOpenAlbumScript.albumHeight / realSize[1];
        }

        String resultImageName = null;
        String[] result = new String[2];
        WebViewUtils.logVerbose("MTJavaScriptFactory", "scale image from " + realSize[0] + "x" + realSize[1]);

        try {
            InputStream is = context.getContentResolver().openInputStream(uri);
            Bitmap sourceBitmap = null;
            if (is != null) {
                try {
                    BitmapFactory.Options temp = new BitmapFactory.Options();
                    temp.inJustDecodeBounds = false;
                    temp.inPurgeable = true;
                    temp.inScaled = false;
                    temp.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // Full decode at native density in ARGB_8888. An OutOfMemoryError is logged
                    // and leaves sourceBitmap null, which routes to the path fallback below.
                    sourceBitmap = BitmapFactory.decodeStream(is, new Rect(), temp);
                } catch (OutOfMemoryError e) {
                    Debug.error(Debug.DEFAULT_TAG, null, e);
                } finally {
                    try {
                        is.close();
                    } catch (IOException e) {
                        WebViewUtils.logException("CommonWebView", e.toString(), e);
                    }
                }
            }
            if (sourceBitmap == null) {
                // Thrown so that the catch below switches to reporting the unscaled original path.
                throw new FileNotFoundException("unable to decode " + uri);
            }

            // A factor of 1 needs no copy. The reported size is read back from the scaled bitmap
            // rather than computed from the factor.
            if (scale != 1 && scale != 0) {
                Bitmap scaledBitmap = ImageUtils.scaleBitmap(sourceBitmap, scale);
                realSize[0] = scaledBitmap.getWidth();
                realSize[1] = scaledBitmap.getHeight();
                // The source is recycled once the scaled copy exists, so the two full bitmaps are
                // not both kept.
                sourceBitmap.recycle();
                sourceBitmap = scaledBitmap;
            }

            if (WebViewUtils.hasStoragePermission(context)) {
                // The file name is fixed, so each run overwrites the previous result. The external
                // cache is used only when storage permission is held; otherwise the file goes to
                // app-private storage.
                resultImageName = new File(context.getExternalCacheDir(), "createImageInfoJsString.jpg").getPath();
            } else {
                resultImageName = new File(context.getFilesDir(), "createImageInfoJsString.jpg").getPath();
            }

            ImageUtils.saveBitmap(sourceBitmap, resultImageName);
            sourceBitmap.recycle();
            // Produces, for example,
            // [{width:1000,height:750,img:'.../createImageInfoJsString.jpg'}]. result[0]
            // dispatches it as the _getCameraData_ event, and result[1] posts it to the saved
            // handler.
            String data = "[{width:" + realSize[0] + ",height:" + realSize[1] + ",img:'"
                    + resultImageName + "'}]";
            result[0] = "javascript:" + "MTJs.dispatchEvent('_getCameraData_'," + data + ");";
            result[1] = WebViewScriptUtils.buildPostMessage(handler, data);
            return result;
        } catch (FileNotFoundException e) {
            // fall back to the original image path
        }

        // Fallback: the size is whatever the bounds pass found (possibly -1x-1), and img is the
        // original file's path resolved from the URI. If no branch sets the path, img holds the
        // text null.
        StringBuilder sb = new StringBuilder();

        String imagePath = null;
        sb.append("[{width:").append(realSize[0]).append(",height:")
                .append(realSize[1]).append(",img:'");
        if (uri != null && !TextUtils.isEmpty(uri.getScheme())) {
            if (uri.toString().startsWith("content://com.android.providers")) {
                Cursor cur = null;
                try {
                    String wholeID = uri.toString();
                    // Takes the media id from a document URI. For one ending in image%3A42, the
                    // text after the last '%' is 3A42 and the text after its last 'A' is 42, which
                    // is then looked up in the external images table.
                    String id = wholeID.substring(wholeID.lastIndexOf("%") + 1, wholeID.length());
                    id = id.substring(id.lastIndexOf("A") + 1, id.length());// 提取图片ID
                    cur = context.getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, // 将要读取的列,
                            // null表示所有
                            "_id = ?", // where子句
                            new String[]{
                                    id
                            }, null);// sortOrder, 排序方式,null为传入的默认方式

                    if (cur != null) {
                        int column_index = cur.getColumnIndex(MediaStore.Images.Media.DATA);
                        // If several rows match, the last row's DATA column wins.
                        while (cur.moveToNext()) {
                            imagePath = cur.getString(column_index);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }
            } else if ("file".equals(uri.getScheme())) {
                String filePath = uri.toString();
                if (filePath.length() > 8) {
                    imagePath = filePath.substring(7);
                }
            } else if (uri.toString().startsWith("content://media")) {
                Cursor cursor = null;
                try {
                    String[] projection = {
                            MediaStore.Images.Media.DATA
                    };
                    cursor = context.getContentResolver().query(uri, projection, null, null,
                            null);
                    if (cursor != null) {
                        int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        // An empty result gives a null path. When the query returns no cursor at
                        // all, the URI path itself is used.
                        cursor.moveToFirst();
                        imagePath = cursor.getCount() == 0 ? null : cursor
                                .getString(index);
                    } else {
                        imagePath = uri.getPath();
                    }
                } catch (Throwable ignored) {
                    // keep the current path
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            } else if (uri.getHost().equals("com.miui.gallery.open")) {
                // For this gallery host the path is the URI path with /raw/ removed, so
                // /raw/storage/x.jpg becomes storage/x.jpg.
                imagePath = uri.getPath().replace("/raw/", "");
            }
        }

        sb.append(imagePath).append("'}]");
        String jsString = sb.toString();
        result[0] = "javascript:" + "MTJs.dispatchEvent('_getCameraData_'," + jsString + ");";
        result[1] = WebViewScriptUtils.buildPostMessage(handler, jsString);
        return result;
    }

    @Override
    public void onPostExecute(String[] result) {
        // Resets the options set by the album command, so the next request starts with no size
        // limit and no handler. This happens even when there is no WebView.
        MTCommandOpenAlbumScript.albumWidth = 0;
        MTCommandOpenAlbumScript.albumHeight = 0;
        MTCommandOpenAlbumScript.callbackHandler = "0";
        if (webView != null) {
            // The event dispatch runs before the handler callback.
            webView.loadUrl(result[0]);
            webView.loadUrl(result[1]);
        }
    }

}
