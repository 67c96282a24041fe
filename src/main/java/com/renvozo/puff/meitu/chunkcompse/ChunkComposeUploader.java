/*
 * Runs the final compose step of a chunked upload as a custom uploader: one synchronous HTTP POST
 * that asks the server to join chunks that were already uploaded. initOtherParams must run before
 * startUpload, because startUpload reads the entry from the bean it stores. startUpload takes the
 * fop URL, token, bucket and key from the call's current token, posts the entry as JSON, records
 * the step time in the call's statics and turns the HTTP status into a Puff.Response. getServer
 * and init do nothing.
 */
package com.renvozo.puff.meitu.chunkcompse;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffCall;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.PuffStepInfo;
import com.renvozo.puff.uploader.wrapper.ICustomPuffUploader;
import com.renvozo.puff.uploader.wrapper.IPuffUploader;
import com.renvozo.puff.utils.PuffStatics;
import com.renvozo.puff.utils.PuffUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ChunkComposeUploader implements ICustomPuffUploader {
    private static final long TIME_OUTS = 100000;
    private ChunkComposePuffBean chunkComposePuffBean;
    private OkHttpClient okHttpClient;

    /**
     * Built on first use and then reused by this instance; the connect, read and write timeouts
     * are each 100 seconds.
     */
    private OkHttpClient buildOkHttpClient() {
        if (this.okHttpClient == null) {
            this.okHttpClient = new OkHttpClient.Builder().connectTimeout(100000L, TimeUnit.MILLISECONDS).readTimeout(100000L, TimeUnit.MILLISECONDS).writeTimeout(100000L, TimeUnit.MILLISECONDS).build();
        }
        return this.okHttpClient;
    }

    /**
     * Reading the body as a string consumes it, so it is read once per response; returns null when
     * there is no response or no body.
     */
    private String readResponseBody(Response response) throws IOException {
        if (response != null && response.body() != null) {
            return response.body().string();
        }
        return null;
    }

    /**
     * Writes the target bucket and key into the given entry before serializing it, so the caller's
     * entry object is changed; the token is sent as it is in the Authorization header.
     */
    public Response composeApi(String fopUrl, String token, String targetBucket, String targetKey, ChunkComposeEntry entry) throws IOException {
        Request.Builder builder = new Request.Builder().url(fopUrl).addHeader("Authorization", token);
        entry.target_bucket = targetBucket;
        entry.target_key = targetKey;
        String encodeEntity = PuffUtils.obtainGson().toJson(entry);
        Request request = builder.post(RequestBody.create(MediaType.parse("application/json"), encodeEntity)).build();
        // Blocks the calling thread until the server answers or a timeout fires; network failures
        // come out as IOException.
        return buildOkHttpClient().newCall(request).execute();
    }

    @Override
    public void initOtherParams(PuffBean puffBean) {
        this.chunkComposePuffBean = (ChunkComposePuffBean) puffBean;
    }

    /** initOtherParams keeps one call's bean, so each call needs its own instance. */
    @Override
    public boolean canCache() {
        return false;
    }

    @Override
    public Puff.Server getServer() {
        return null;
    }

    @Override
    public void init(PuffCall puffCall, Puff.Server server, PuffConfig puffConfig, IPuffUploader.IOnInitOkHttpClientListener onInitOkHttpClientListener) {
    }

    @Override
    public Puff.Response startUpload(PuffCall puffCall) throws JSONException, IOException {
        long startTime = System.currentTimeMillis();
        Puff.Token token = puffCall.getCurrentToken();
        Response response = composeApi(token.server.fop_url, token.token, token.bucket, token.key, this.chunkComposePuffBean.getChunkComposeEntry());
        PuffStatics statics = puffCall.getStatics();
        if (statics != null) {
            statics.addStepTimeInfo(new PuffStepInfo("ChunkComposeUploader.composeApi() :【 " + (System.currentTimeMillis() - startTime) + " 】"));
            statics.tokenExpireTimemillis = token.expireTimeMillis;
        }
        // The body is read before the status check so that an error result can carry the server's
        // text.
        String string = readResponseBody(response);
        Puff.Response puffResponse;
        // Only 200 counts as success; then the body is dropped, and the result is built from token
        // data, with data set to the server's chunk data URL.
        if (response.code() == 200) {
            JSONObject jsb = new JSONObject();
            jsb.put("data", token.server.getChunkDataUrl());
            jsb.put("accessUrl", token.accessUrl);
            jsb.put("key", token.key);
            puffResponse = new Puff.Response(response.code(), jsb);
        } else {
            Puff.Error error = new Puff.Error("upload", string, response.code());
            puffResponse = new Puff.Response(error);
        }
        if (statics != null) {
            statics.addStepTimeInfo(new PuffStepInfo("ChunkComposeUploader.startUpload() :【 " + (System.currentTimeMillis() - startTime) + " ,statusCode:" + puffResponse.statusCode + " 】"));
        }
        return puffResponse;
    }
}
