/*
 * Static helpers for the upload code. They describe a PuffBean's source, which is either a content
 * Uri or a local file path, by its extension, MIME type, size, MD5 and record key, and they can
 * read a Uri's bytes into memory. The Uri-based helpers go through the application Context held by
 * PuffContext, so that context must be available before they are called. Most helpers try the Uri
 * first and fall back to the file path, returning null, "" or 0 when neither is usable. Other
 * helpers format throwables and collections, build the user-agent string, cap message length,
 * share one Gson instance and read the server platform name from a PuffCall's current token.
 */
package com.renvozo.puff.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.google.gson.Gson;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffCall;
import com.renvozo.puff.PuffContext;
import com.renvozo.puff.PuffResourceUri;
import com.renvozo.puff.log.PLog;
import com.renvozo.puff.uploader.library.recorder.HashKeyGenerator;
import com.renvozo.puff.uploader.library.recorder.KeyGenerator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class PuffUtils {
    /**
     * Upper bound of 5120 characters used by limitErrorMessageLength; longer messages are cut, not
     * rejected.
     */
    private static final int MAX_MESSAGE_LENGTH = 5 * 1024;
    /**
     * One Gson instance shared by every caller through obtainGson.
     */
    private static Gson gson =  new Gson();

    /**
     * Renders elements with String.valueOf inside square brackets, separated by commas with no
     * spaces: for example 1 and null give "[1,null]", and an empty collection gives "[]".
     */
    public static <T> String collection2String(Collection<T> collection) {
        StringBuilder stringBuilder = new StringBuilder(128 - 37);
        stringBuilder.append('[');
        for (T entry : collection) {
            stringBuilder.append(String.valueOf(entry));
            stringBuilder.append(',');
        }
        // The trailing comma is removed only when something was appended; on an empty collection
        // this would delete the opening bracket instead.
        if (!collection.isEmpty()) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        stringBuilder.append(']');
        return stringBuilder.toString();
    }

    /**
     * Follows getCause links until one returns null and returns the last throwable reached, so a
     * throwable with no cause comes back unchanged; for A caused by B caused by C the result is C.
     */
    public static Throwable getCausedThrowable(Throwable throwable) {
        Throwable thisThrowable;
        Throwable cause;
        thisThrowable = throwable;
        do {
            cause = thisThrowable.getCause();
            if (null != cause) {
                thisThrowable = cause;
            }
        } while (null != cause);

        return thisThrowable;
    }

    /**
     * Prefers the MIME type reported by the ContentResolver, mapped back to an extension, which
     * can be null when MimeTypeMap has no mapping. Only when no type is known does it take the
     * text after the last dot of the Uri path, and it returns "" for a null Uri or a path without
     * a dot.
     */
    public static String getFileExtensionFromUri(Uri uri) {
        if (null != uri) {
            ContentResolver cr = PuffContext.getContext().getContentResolver();
            String type = cr.getType(uri);
            if (null != type) {
                return MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            } else {
                String path = uri.getPath();
                int index = path.lastIndexOf('.');
                if (index != -1) {
                    // For a path ending in "/dir/archive.tar.gz" this yields "gz".
                    return path.substring(index + 1);
                }
            }
        }
        return "";
    }

    /**
     * Returns the MD5 from HashKeyGenerator for the bean's Uri when one is set, otherwise for its
     * file path. The result is null when the resource is invalid, the file is missing or no path
     * is set, and the hashing time is logged in both hashing branches.
     */
    public static String getFileMd5Value(PuffBean puffBean) {
        // 只要uri是可用的，就优先使用。
        Uri uri = puffBean.getUri();
        if (null != uri) {
            long startTime = System.currentTimeMillis();
            String result = null;
            // An invalid Uri resource is not hashed, so the result stays null while the timing is
            // still logged.
            if (puffBean.getPuffResource().isResourceValid()) {
                result = HashKeyGenerator.md5sum(uri);
            }
            long endTime = System.currentTimeMillis();
            PLog.info(uri + " , [uri]MD5=>" + (endTime - startTime) + "ms");
            return result;
        } else {
            String path = puffBean.getFilePath();

            if (!TextUtils.isEmpty(path)) {
                long startTime = System.currentTimeMillis();
                File file = new File(path);
                String result = null;
                if (file.exists()) {
                    result = HashKeyGenerator.md5sum(file);
                }
                long endTime = System.currentTimeMillis();
                PLog.info(path + " , [file]MD5=>" + (endTime - startTime) + "ms");
                return result;
            } else {
                return null;
            }
        }
    }

    /**
     * An extension found in filePath overrides the supplied fileSuffix, and the lookup is
     * lower-cased. No extension, or one MimeTypeMap doesn't know, gives
     * "application/octet-stream"; for "/sdcard/a.png" the result is "image/png" whatever
     * fileSuffix was.
     */
    public static String getMimeType(String filePath, String fileSuffix) {
        String suffix = MimeTypeMap.getFileExtensionFromUrl(filePath);
        if (!TextUtils.isEmpty(suffix)) {
            fileSuffix = suffix;
        }
        // fileSuffix could be null
        if (null == fileSuffix || fileSuffix.isEmpty()) {
            return "application/octet-stream";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileSuffix.toLowerCase());
        if (type != null) {
            return type;
        } else {
            return "application/octet-stream";
        }
    }

    /**
     * content: Uris ask the ContentResolver for their type; other schemes use the extension from
     * the Uri string, else fileSuffix. Either lookup may return null, which is passed back; any
     * exception, such as one from a Uri without a scheme or a null suffix, yields
     * "application/octet-stream".
     */
    public static String getMimeType(Uri uri, String fileSuffix) {
        String type;
        try {
            if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                type = PuffContext.getContext().getContentResolver().getType(uri);
            } else {
                String suffix = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                if (!TextUtils.isEmpty(suffix)) {
                    fileSuffix = suffix;
                }
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileSuffix.toLowerCase());
            }
            return type;
        } catch (Exception e) {
            e.printStackTrace();
            return "application/octet-stream";
        }
    }

    /**
     * The Uri overload is used only when the resource is a PuffResourceUri and the Uri is
     * non-null. Every other bean goes through the file-path overload, with the file type's suffix
     * as the fallback extension.
     */
    public static String getMimeType(PuffBean puffBean) {

        if (puffBean == null) {
            return "application/octet-stream";
        }

        if (puffBean.getPuffResource() instanceof PuffResourceUri && puffBean.getUri() != null) {
            return getMimeType(puffBean.getUri(), puffBean.getPuffFileType().getSuffix());
        } else {
            return getMimeType(puffBean.getFilePath(), puffBean.getPuffFileType().getSuffix());
        }
    }

    /**
     * Delegates to keyGen: by Uri when one is set, otherwise by a File built from the path, and ""
     * when the bean has neither.
     */
    public static String getRecordKey(PuffBean puffBean, String module, KeyGenerator keyGen) {
        Uri uri = puffBean.getUri();
        if (null != uri) {
            return keyGen.genUri(module, puffBean);
        } else {
            String getPath = puffBean.getFilePath();
            if (!TextUtils.isEmpty(getPath)) {
                return keyGen.gen(module, new File(getPath));
            } else {
                return "";
            }
        }
    }

    /**
     * Joins the throwable's message and its full stack trace text from Log.getStackTraceString
     * into one string; null for a null throwable or if building the text fails.
     */
    public static String getThrowableMessage(Throwable throwable) {
        if (throwable != null) {
            try {
                String logMessage = throwable.getMessage();
                String logBody = Log.getStackTraceString(throwable);
                StringBuilder eMsg = new StringBuilder();
                eMsg.append("logMessage ：").append(logMessage).append(" \n logBody ：").append(logBody);
                return eMsg.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Length of a regular file at filepath; 0 for an empty path, a missing file or a directory.
     */
    public static long getUriFileSize(String filepath) {
        if (!TextUtils.isEmpty(filepath)) {
            File file = new File(filepath);
            if (file.isFile()) {
                return file.length();
            }
        }
        return 0L;
    }

    /**
     * The size comes from the descriptor's stat rather than from reading the content, and is 0
     * when the descriptor can't be opened or is null. The finally block closes the descriptor
     * after the return value has been taken.
     */
    public static long getUriFileSize(Uri uri) {
        ContentResolver resolver = PuffContext.getContext().getContentResolver();
        ParcelFileDescriptor fd = null;
        try {
            fd = resolver.openFileDescriptor(uri, "r");
            if (null != fd) {
                return fd.getStatSize();
            } else {
                PLog.info("Cannot open file descriptor for: " + uri);
                return 0L;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return 0L;
        } finally {
            if (null != fd) {
                try {
                    fd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds "puffType/appVersionName/device/osVersion/ua" from DeviceUtil and the PuffContext
     * context.
     */
    public static String getUserAgent(String puffType, String ua) {
        Context context = PuffContext.getContext();
        return puffType + "/" + DeviceUtil.getAppVersionName(context) + "/" + DeviceUtil.device()
               + "/" + DeviceUtil.osVersion() + "/" + ua;
    }

    /**
     * The varargs array is cloned before wrapping, so later writes to the caller's array don't
     * show in the list, and the list rejects modification.
     */
    public static <T> List<T> immutableList(T... elements) {
        return Collections.unmodifiableList(Arrays.asList(elements.clone()));
    }

    /**
     * True only for the platform names "oss" and "hw-s3"; a null name, or any throwable while
     * reading it, gives false.
     */
    public static boolean isS3Uploader(final PuffCall call) {
        try {
            final String platform = readPlatformNameFromPuffCall(call);
            return ("oss".equals(platform)) || ("hw-s3".equals(platform));
        } catch (Throwable ignore) {
            return false;
        }
    }

    public static String limitErrorMessageLength(String message) {
        if (message != null && message.length() > MAX_MESSAGE_LENGTH) {
            message = message.substring(0, MAX_MESSAGE_LENGTH);
        }
        return message;
    }

    public static Gson obtainGson() {
        return gson;
    }

    /**
     * Returns the current token's server name, or null if the call, its token or that token's
     * server is null.
     */
    public static String readPlatformNameFromPuffCall(final PuffCall call) {
        String platformName = null;
        if (call != null && call.getCurrentToken() != null && call.getCurrentToken().server != null) {
            platformName = call.getCurrentToken().server.name;
        }
        return platformName;
    }

    /**
     * Reads every byte behind the bean's Uri into memory in 1024-byte chunks. It returns null when
     * there is no Uri or the descriptor's stat size exceeds 104857600 bytes. An invalid resource
     * skips reading and yields an empty array, and an IOException while reading leaves whatever
     * was copied before it.
     */
    public static byte[] uriToByteArray(PuffBean mPuffBean) {
        Uri uri = mPuffBean.getUri();
        if (uri == null) {
            return null;
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] arr = new byte[1024];
        ParcelFileDescriptor pds = null;
        InputStream inputStream = null;
        if (mPuffBean.getPuffResource().isResourceValid()) {
            try {
                ContentResolver contentResolver = PuffContext.getContext().getContentResolver();
                // The descriptor is opened only for the size check; the content is read through a
                // separate input stream, and both are closed in finally.
                pds = contentResolver.openFileDescriptor(uri, "r");
                if(pds != null){
                    if(pds.getStatSize() > 100*1024*1024){ //100M
                        try {
                            pds.close();
                            PLog.error("uriToByteArray failed: The file size is too large");
                            outputStream.close();
                            return null;
                        } catch (IOException e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                }

                inputStream = contentResolver.openInputStream(uri);
                int len = 0;
                while ((len = inputStream.read(arr)) != -1) {
                    outputStream.write(arr, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }finally{
                try {
                    if(inputStream != null) {
                        inputStream.close();
                    }
                    if(pds != null) {
                        pds.close();
                    }
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // ByteArrayOutputStream keeps its bytes after close, so the copied data survives the
        // finally block.
        return outputStream.toByteArray();
    }
}
