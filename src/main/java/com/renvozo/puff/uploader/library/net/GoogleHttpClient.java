/*
 * Offers two separate requests. fetchUploadLocation POSTs an empty text/plain body to server.url,
 * carrying the server's header fields. uploadFile PUTs a file or in-memory data to a caller-given
 * URL. The constructor passes false for enableUpLB and uses the config's read timeout. Both POST
 * overrides return null, so these two methods carry every request this client makes.
 */
package com.renvozo.puff.uploader.library.net;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.utils.PuffStatics;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class GoogleHttpClient extends PuffClient {

    public GoogleHttpClient(Puff.Server server, PuffConfig config) {
        super(server, false, config.uploadReadTimeoutMillis);
    }

    /**
     * Builds params with no file and no data, only headers, statics and a UTF-8 text/plain MIME
     * type, which is what the empty-body location request needs.
     */
    private PostParams createPostParams(HashMap<String, String> headerMap, PuffStatics statics) {
        PostParams params = new PostParams(null, null, 0);
        params.statics = statics;
        params.headers = headerMap;
        params.mimeType = "text/plain; charset=utf-8";
        return params;
    }

    public Puff.Response fetchUploadLocation(Puff.Server server, PuffStatics statics) {
        //prepare params
        PostParams params = createPostParams(server.headerFields, statics);
        // The body is an empty string, so only the URL and headers carry information in this
        // request.
        RequestBody body = RequestBody.create(MediaType.parse(params.mimeType), "");

        //prepare single part request
        Request.Builder builder = new Request.Builder().url(server.url).post(body);
        return sendRequest(builder, params, false);
    }

    @Override
    public Puff.Response multipartPost(String url, PostParams params, boolean iUseMobile, CancelSignal signal, BytesWrittenCallback callback) {
        //谷歌上传不支持分块
        return null;
    }

    @Override
    public Puff.Response post(String url, PostParams params, boolean iUseMobile, CancelSignal signal, BytesWrittenCallback callback) {
        return null;
    }

    public Puff.Response uploadFile(String url, PostParams params, CancelSignal signal, BytesWrittenCallback callback) {
        RequestBody body;
        // A file wins over in-memory data when both are set.
        if (params.file != null) {
            body = RequestBody.create(MediaType.parse(params.mimeType), params.file);
        } else {
            body = RequestBody.create(MediaType.parse(params.mimeType), params.data);
        }
        // The body is wrapped for cancellation and progress only when a signal or a callback
        // exists, so plain uploads skip the wrapper.
        RequestBody requestBody = (callback == null && signal == null) ? body : new PuffRequestBody(body, signal, callback);
        return sendRequest(new Request.Builder().url(url).put(requestBody), params, false);
    }
}
