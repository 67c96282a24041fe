/*
 * Builds upload requests in one of two shapes. The first is a multipart/form-data POST: the
 * resource goes in a part named "file", and then each entry of params.fields follows as a text
 * part. The second is a raw POST of the file or the data under its own MIME type. Both paths add
 * the cancel and progress wrapper only when it is needed, and both pass iUseMobile through to
 * sendRequest.
 */
package com.renvozo.puff.uploader.library.net;

import com.renvozo.puff.Puff;
import com.renvozo.puff.log.PLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PuffHttpClient extends PuffClient {

    public PuffHttpClient(Puff.Server server, boolean enableUpLB, long timeoutMills) {
        super(server, enableUpLB, timeoutMills);
    }

    @Override
    public Puff.Response multipartPost(String url, PostParams params, boolean iUseMobile,
            CancelSignal signal, BytesWrittenCallback callback) {
        RequestBody body;
        if (params.file != null) {
            body = RequestBody.create(MediaType.parse(params.mimeType), params.file);
        } else {
            body = RequestBody.create(MediaType.parse(params.mimeType), params.data);
        }

        // custom form data
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
        // The filename is percent-encoded as UTF-8, so "a b.jpg" becomes "a+b.jpg". If encoding
        // throws, the raw name is kept and a warning is logged.
        String filename = params.filename;
        try {
            //有中座，需要编码
            filename = URLEncoder.encode(filename, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            PLog.warn(e);
        }
        multipartBodyBuilder.addFormDataPart("file", filename, body);

        // form fields
        for (Map.Entry<String, Object> field : params.fields.entrySet()) {
            // Values become text through String.valueOf, so a null value is sent as the text
            // "null".
            multipartBodyBuilder.addFormDataPart(field.getKey(), String.valueOf(field.getValue()));
        }

        // The form-data type is set explicitly because MultipartBody.Builder uses multipart/mixed
        // by default.
        multipartBodyBuilder.setType(MediaType.parse("multipart/form-data"));
        body = multipartBodyBuilder.build();

        // The wrapper is applied after build, so it covers the whole multipart body, boundaries
        // and fields included, not just the file bytes.
        if (signal != null || callback != null) {
            body = new PuffRequestBody(body, signal, callback);
        }

        Request.Builder requestBuilder = new Request.Builder().url(url)
                .post(body);

        return sendRequest(requestBuilder, params, iUseMobile);
    }

    @Override
    public Puff.Response post(String url, PostParams params, boolean iUseMobile, CancelSignal signal, BytesWrittenCallback callback) {
        RequestBody body;
        if (params.file != null) {
            body = RequestBody.create(MediaType.parse(params.mimeType), params.file);
        } else {
            body = RequestBody.create(MediaType.parse(params.mimeType), params.data);
        }
        // Unlike multipartPost, this sends the raw body under its own MIME type, with no form
        // fields and no filename.
        RequestBody requestBody = (callback == null && signal == null) ? body : new PuffRequestBody(body, signal, callback);
        return sendRequest(new Request.Builder().url(url).post(requestBody), params, iUseMobile);
    }
}
