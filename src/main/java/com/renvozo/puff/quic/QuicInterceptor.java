/*
 * Routes an OkHttp call through Cronet when both the interceptor's switch and the request's tag
 * allow QUIC, and otherwise passes it down the chain unchanged. For a Cronet call it copies the
 * URL, method, headers and fully buffered body into a UrlRequest, starts it, and blocks on
 * QuicCallback until the response is complete. The callback calls closeUploadStream after success.
 * The executor given to setExecutorService is passed to Cronet for callbacks and upload reads.
 */
package com.renvozo.puff.quic;

import com.renvozo.puff.log.PLog;
import com.renvozo.puff.uploader.library.net.PuffClient;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.chromium.net.UploadDataProvider;
import org.chromium.net.UploadDataProviders;
import org.chromium.net.UrlRequest;
import org.chromium.net.impl.CronetExceptionImpl;

public class QuicInterceptor implements Interceptor {

    public static final String CONSTANT_QUIC = "quic";

    private ExecutorService mExecutorService;
    // default is true
    private boolean mQuicIntercept = true;
    private UploadDataProvider mDataProvider;

    private Response executeQuic(Call call) throws IOException {
        String url = call.request().url().toString();
        PLog.debug("QuicInterceptor executeQuic url = " + url);

        QuicCallback callback = new QuicCallback(this, call);

        // allowDirectExecutor permits the given executor to run callbacks inline on the thread
        // that delivers them.
        UrlRequest.Builder builder = CronetNetworkManager.getCronetEngine().newUrlRequestBuilder(
                url, callback, mExecutorService).allowDirectExecutor().setHttpMethod(
                call.request().method());

        Headers headers = call.request().headers();
        for (int index = 0, size = headers.size(); index < size; index++) {
            builder.addHeader(headers.name(index), headers.value(index));
        }

        RequestBody body = call.request().body();
        if (body != null) {
            // The body's media type lives on RequestBody rather than in the request headers, so it
            // is added here explicitly.
            MediaType mediaType = body.contentType();
            if (mediaType != null) {
                builder.addHeader("Content-Type", mediaType.toString());
            }

            Buffer buffer = new Buffer();
            // The whole body is written into memory first, and Cronet then uploads from that byte
            // array.
            body.writeTo(buffer);

            // Kept in a field so closeUploadStream can close it once the callback reports success.
            mDataProvider = UploadDataProviders.create(buffer.readByteArray());
            builder.setUploadDataProvider(mDataProvider, mExecutorService);
        }

        UrlRequest urlRequest = builder.build();
        urlRequest.start();

        // Marked after start, so the logged latency excludes request setup.
        callback.markStartTime();

        Response response = null;
        try {
            response = callback.getResponse();
        } catch (Throwable throwable) {
            PLog.warn(throwable);
            final String message = "execute quic failed:";
            // Any failure, including the Cronet error from onFailed, becomes a
            // CronetExceptionImpl, which is an IOException, so intercept can throw it under its
            // signature; the message is "execute quic failed:" followed by the cause's message.
            throw new CronetExceptionImpl(message + throwable.getMessage(),
                    throwable);
        }
        return response;
    }

    public void closeUploadStream() {
        if (mDataProvider != null) {
            try {
                mDataProvider.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        boolean currentQuicEnable = false;
        try {
            // A tag of another type throws ClassCastException here; it is caught and leaves QUIC
            // off for that request.
            PuffClient.Tag tag = (PuffClient.Tag) chain.call().request().tag();
            if (tag != null) {
                currentQuicEnable = tag.currentRequestEnableQuic;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        PLog.debug(
                "QuicInterceptor intercept(), mQuicIntercept = %b , currentRequestEnableQuic = %b ",
                mQuicIntercept, currentQuicEnable);

        // QUIC needs both the interceptor-wide switch and the per-request flag; a missing tag
        // keeps the call on OkHttp's normal path.
        if (mQuicIntercept && currentQuicEnable) {
            return executeQuic(chain.call());
        }
        return chain.proceed(chain.request());
    }

    public void setExecutorService(ExecutorService executorService) {
        mExecutorService = executorService;
    }

    public void setQuicEnable(boolean enable) {
        mQuicIntercept = enable;
    }
}
