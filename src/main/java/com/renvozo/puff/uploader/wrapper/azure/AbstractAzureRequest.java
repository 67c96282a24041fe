/*
 * Base for Azure upload requests run synchronously on a shared OkHttpClient. sendRequest copies
 * the caller's headers onto a builder, attaches a PuffClient.Tag, executes the call and turns
 * either the OkHttp response or the thrown exception into a Puff.Response. An ip left on the tag
 * is appended to the call's CDN address list.
 */
package com.renvozo.puff.uploader.wrapper.azure;

import android.text.TextUtils;

import com.renvozo.puff.Puff;
import com.renvozo.puff.error.PuffError;
import com.renvozo.puff.log.PLog;
import com.renvozo.puff.uploader.library.net.PuffClient;
import com.renvozo.puff.utils.PuffStatics;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

abstract class AbstractAzureRequest {
    final OkHttpClient okHttpClient;

    public AbstractAzureRequest(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    private static JSONObject buildJsonResponse(byte[] bytes) throws UnsupportedEncodingException, JSONException {
        String _bytes = new String(bytes, "UTF-8");
        // An empty body becomes an empty JSONObject instead of a parse error.
        return TextUtils.isEmpty(_bytes) ? new JSONObject() : new JSONObject(_bytes);
    }

    private static String contentType(okhttp3.Response response) {
        MediaType mediaType = response.body().contentType();
        // A body without a Content-Type yields an empty string, so the JSON branch below is not
        // taken.
        if (mediaType == null) return "";
        else return mediaType.type() + "/" + mediaType.subtype();
    }

    public Puff.Response createResponseByException(Exception e) {
        PLog.warn("Client error: %s", e);
        int statusCode = PuffError.statusCodeByThrowable(e);
        // A status of 1 from statusCodeByThrowable is reported as -1.
        if (statusCode == 1) statusCode = -1;
        Puff.Error error = new Puff.Error("upload", e.toString(), statusCode);
        return new Puff.Response(error);
    }

    public Puff.Response createResponseByOkResponse(okhttp3.Response okResponse) {
        PLog.debug("AbstractAzureRequest - createResponseByOkResponse  statuCode : %s", okResponse.code());
        String requestId = okResponse.header("X-Reqid");
        if (requestId != null) {
            // Only the first comma-separated value is kept, e.g. " abc,def" becomes "abc".
            requestId = requestId.trim().split(",")[0];
        }

        byte[] bytes = null;
        String errorMessage = null;

        try {
            // If reading fails, bytes stays null and the branch below replaces this message with
            // "null body".
            bytes = okResponse.body().bytes();
        } catch (IOException e) {
            errorMessage = e.getMessage();
        }

        Object jsonResponse = null;

        // A JSON body on a non-200 status gives its error field, or the raw body if that field is
        // absent; a JSON parse failure sets a message only below 300; a non-JSON body becomes the
        // error text even on success, and an empty one leaves no error.
        if (contentType(okResponse).equals("application/json") && bytes != null) {
            try {
                jsonResponse = buildJsonResponse(bytes);
                if (okResponse.code() != 200) {
                    errorMessage = ((JSONObject) jsonResponse).optString("error", new String(bytes, "utf-8"));
                }
            } catch (Exception e) {
                if (okResponse.code() < 300) {
                    errorMessage = e.getMessage();
                }
            }

        } else if (bytes == null) {
            errorMessage = "null body";
        } else {
            errorMessage = new String(bytes);
        }

        Puff.Response tmpResponse;

        // Any non-empty message makes an error response carrying the HTTP status; otherwise the
        // status and the parsed JSON, which may be null, form the response.
        if (!TextUtils.isEmpty(errorMessage)) {
            Puff.Error error = new Puff.Error("upload", errorMessage, okResponse.code());
            tmpResponse = new Puff.Response(error);
        } else {
            tmpResponse = new Puff.Response(okResponse.code(), (JSONObject) jsonResponse);
        }

        tmpResponse.requestId = requestId;

        Headers headers = okResponse.headers();
        if (headers != null && headers.size() > 0) {
            // All headers are copied, and repeated names are kept as lists by toMultimap.
            tmpResponse.headers.putAll(headers.toMultimap());
        }
        return tmpResponse;
    }


    public Puff.Response sendRequest(Request.Builder builder, PuffClient.PostParams params) {
        // header() replaces any header of the same name already on the builder.
        if (params.headers.size() > 0) {

            Set<Map.Entry<String, String>> entrys = params.headers.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entrys.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                builder.header(entry.getKey(), entry.getValue());
            }
        }

        PuffClient.Tag tag = new PuffClient.Tag();
        Request request = builder.tag(tag).build();
        Puff.Response tmpResponse;
        try {
            // Any exception, including one thrown while the response is being converted, becomes
            // an error response, so call failures are returned rather than thrown.
            tmpResponse = createResponseByOkResponse(okHttpClient.newCall(request).execute());
        } catch (Exception e) {
            tmpResponse = createResponseByException(e);
        }

        // The ip is recorded even when the request failed, and skipped when there are no
        // statistics.
        if (!TextUtils.isEmpty(tag.ip)) {
            PuffStatics statics = params.statics;
            if (statics != null) {
                statics.cdnAddressList.add(tag.ip);
            }
        }

        PLog.debug("AbstractAzureRequest.sendRequest() statusCode: %d", tmpResponse.statusCode);
        return tmpResponse;
    }

}
