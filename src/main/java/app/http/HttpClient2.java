/*
 * Builds one shared OkHttp client and runs an HttpRequestBuilder2 as a blocking call. The client
 * has 10-second connect, read and write timeouts, follows HTTP and HTTPS redirects, retries failed
 * connections, and chains three application interceptors and one network interceptor. execute3
 * copies the request object's URL, query map and headers into that object's own Request.Builder.
 * It then lets the object build a body when the method calls for one, and returns the Response
 * wrapped in an HttpResult.
 */
package app.http;

import interceptor.InnerInterceptor;
import interceptor.MiddleInterceptor;
import interceptor.NetworkInterceptor;
import interceptor.OuterInterceptor;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class HttpClient2 {
    /**
     * Volatile so that the double-checked lock in getInstance cannot hand out a client whose
     * fields are not yet visible to another thread.
     */
    public static volatile HttpClient2 instance;
    public final OkHttpClient client;

    public HttpClient2() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.followRedirects(true);
        builder.followSslRedirects(true);
        builder.retryOnConnectionFailure(true);

        MiddleInterceptor middleInterceptor = new MiddleInterceptor();
        InnerInterceptor innerInterceptor = new InnerInterceptor();
        NetworkInterceptor networkInterceptor = new NetworkInterceptor();

        // Application interceptors run in the order they are added, so OuterInterceptor sees each
        // request first and each response last; the network interceptor runs once for each request
        // that goes to the network, including redirects and retries.
        builder.addInterceptor(new OuterInterceptor());
        builder.addInterceptor(middleInterceptor);
        builder.addInterceptor(innerInterceptor);
        builder.addNetworkInterceptor(networkInterceptor);

        this.client = builder.build();
    }

    public static HttpClient2 getInstance() {
        if (instance == null) {
            synchronized (HttpClient2.class) {
                if (instance == null) {
                    instance = new HttpClient2();
                }
            }
        }
        return instance;
    }

    public final HttpResult execute3(HttpRequestBuilder2 httpRequest) throws IOException {
        String method = httpRequest.method;
        Request.Builder requestBuilder = httpRequest.requestBuilder;
        ConcurrentHashMap<String, String> queryParams = httpRequest.queryParams;

        // Query parameters are appended only when the URL parses, and existing query parameters
        // are kept; an unparseable URL is passed on as is without the map's entries, and the
        // appended order follows the map's iteration order.
        if (queryParams != null && !queryParams.isEmpty()) {
            HttpUrl httpUrl = HttpUrl.parse(httpRequest.url);
            if (httpUrl == null) {
                httpUrl = null;
            } else {
                HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
                for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
                httpUrl = urlBuilder.build();
            }
            String urlString = httpUrl == null ? httpRequest.url : httpUrl.toString();
            requestBuilder.url(urlString);
        } else {
            requestBuilder.url(httpRequest.url);
        }

        // Replaces every header on the reused builder, so headers set by an earlier execute3 on
        // the same object do not linger.
        Headers headers = Headers.of(httpRequest.headers);
        requestBuilder.headers(headers);

        Request request;
        // GET never gets a body, even when body maps are filled. POST always gets one, empty if
        // nothing was added. A null or other method posts only when a body map has content, and
        // otherwise keeps the builder's default GET.
        if (method != null) {
            if (method.trim().equalsIgnoreCase("GET")) {
                request = requestBuilder.build();
            } else if (method.trim().equalsIgnoreCase("POST")) {
                request = httpRequest.buildRequest();
            } else {
                request = httpRequest.isEmpty() ? requestBuilder.build() : httpRequest.buildRequest();
            }
        } else {
            request = httpRequest.isEmpty() ? requestBuilder.build() : httpRequest.buildRequest();
        }

        httpRequest.call = client.newCall(request);
        Call call = httpRequest.call;

        // Blocks until the response headers arrive, and IOException propagates to the caller; the
        // Response stays open, so whoever reads the HttpResult must close its body.
        Response response = call.execute();
        HttpResult httpResult = new HttpResult();
        httpResult.response = response;
        return httpResult;
    }
}
