/*
 * Adapts Cronet's asynchronous request callbacks into a single blocking okhttp3 Response for
 * QuicInterceptor. Cronet calls onResponseStarted first, which builds the response head from the
 * status and headers and starts reading. Each onReadCompleted appends a chunk to an okio Buffer
 * and asks for the next, and onSucceeded turns the collected bytes into the body and completes the
 * future, while onFailed completes it with the Cronet error instead. getResponse blocks its caller
 * until one of these completions happens, and after success the interceptor's upload stream is
 * closed.
 */
package com.renvozo.puff.quic;

import android.annotation.SuppressLint;

import com.renvozo.puff.log.PLog;
import com.renvozo.puff.utils.CompletableLikeFuture;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import okhttp3.Call;
import okhttp3.CipherSuite;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.TlsVersion;

import okio.Buffer;
import okio.ByteString;

import org.chromium.net.CronetException;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;

public class QuicCallback extends UrlRequest.Callback {

    private Response mResponse;
    private CompletableLikeFuture<Response> mResponseLikeFuture;
    private CompletableFuture<Response> mResponseFuture;
    private QuicInterceptor mIntercept;
    private Call mCall;
    private ByteBuffer mByteBuffer;
    private long mRequestStartTime;
    private Buffer mBuffer;
    /**
     * Wall-clock time at construction, reported as the response's send time.
     */
    private long mSendRequestMillis = System.currentTimeMillis();

    @SuppressLint("NewApi")
    public QuicCallback(QuicInterceptor intercept, Call call) {
        mIntercept = intercept;
        mCall = call;
        mResponseFuture = new CompletableFuture<>();
        // One 64 KiB direct buffer is reused for every read; its data is copied into mBuffer
        // before the next read overwrites it.
        mByteBuffer = ByteBuffer.allocateDirect(64 * 1024);
        mBuffer = new Buffer();
    }

    /**
     * Reads OkHttp's private eventListener field by reflection; if the class or field is missing
     * or the call is not of that class, it returns null and the listener notification is skipped.
     */
    private EventListener obtainEventListenerField(Call call) {
        try {
            Field eventListenerField
                    = Class.forName("okhttp3.RealCall")
                    .getDeclaredField("eventListener");
            eventListenerField.setAccessible(true);
            EventListener eventListener = (EventListener) eventListenerField.get(call);
            return eventListener;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Response getResponse() {
        try {
            // Blocks until a callback completes the future; a failure arrives wrapped in an
            // ExecutionException, which is rethrown unchecked for the interceptor to catch.
            return mResponseFuture != null ? mResponseFuture.get() : mResponseLikeFuture.get();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast is erased, so any throwable, checked or not, leaves as it was thrown; the
        // RuntimeException return type only lets callers write throw.
        throw (T) throwable;
    }

    public void markStartTime() {
        // Monotonic nanosecond clock, used only for the latency figure logged in onSucceeded.
        mRequestStartTime = System.nanoTime();
    }

    @SuppressLint("NewApi")
    @Override
    public void onFailed(UrlRequest urlRequest, UrlResponseInfo urlResponseInfo,
                         CronetException e) {
        PLog.debug("QuicInterceptor onFailed %s", e);
        if (mResponseFuture != null) {
            // Completing exceptionally wakes the thread blocked in getResponse, which then
            // receives the Cronet exception.
            mResponseFuture.completeExceptionally(e);
        } else {
            mResponseLikeFuture.completeExceptionally(e);
        }
    }

    @Override
    public void onReadCompleted(UrlRequest urlRequest, UrlResponseInfo urlResponseInfo,
                                ByteBuffer byteBuffer) throws Exception {
        PLog.debug("QuicInterceptor onReadCompleted ***** " + byteBuffer);
        // flip makes the bytes Cronet just wrote readable from position 0; clear then resets the
        // buffer so the next read can fill all of it.
        byteBuffer.flip();
        mBuffer.write(byteBuffer);
        byteBuffer.clear();
        // Cronet delivers no more data until read is called again; each call leads to another
        // onReadCompleted, or to onSucceeded once the body ends.
        urlRequest.read(byteBuffer);
    }

    @Override
    public void onRedirectReceived(UrlRequest urlRequest, UrlResponseInfo urlResponseInfo,
                                   String s) {
        PLog.debug("QuicInterceptor onRedirectReceived");
        // Every redirect is followed without checking its target or method.
        urlRequest.followRedirect();
    }

    @Override
    public void onResponseStarted(UrlRequest urlRequest, UrlResponseInfo urlResponseInfo) {
        // The protocol is chosen by substring: a name containing "quic", such as "http/2+quic/43",
        // maps to Protocol.QUIC, and anything else, including "h2", is reported as HTTP_1_1.
        String protocolName = urlResponseInfo.getNegotiatedProtocol().toLowerCase();
        Protocol protocol = Protocol.HTTP_1_1;
        PLog.debug("QuicInterceptor onResponseStarted protocol = [" + protocolName + "]");
        if (protocolName.contains(QuicInterceptor.CONSTANT_QUIC)) {
            protocol = Protocol.QUIC;
        }

        // Built from fixed values with empty certificate lists, not from the actual connection.
        Handshake handshake
                = Handshake.get(TlsVersion.TLS_1_3,
                CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA256,
                new ArrayList<Certificate>(),
                new ArrayList<Certificate>());


        Headers.Builder builder = new Headers.Builder();
        // getAllHeadersAsList keeps repeated names and their order, and add appends rather than
        // replaces, so duplicates such as several Set-Cookie lines survive.
        for (Map.Entry<String, String> entry : urlResponseInfo.getAllHeadersAsList()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        Headers headers = builder.build();

        Response.Builder responseBuilder = new Response.Builder();

        mResponse = responseBuilder
                .handshake(handshake)
                .sentRequestAtMillis(mSendRequestMillis)
                .receivedResponseAtMillis(System.currentTimeMillis())
                .protocol(protocol)
                .request(mCall.request())
                .code(urlResponseInfo.getHttpStatusCode())
                .message(urlResponseInfo.getHttpStatusText())
                .headers(headers)
                .build();

        // Notify the eventListener
        EventListener eventListener = obtainEventListenerField(mCall);
        if (eventListener != null) {
            // Lets listeners on the OkHttp call see header timing even though the request bypassed
            // OkHttp's own network code.
            eventListener.responseHeadersEnd(mCall, mResponse);
        }

        // First read into the shared direct buffer; the body then arrives through onReadCompleted.
        urlRequest.read(mByteBuffer);
    }

    @SuppressLint("NewApi")
    @Override
    public void onSucceeded(UrlRequest urlRequest, UrlResponseInfo urlResponseInfo) {

        long requestEndTime = System.nanoTime();
        PLog.debug("QuicInterceptor onSucceeded statusCode is "
                + urlResponseInfo.getHttpStatusCode()
                + ", total received bytes is " + urlResponseInfo.getReceivedByteCount()
                + ", latency is " + (requestEndTime - mRequestStartTime));

        // Reads from the head built in onResponseStarted; a missing header gives a body with a
        // null media type.
        String mediaType = mResponse.header("content-type");
        MediaType parse = mediaType != null ? MediaType.parse(mediaType) : null;
        // Drains every byte gathered by onReadCompleted into one in-memory body.
        ByteString byteString = mBuffer.readByteString();

        PLog.debug("QuicInterceptor onSucceeded content-type: %s, %d", mediaType,
                byteString.size());
        ResponseBody responseBody
                = ResponseBody.create(parse, byteString.toByteArray());

        mResponse = mResponse.newBuilder()
                .body(responseBody)
                .build();

        if (mResponseFuture != null) {
            mResponseFuture.complete(mResponse);
        } else {
            mResponseLikeFuture.complete(mResponse);
        }
        // Runs after the future is completed, so the waiting thread may already be using the
        // response while the upload provider closes.
        mIntercept.closeUploadStream();
    }

}
