/*
 * Provides helpers for reporting and requests. One turns the collected PuffStatics of an upload
 * into a flat JSON object for APM reporting, with error text capped at 5120 characters. Another
 * composes the slash-separated user agent string used by the bean builders. A third flips a
 * private OkHttpClient field through reflection and reports whether that worked.
 */
package com.renvozo.puff.meitu;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.renvozo.puff.PuffContext;
import com.renvozo.puff.PuffVersion;
import com.renvozo.puff.log.PLog;
import com.renvozo.puff.utils.DeviceUtil;
import com.renvozo.puff.utils.NetSpeedStat;
import com.renvozo.puff.utils.PuffStatics;

import java.lang.reflect.Field;
import java.util.Locale;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MPuffUtils {

    /**
     * The cap is in characters: 5 * 1024 = 5120.
     */
    private static final int MAX_MESSAGE_LENGTH = 5 * 1024;

    /**
     * Copies the statistics into one JSON object and, as a side effect, writes
     * puffStatics.uploadTimeMillis. Any throwable from a step stops the filling and is logged. The
     * returned object then holds the keys set so far, plus error_msg taken from the exception.
     */
    public static JSONObject getApmStatics(PuffStatics puffStatics) {
        JSONObject jsonObject = new JSONObject();
        try {
            // For a null path, appending "" produces the string "null"; an empty path stays "".
            // The key is therefore always a string.
            if (!TextUtils.isEmpty(puffStatics.uploadFilePath)) {
                jsonObject.put("local_file_path", puffStatics.uploadFilePath);
            } else {
                jsonObject.put("local_file_path", puffStatics.uploadFilePath + "");
            }
            long uploadEndTime = puffStatics.getUploadEndTime();
            jsonObject.put("file_size", puffStatics.fileSize);
            jsonObject.put("chunk_size", puffStatics.chunkSize);
            jsonObject.put("mode", puffStatics.mode);
            jsonObject.put("start_time", puffStatics.uploadStartTimeMillis);
            jsonObject.put("end_time", uploadEndTime);
            // Negative durations are clamped to 0; for example, a start of 1000 and an end of 900
            // give 0 rather than -100.
            puffStatics.uploadTimeMillis = Math.max(0, uploadEndTime - puffStatics.uploadStartTimeMillis);
            jsonObject.put("upload_time", puffStatics.uploadTimeMillis);
            jsonObject.put("result", puffStatics.result);
            jsonObject.put("thread_number", puffStatics.threads);
            jsonObject.put("md5", puffStatics.md5);
            jsonObject.put("strategy", puffStatics.strategy);
            if (puffStatics.ext != null) {
                jsonObject.put("ext_info", puffStatics.ext.toString());
            }
            JsonElement chunkInfo = puffStatics.chunkInfo;
            if (chunkInfo != null) {
                jsonObject.put("chunk_info", chunkInfo);
            }
            if (puffStatics.ctx_extra != null) {
                jsonObject.put("ctx_extra", puffStatics.ctx_extra);
            }
            JSONArray jsonArray = new JSONArray();
            // A null domainList or clientErrorCodeList throws here and lands in the outer catch,
            // which skips every later key.
            for (String domain : puffStatics.domainList) {
                jsonArray.put(domain);
            }
            jsonObject.put("domain", jsonArray);
            jsonObject.put("token_app", puffStatics.module);
            jsonObject.put("token_start_time", puffStatics.tokenStartTimeMillis);
            jsonObject.put("token_end_time", puffStatics.tokenEndTimeMillis);

            jsonObject.put("progress", puffStatics.uploadedSize);
            JSONArray clientErrorArray = new JSONArray();
            for (String errorCode : puffStatics.clientErrorCodeList) {
                clientErrorArray.put(errorCode);
            }
            jsonObject.put("client_error_code", clientErrorArray);
            jsonObject.put("fileType", puffStatics.fileType);
            jsonObject.put("file_key", puffStatics.fileKey);
            jsonObject.put("error_msg", limitErrorMessageLength(puffStatics.errorMessage));
            jsonObject.put("sdk_version", PuffVersion.version());
            jsonObject.put("http_code", puffStatics.httpCode);
            // cdn_ip has its own try, so a failure building this array loses only this key and not
            // the ones after it.
            try {
                jsonObject.put("cdn_ip", new JSONArray(puffStatics.cdnAddressList));
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Booleans are written as 1 or 0, not as JSON true or false.
            jsonObject.put("is_quic", puffStatics.isQuic ? 1 : 0);
            jsonObject.put("quic_failover", puffStatics.quicFailOver ? 1 : 0);
            jsonObject.put("failover_count", puffStatics.failOverCount.get());
            jsonObject.put("is_new_md5", puffStatics.isNewMd5 ? 1 : 0);
            puffStatics.printfStepArray(jsonObject); //上传内部阶段耗时
            puffStatics.printfStepTimeArray(jsonObject);
            // quic_log is added only when the array holds at least one entry.
            if (puffStatics.quic_log != null && puffStatics.quic_log.length > 0) {
                JSONArray quicLog = new JSONArray();
                for (String msg : puffStatics.quic_log) {
                    quicLog.put(msg);
                }
                jsonObject.put("quic_log", quicLog);
            }
            if (!TextUtils.isEmpty(puffStatics.upBlockIndexSeq)) {
                jsonObject.put("up_block_seq", puffStatics.upBlockIndexSeq);
            }
            //输出平均上传速度
            jsonObject.put("avg_speed", NetSpeedStat.getAvgSpeed());
        } catch (Throwable e) {
            PLog.error(e);
            try {
                // If the failure came after error_msg was already written, this replaces it with
                // the exception text, also capped.
                jsonObject.put("error_msg", limitErrorMessageLength(e.toString()));
            } catch (JSONException e1) {
                PLog.warn(e1);
            }
        }
        return jsonObject;
    }

    /**
     * Keeps only the first 5120 characters; for example, a 6000-character message keeps indices 0
     * to 5119. Null and shorter strings are returned unchanged.
     */
    private static String limitErrorMessageLength(String msg) {
        if (msg != null && msg.length() > MAX_MESSAGE_LENGTH) {
            return msg.substring(0, MAX_MESSAGE_LENGTH);
        }
        return msg;
    }

    /**
     * Joins five parts with slashes: the upper-cased app, the app version name, the device, the OS
     * version and the caller's userAgent. For example, app "abc" with userAgent "x" starts "ABC/"
     * and ends "/x". Locale.ENGLISH keeps upper-casing independent of the device locale, such as
     * the Turkish dotted i. A null userAgent is appended as "null".
     */
    public static String getUserAgent(String app, String userAgent) {
        StringBuilder sb = new StringBuilder();
        sb
                .append(app.toUpperCase(Locale.ENGLISH))
                .append("/")
                .append(DeviceUtil.getAppVersionName(PuffContext.getContext()))
                .append("/")
                .append(DeviceUtil.device())
                .append("/")
                .append(DeviceUtil.osVersion())
                .append("/")
                .append(userAgent);
        return sb.toString();
    }

    // 通过反射设置 OkHttpClient 的 ignoreHubbleTimeout 字段
    public static boolean setIgnoreHubbleTimeout(OkHttpClient client, boolean ignore) {
        // Returns true only when the field was found and written. A null client, or any reflection
        // failure such as the field being absent from the OkHttpClient in use, returns false after
        // the stack trace is printed.
        boolean result = false;
        if (client != null) {
            try {
                Field field = OkHttpClient.class.getDeclaredField("ignoreHubbleTimeout");
                field.setAccessible(true);
                field.setBoolean(client, ignore);
                result = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
