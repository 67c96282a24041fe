/*
 * Holds the outcome of one upload request. parse turns a JSON response body into code, extCode and
 * traceId and keeps the raw text in response. Empty input, or text that is not a JSON object,
 * returns an instance that still holds the constructor defaults of -1 codes and a null response.
 * errorInfo, exceptionsList and fileUploadResult are never filled here.
 */
package app.monitor;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApmResponse {
    public int code;
    public int extCode;
    public String traceId;
    public String response;
    public String errorInfo;
    public ArrayList exceptionsList;
    public ArrayList fileUploadResult;

    public ApmResponse() {
        // -1 stands for a code the server did not send or that could not be read, since parse uses
        // the same value as its optInt fallback.
        code = -1;
        extCode = -1;
        traceId = null;
        response = null;
    }

    public static ApmResponse parse(final String response) {
        final ApmResponse apmResponse = new ApmResponse();
        if (TextUtils.isEmpty(response)) {
            return apmResponse;
        }
        try {
            final JSONObject data = new JSONObject(response);
            apmResponse.response = response;
            apmResponse.code = data.optInt("code", -1);
            apmResponse.extCode = data.optInt("extCode", -1);
            // optString returns an empty string, not null, when traceId is absent, so a parsed
            // response never leaves traceId null.
            apmResponse.traceId = data.optString("traceId");
        } catch (JSONException e) {
        }
        return apmResponse;
    }


    @Override
    public String toString() {
        return "ApmResponse{" +
                "code=" + code +
                ", extCode=" + extCode +
                ", traceid='" + traceId + '\'' +
                ", response='" + response + '\'' +
                ", errorInfo='" + errorInfo + '\'' +
                ", exceptionsList=" + exceptionsList +
                ", fileUploadResult=" + fileUploadResult +
                '}';
    }
}
