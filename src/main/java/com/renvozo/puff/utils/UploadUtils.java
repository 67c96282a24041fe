/*
 * Flattens one upload's PuffStatics record into a JSONObject of APM fields: sizes, timing, result,
 * domains, error codes, QUIC details and step data, plus the SDK version and the average speed
 * from NetSpeedStat. The whole upload time is derived from the start and end times and written
 * back into the statics object before it is reported. Error messages are cut to 5120 characters
 * before being stored.
 */
package com.renvozo.puff.utils;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.renvozo.puff.PuffVersion;
import com.renvozo.puff.log.PLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadUtils {
    private static final int MAX_MESSAGE_LENGTH = 5 * 1024;

    /**
     * Fields are put in order inside one try, so a failure stops the remaining puts but keeps
     * those already added, and error_msg is then replaced by the shortened exception text.
     * getUploadEndTime is read once so end_time and upload_time agree.
     */
    public static JSONObject getApmStatics(PuffStatics statics) {
        JSONObject jsonObject = new JSONObject();

        try {
            if (!TextUtils.isEmpty(statics.uploadFilePath)) {
                jsonObject.put("local_file_path", statics.uploadFilePath);
            } else {
                // The string concatenation stores "" for an empty path and the text "null" for a
                // null one, instead of leaving the key out.
                jsonObject.put("local_file_path", "" + statics.uploadFilePath);
            }
            long uploadEndTimeMillis = statics.getUploadEndTime();

            jsonObject.put("file_size", statics.fileSize);
            jsonObject.put("chunk_size", statics.chunkSize);
            jsonObject.put("mode", statics.mode);
            jsonObject.put("start_time", statics.uploadStartTimeMillis);
            jsonObject.put("end_time", uploadEndTimeMillis);
            // 上传时间
            final long WHOLE_UPLOAD_TIME_MILLIS = Math.max(0L, uploadEndTimeMillis - statics.uploadStartTimeMillis);
            // As a side effect, the caller's statics object keeps this computed duration.
            statics.uploadTimeMillis = WHOLE_UPLOAD_TIME_MILLIS;
            jsonObject.put("upload_time", statics.uploadTimeMillis);
            // 上传结果
            jsonObject.put("result", statics.result);
            // 线程并行数量
            jsonObject.put("thread_number", statics.threads);
            // 文件md5
            jsonObject.put("md5", statics.md5);
            // 上传策略
            jsonObject.put("strategy", statics.strategy);
            // ext中的信息
            if (null != statics.ext) {
                jsonObject.put("ext_info", statics.ext.toString());
            }

            // chunk 信息
            if (null != statics.chunkInfo) {
                jsonObject.put("chunk_info", statics.chunkInfo);
            }

            // ctx_extra
            if (null != statics.ctx_extra) {
                jsonObject.put("ctx_extra", statics.ctx_extra);
            }

            // 此次任务使用到的域名
            JSONArray domains = new JSONArray();
            // A null domainList throws here, and the outer catch then ends the build with
            // error_msg set.
            for (String domainListItem : statics.domainList) {
                domains.put(domainListItem);
            }
            jsonObject.put("domain", domains);

            // token_application
            jsonObject.put("token_app", statics.module);
            // tokenStartTimeMillis
            jsonObject.put("token_start_time", statics.tokenStartTimeMillis);
            // tokenEndTimeMillis
            jsonObject.put("token_end_time", statics.tokenEndTimeMillis);
            jsonObject.put("progress", statics.uploadedSize);

            // clientErrorCode
            JSONArray clientErrorCodes = new JSONArray();
            for (String clientErrorCode : statics.clientErrorCodeList) {
                clientErrorCodes.put(clientErrorCode);
            }
            jsonObject.put("client_error_code", clientErrorCodes);

            jsonObject.put("fileType", statics.fileType);
            jsonObject.put("file_key", statics.fileKey);
            jsonObject.put("error_msg", limitErrorMessageLength(statics.errorMessage));

            jsonObject.put("sdk_version", PuffVersion.version());
            jsonObject.put("http_code", statics.httpCode);

            // A separate try, so a failure converting cdnAddressList drops only cdn_ip and the
            // remaining fields are still written.
            try {
                jsonObject.put("cdn_ip", new JSONArray(statics.cdnAddressList));
            } catch (Throwable t) {
                t.printStackTrace();
            }
            // Booleans are reported as 1 or 0.
            jsonObject.put("is_quic", statics.isQuic ? 1 : 0);
            jsonObject.put("quic_failover", statics.quicFailOver ? 1 : 0);
            jsonObject.put("failover_count", statics.failOverCount.get());
            jsonObject.put("is_new_md5", statics.isNewMd5 ? 1 : 0);
            // The statics object writes its own step data and step timings into the same JSON.
            statics.printfStepArray(jsonObject);
            statics.printfStepTimeArray(jsonObject);

            // quic_log and up_block_seq are added only when they have content.
            if (statics.quic_log != null && statics.quic_log.length > 0) {
                JSONArray quic_log_arr = new JSONArray();
                for (String item : statics.quic_log) {
                    quic_log_arr.put(item);
                }
                jsonObject.put("quic_log", quic_log_arr);
            }

            if (!TextUtils.isEmpty(statics.upBlockIndexSeq)) {
                jsonObject.put("up_block_seq", statics.upBlockIndexSeq);
            }

            jsonObject.put("avg_speed", NetSpeedStat.getAvgSpeed());
        } catch (Throwable e) {
            PLog.error(e);
            try {
                jsonObject.put("error_msg", limitErrorMessageLength(e.toString()));
            }catch (JSONException jsone){
                PLog.warn(jsone);
            }
        }

        return jsonObject;
    }

    /**
     * Cuts the message to its first 5120 characters, the same rule as
     * PuffUtils.limitErrorMessageLength, kept private here; null passes through.
     */
    private static String limitErrorMessageLength(String message) {
        if (message != null && message.length() > MAX_MESSAGE_LENGTH) {
            message = message.substring(0, MAX_MESSAGE_LENGTH);
        }
        return message;
    }
}
