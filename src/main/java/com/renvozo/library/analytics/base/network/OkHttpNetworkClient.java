/*
 * Implements NetworkClient over one OkHttpClient and answers every request with an HttpResponse
 * instead of an exception. Each verb builds an OkHttp Request and passes it to executeRequest.
 * That method runs the call synchronously and records the HTTP code, the body bytes and a
 * resultCode taken from the status class or the thrown exception type. A failure while building
 * the request itself, such as a malformed URL, is caught by the verb and answered by
 * errorResponse. The overloads that take only a byte array default to the text/plain media type
 * and the whole array.
 */
package com.renvozo.library.analytics.base.network;

import com.renvozo.library.analytics.base.logging.BaseLog;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpNetworkClient extends NetworkClient
{
    /**
     * Usually the shared client from NetworkFactory, so its interceptors and timeouts apply here.
     */
    private final OkHttpClient client;
    /**
     * Default media type of request bodies (text/plain).
     */
    public static final MediaType OCTET_STREAM = MediaType.parse("text/plain");

    public OkHttpNetworkClient(OkHttpClient client)
    {
        this.client = client;
    }

    @Override
    public HttpResponse get(String url)
    {
        try
        {
            Request request = new Request.Builder().url(url).get().build();
            return executeRequest(request);
        }
        catch (Throwable e)
        {
            BaseLog.i("okhnc", "" + e);
        }
        // Reached only when building the request threw, since executeRequest catches its own
        // failures.
        return errorResponse();
    }

    @Override
    public HttpResponse head(String url)
    {
        try
        {
            Request request = new Request.Builder().url(url).head().build();
            return executeRequest(request);
        }
        catch (Throwable e)
        {
            BaseLog.i("okhnc", "" + e);
        }
        return errorResponse();
    }

    private HttpResponse errorResponse()
    {
        // A server reply never sets httpCode 1, so it marks a request that never ran; resultCode
        // is not set here.
        HttpResponse response = new HttpResponse();
        response.httpCode = 1;
        response.connected = false;
        return response;
    }

    @Override
    public HttpResponse post(String url, byte[] body)
    {
        // A null body maps to len 0, which fits the empty array the long overload substitutes.
        return post(url, body, OCTET_STREAM, 0, body == null ? 0 : body.length);
    }

    @Override
    public HttpResponse put(String url, byte[] body)
    {
        return put(url, body, OCTET_STREAM, 0, body == null ? 0 : body.length);
    }

    @Override
    public HttpResponse delete(String url, byte[] body)
    {
        return delete(url, body, OCTET_STREAM, 0, body == null ? 0 : body.length);
    }

    @Override
    public HttpResponse patch(String url, byte[] body)
    {
        return patch(url, body, OCTET_STREAM, 0, body == null ? 0 : body.length);
    }

    // resultCode: 0 成功(2xx), 1 失败, 2 IO 异常, 3 连接失败, 4 超时, 5 SSL 握手失败, 6 未知主机, 10 其他
    private HttpResponse executeRequest(Request request)
    {
        HttpResponse ret = new HttpResponse();
        // Stays -1 when the call throws before a status arrives, which tells "no reply" apart from
        // any HTTP code.
        ret.httpCode = -1;
        try
        {
            final Response response = client.newCall(request).execute();
            ret.connected = true;
            ret.httpCode = response.code();
            // Integer division keeps the status class: 204 / 100 = 2 gives resultCode 0, while 304
            // or 404 give 3 or 4 and resultCode 1.
            int codeIn100 = ret.httpCode / 100;
            if (codeIn100 == 2)
            {
                ret.resultCode = 0;
            }
            else
            {
                ret.resultCode = 1;
            }
            // If reading the body throws, connected and httpCode keep the real reply while the
            // catch below overwrites resultCode.
            ret.body = response.body().bytes();
        }
        catch (Throwable e)
        {
            int code = 10;
            String errorMessage = e.toString();
            BaseLog.w("OkHttpNetworkClient", errorMessage);
            // These subclasses come before the IOException branch, which would otherwise absorb
            // them. Only connect, handshake and unknown-host failures clear connected; a timeout
            // or other IOException leaves it as it was.
            if (e instanceof ConnectException)
            {
                code = 3;
                ret.connected = false;
            }
            else if (e instanceof SSLHandshakeException)
            {
                code = 5;
                ret.connected = false;
            }
            else if (e instanceof UnknownHostException)
            {
                code = 6;
                ret.connected = false;
            }
            else if (e instanceof SocketTimeoutException)
            {
                code = 4;
            }
            else if (e instanceof IOException)
            {
                code = 2;
            }
            ret.resultCode = code;
            ret.errorMessage = errorMessage;
        }
        return ret;
    }

    @Override
    public HttpResponse post(String url, byte[] body, MediaType type, int offset, int len)
    {
        if (body == null)
        {
            body = new byte[0];
        }
        try
        {
            // An offset or len outside the array makes RequestBody.create throw, and the catch
            // turns that into errorResponse.
            RequestBody mt = RequestBody.create(type, body, offset, len);
            Request request = new Request.Builder().url(url).post(mt).build();

            return executeRequest(request);
        }
        catch (Throwable e)
        {
            BaseLog.i("okhnc", "" + e);
        }
        return errorResponse();
    }

    @Override
    public HttpResponse put(String url, byte[] body, MediaType type, int offset, int len)
    {
        if (body == null)
        {
            body = new byte[0];
        }
        try
        {
            // Same null and bounds handling as post; only the HTTP method differs.
            RequestBody mt = RequestBody.create(type, body, offset, len);
            Request request = new Request.Builder().url(url).put(mt).build();
            return executeRequest(request);
        }
        catch (Throwable e)
        {
            BaseLog.i("okhnc", "" + e);
        }
        return errorResponse();
    }

    @Override
    public HttpResponse delete(String url, byte[] body, MediaType type, int offset, int len)
    {
        if (body == null)
        {
            body = new byte[0];
        }
        try
        {
            RequestBody mt = RequestBody.create(type, body, offset, len);
            Request request = new Request.Builder().url(url).delete(mt).build();
            return executeRequest(request);
        }
        catch (Throwable e)
        {
            BaseLog.i("okhnc", "" + e);
        }
        return errorResponse();
    }

    @Override
    public HttpResponse patch(String url, byte[] body, MediaType type, int offset, int len)
    {
        if (body == null)
        {
            body = new byte[0];
        }
        try
        {
            RequestBody mt = RequestBody.create(type, body, offset, len);
            Request request = new Request.Builder().url(url).patch(mt).build();
            return executeRequest(request);
        }
        catch (Throwable e)
        {
            BaseLog.i("okhnc", "" + e);
        }
        return errorResponse();
    }
}
