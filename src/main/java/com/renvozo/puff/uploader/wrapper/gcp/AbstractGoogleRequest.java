/*
 * Turns OkHttp calls into Puff.Response objects for the upload classes in this package.
 * sendRequest copies the caller's extra headers onto the builder, tags the request with a fresh
 * PuffClient.Tag and runs it synchronously on the shared OkHttpClient. It then hands the OkHttp
 * response to createResponseByOkResponse, or a thrown exception to createResponseByException. A
 * response becomes an error whenever a message string ends up non-empty; otherwise it carries the
 * status code and the parsed JSON.
 */
package com.renvozo.puff.uploader.wrapper.gcp;

import android.text.TextUtils;

import com.renvozo.puff.Puff;
import com.renvozo.puff.error.PuffError;
import com.renvozo.puff.log.PLog;
import com.renvozo.puff.uploader.library.net.PuffClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

abstract class AbstractGoogleRequest {
    /**
     * Shared with subclasses for their own calls; every call here runs synchronously through
     * execute().
     */
    final OkHttpClient okHttpClient;

    public AbstractGoogleRequest(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    /**
     * Decodes the body as UTF-8; an empty body gives an empty object rather than a parse failure.
     */
    private static JSONObject buildJsonResponse(byte[] bytes) throws UnsupportedEncodingException, JSONException {
        String str = new String(bytes, "UTF-8");
        if (TextUtils.isEmpty(str)) {
            return new JSONObject();
        }
        return new JSONObject(str);
    }

    /**
     * Keeps only type/subtype and drops parameters, so "application/json; charset=UTF-8" matches
     * "application/json"; with no media type the result is an empty string.
     */
    private static String contentType(Response response) {
        MediaType contentType = response.body().contentType();
        if (contentType == null) {
            return "";
        }
        return contentType.type() + "/" + contentType.subtype();
    }

    /**
     * Wraps any exception from executing or handling the call as an upload error; the code comes
     * from PuffError, with the value 1 remapped to -1.
     */
    public Puff.Response createResponseByException(Exception exception) {
        PLog.warn("Client error: %s", exception);
        int statusCodeByThrowable = PuffError.statusCodeByThrowable(exception);
        if (statusCodeByThrowable == 1) {
            statusCodeByThrowable = -1;
        }
        return new Puff.Response(new Puff.Error("upload", exception.toString(), statusCodeByThrowable));
    }

    public Puff.Response createResponseByOkResponse(Response response) {
        int code = response.code();
        String header = response.header("X-Reqid");
        if (header != null) {
            // Keeps only the first comma-separated value after trimming: " abc,def" becomes "abc".
            header = header.trim().split(",")[0];
        }
        byte[] bArr;
        String str;
        try {
            // The body is read once here; an IOException leaves bArr null and sets its message as
            // the error text.
            bArr = response.body().bytes();
            str = null;
        } catch (IOException e) {
            str = e.getMessage();
            bArr = null;
        }
        JSONObject jsonObject = null;
        // JSON is parsed only for an application/json body; for any code other than 200, the error
        // text is the "error" field, or the whole body when that field is absent.
        if (contentType(response).equals("application/json") && bArr != null) {
            try {
                jsonObject = buildJsonResponse(bArr);
                if (response.code() != 200) {
                    str = jsonObject.optString("error", new String(bArr, "utf-8"));
                }
            } catch (Exception e) {
                // On a parse failure, a code below 300 reports the parser's message and a code of
                // 300 or more reports the raw body.
                if (response.code() < 300) {
                    str = e.getMessage();
                } else {
                    str = new String(bArr);
                }
            }
        } else if (bArr == null) {
            // Replaces any read-exception message, so a failed body read always reports "null
            // body".
            str = "null body";
        } else {
            // A non-empty non-JSON body becomes error text whatever the status code; an empty one
            // leaves str empty and gives a success result.
            str = new String(bArr);
        }
        Puff.Response response2;
        // An empty message means success with the code and JSON, which is null for non-JSON
        // bodies.
        if (!TextUtils.isEmpty(str)) {
            response2 = new Puff.Response(new Puff.Error("upload", str, code));
        } else {
            response2 = new Puff.Response(code, jsonObject);
        }
        response2.requestId = header;
        Headers headers = response.headers();
        // Headers are stored as lists per name from toMultimap, which lowercases names, on both
        // error and success results.
        if (headers != null && headers.size() > 0) {
            response2.headers.putAll(headers.toMultimap());
        }
        return response2;
    }

    /**
     * Requires post.headers to be non-null; header() replaces any value already set under the same
     * name.
     */
    public Puff.Response sendRequest(Request.Builder builder, PuffClient.PostParams post) {
        if (post.headers.size() > 0) {
            for (Map.Entry<String, String> entry : post.headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        Puff.Response response2;
        // After the call, a non-empty tag.ip is appended to statics.cdnAddressList when statics
        // are present.
        PuffClient.Tag tag = new PuffClient.Tag();
        Request build = builder.tag(tag).build();
        try {
            response2 = createResponseByOkResponse(this.okHttpClient.newCall(build).execute());
        } catch (Exception e) {
            response2 = createResponseByException(e);
        }
        if (!TextUtils.isEmpty(tag.ip) && post.statics != null) {
            post.statics.cdnAddressList.add(tag.ip);
        }
        return response2;
    }
}
