/*
 * Keeps two lazily built, shared OkHttpClient instances, one per value of the trustAll flag, each
 * carrying the currently registered application and network interceptors. Every change to the
 * interceptor lists happens under the NetworkFactory class lock and drops both cached clients. The
 * next getOkHttpClient call then builds a new client from the updated lists, while clients handed
 * out earlier keep the interceptors they were built with. createClient wraps the cached client in
 * an OkHttpNetworkClient; createSslContext separately builds a TLS context around a given
 * TrustManager.
 */
package com.renvozo.library.analytics.base.network;

import com.renvozo.library.analytics.base.logging.BaseLog;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * 网络
 *
 */
public class NetworkFactory
{
    private static OkHttpClient client;
    private static OkHttpClient trustAllClient;
    /**
     * Read only inside buildClient, which runs under the class lock, so a build never sees a list
     * mid-change.
     */
    private static final List<Interceptor> interceptors = new LinkedList<>();
    private static final List<Interceptor> networkInterceptors = new LinkedList<>();
    /**
     * Callers hold the NetworkFactory class lock; nulling both caches forces a rebuild on next
     * use.
     */
    private static void resetClients(){
        trustAllClient = null;
        client = null;
    }
    /**
     * SSL 上下文。
     *
     */
    public static SSLContext createSslContext(TrustManager trustManager)
    {
        // Stays null when TLS is unavailable or init fails, so callers get null rather than an
        // exception; the failure is only logged through BaseLog.e.
        SSLContext sslContext = null;
        try
        {
            sslContext = SSLContext.getInstance("TLS");
            // A null KeyManager array means no client certificate is offered.
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
        }
        catch (KeyManagementException e)
        {
            BaseLog.e("nf", "" + e);
        }
        catch (NoSuchAlgorithmException e)
        {
            BaseLog.e("nf", "" + e);
        }
        return sslContext;
    }

    /**
     * 按平台默认方式校验主机名的校验器。
     */
    public static class TrustAllHostnameVerifier implements HostnameVerifier
    {
        private TrustAllHostnameVerifier()
        {
        }

        @Override
        public boolean verify(String hostname, SSLSession session)
        {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    /**
     * 信任所有证书的 TrustManager
     */
    public static class MyTrustManager implements X509TrustManager
    {
        private MyTrustManager()
        {
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
        {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
        {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers()
        {
            return new X509Certificate[0];
        }
    }

    /**
     * Even a call with no arguments clears the cached clients.
     */
    public static void addInterceptor(Interceptor... interceptor) {
        synchronized (NetworkFactory.class) {
            interceptors.addAll(Arrays.asList(interceptor));
            resetClients();
        }
    }

    public static void removeInterceptor(Interceptor... interceptor) {
        synchronized (NetworkFactory.class) {
            for (Interceptor interceptor1 : interceptor) {
                // List.remove drops only the first equal entry, so an interceptor added twice
                // needs two removals.
                interceptors.remove(interceptor1);
            }
            resetClients();
        }
    }

    public static void addNetworkInterceptor(Interceptor... interceptor) {
        synchronized (NetworkFactory.class) {
            networkInterceptors.addAll(Arrays.asList(interceptor));
            resetClients();
        }
    }

    public static void removeNetworkInterceptor(Interceptor... interceptor) {
        synchronized (NetworkFactory.class) {
            for (Interceptor interceptor1 : interceptor) {
                networkInterceptors.remove(interceptor1);
            }
            resetClients();
        }
    }

    public static void clearAllInterceptor() {
        synchronized (NetworkFactory.class) {
            interceptors.clear();
            networkInterceptors.clear();
            resetClients();
        }
    }

    /**
     * 获取 OkHttp 实例。
     * @param trustAll 是否使用 trustAll 客户端（证书与主机名仍按平台默认方式校验）
     * @return client
     */
    public static OkHttpClient getOkHttpClient(boolean trustAll){
        if (trustAll) {
            // Fast path without locking; the local copy matters because resetClients may null the
            // field between the check and the return.
            OkHttpClient current = trustAllClient;
            if (current != null) {
                return current;
            }
            synchronized (NetworkFactory.class) {
                // Checked again under the lock so threads that raced past the fast path build only
                // one client.
                if (trustAllClient == null) {
                    trustAllClient = buildClient(true);
                }
                current = trustAllClient;
            }
            return current;
        } else {
            OkHttpClient current = client;
            if (current != null) {
                return current;
            }
            synchronized (NetworkFactory.class) {
                if (client == null) {
                    client = buildClient(false);
                }
                current = client;
            }
            return current;
        }
    }

    /**
     * 创建网络客户端
     *
     * @param trustAll 是否使用 trustAll 客户端（证书与主机名仍按平台默认方式校验）
     * @return {@link NetworkClient}
     */
    public static NetworkClient createClient(boolean trustAll)
    {
        return new OkHttpNetworkClient(NetworkFactory.getOkHttpClient(trustAll));
    }

    private static OkHttpClient buildClient(boolean trustAll)
    {
        // Connect timeout is 30 s, read and write 15 s each; retryOnConnectionFailure lets OkHttp
        // retry a failed connection by itself.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder().connectTimeout(30000, TimeUnit.MILLISECONDS)
                .readTimeout(15000, TimeUnit.MILLISECONDS)
                .writeTimeout(15000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true);
        if (interceptors != null && !interceptors.isEmpty()) {
            // Added in list order, which is the order OkHttp runs them; application interceptors
            // see each call once, while network interceptors see each network request, including
            // redirects and retries.
            for (int index = 0; index < interceptors.size(); index ++) {
                clientBuilder.addInterceptor(interceptors.get(index));
            }
        }
        if (networkInterceptors != null && !networkInterceptors.isEmpty()) {
            for (int index = 0; index < networkInterceptors.size(); index ++) {
                clientBuilder.addNetworkInterceptor(networkInterceptors.get(index));
            }
        }
        return clientBuilder.build();
    }
}
