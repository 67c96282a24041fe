/*
 * Sends an upload as one HTTP PUT whose body is either the file or the in-memory data held in the
 * given PostParams. The constructor passes false for enableUpLB and takes the read timeout from
 * the config. Both POST overrides return null, so uploadFile is the only method here that issues a
 * request.
 */
package com.renvozo.puff.uploader.library.net;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.utils.PuffStatics;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class AzureHttpClient extends PuffClient {

    public AzureHttpClient(Puff.Server server, PuffConfig config) {
        super(server, false, config.uploadReadTimeoutMillis);
    }

    private PostParams createPostParams(HashMap<String, String> headerMap, PuffStatics statics) {
        PostParams params = new PostParams(null, null, 0);
        params.statics = statics;
        params.headers = headerMap;
        params.mimeType = "text/plain; charset=utf-8";
        return params;
    }

    @Override
    public Puff.Response multipartPost(String url, PostParams params, boolean iUseMobile, CancelSignal signal, BytesWrittenCallback callback) {
        //Azure上传不支持分块
        return null;
    }

    @Override
    public Puff.Response post(String url, PostParams params, boolean iUseMobile, CancelSignal signal, BytesWrittenCallback callback) {
        return null;
    }

    public Puff.Response uploadFile(String url, PostParams params, CancelSignal signal, BytesWrittenCallback callback) {
        RequestBody body;
        // A file takes precedence, and params.data is used only when params.file is null.
        if (params.file != null) {
            body = RequestBody.create(MediaType.parse(params.mimeType), params.file);
        } else {
            body = RequestBody.create(MediaType.parse(params.mimeType), params.data);
        }
        // The body is wrapped in PuffRequestBody only when a cancel signal or a progress callback
        // is given; otherwise the plain body is sent.
        RequestBody requestBody = (callback == null && signal == null) ? body : new PuffRequestBody(body, signal, callback);
        return sendRequest(new Request.Builder().url(url).put(requestBody), params, false);
    }
}
